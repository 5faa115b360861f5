/*
 * Line follower driven by sensor colour matches instead of raw thresholds. setColors, setLeft and
 * setRight supply the line colour, the sensor mode and the angle/speed/acceleration to use per
 * side. Each doBehavior call fetches sensors 0 and 1 and the driver from the context, chooses
 * steering and speed for the mode, and always ends with one drive call. In two-sensor mode,
 * steering keeps bending by the last side's acceleration while neither sensor sees the line.
 */
package com.eltavan.visij.robot.behavior;

import com.eltavan.visij.robot.platform.AnalogSensor;
import com.eltavan.visij.robot.platform.DriveControl;

public class CalibratedLineFollower extends Behaviour {
	/**
	 * Values for sensorConfig. Any other value leaves steering and speed as they were.
	 */
	public static final int SENSORSCOUNT_1_LEFT = 0;
	public static final int SENSORSCOUNT_1_RIGHT = 1;
	public static final int SENSORSCOUNT_2_BOTH = 2;
	int lineColor, sensorConfig, stopColor;
	int leftAngle, leftSpeed, leftAccel;
	int rightAngle, rightSpeed, rightAccel;
	/**
	 * Steering, speed, acceleration and accumulated persist between calls, so each call starts
	 * from the last call's result.
	 */
	int steering = 0;
	int speed = 100;
	int acceleration = 0;
	int accumulated = 0;
	/**
	 * Lets the straight, 50-speed fallback happen only once per object.
	 */
	boolean isfirst = true;
	
	public CalibratedLineFollower(int visijId) {
		super(visijId);
	}
	
	/**
	 * Busy-waits, yielding each pass, until either sensor reports stopColor. A stopColor of 0
	 * returns at once.
	 */
	public void stopCondition() {
		if (stopColor != 0) {
			int theColor = stopColor;
			AnalogSensor leftSensor = getContext().getAnalogSensor(0);
			AnalogSensor rightSensor = getContext().getAnalogSensor(1);
			// The loop runs while both sensors miss the colour, so one match on either side ends
			// it.
			while(leftSensor.getColor() != theColor && rightSensor.getColor() != theColor) {
				Thread.yield();
			}
		};
	}

	public CalibratedLineFollower() {
		super();
	}
	
	public void setColors(int lineColor, int sensorConfig, int stopColor) {
		this.lineColor = lineColor;
		this.sensorConfig = sensorConfig;
		this.stopColor = stopColor;
	}

	public void setLeft(int leftAngle, int leftSpeed, int leftAccel) {
		this.leftAngle = leftAngle;
		this.leftSpeed = leftSpeed;
		this.leftAccel = leftAccel;
	}
	
	public void setRight(int rightAngle, int rightSpeed, int rightAccel) {
		this.rightAngle = rightAngle;
		this.rightSpeed = rightSpeed;
		this.rightAccel = rightAccel;
	}

	public void doBehavior() {
		AnalogSensor leftSensor = getContext().getAnalogSensor(0);
		AnalogSensor rightSensor = getContext().getAnalogSensor(1);
		DriveControl driver = getContext().driver;
		
		switch (sensorConfig) {
			// One sensor only: a line match uses the left settings, anything else uses the right
			// ones. Acceleration is not used here.
			case SENSORSCOUNT_1_LEFT:
				
				if (leftSensor.getColor() == lineColor) {
					steering = leftAngle;
					speed = leftSpeed;
				} else {
					steering = rightAngle;
					speed = rightSpeed;
				}
				break;
			// Mirror of the left case, using the right sensor.
			case SENSORSCOUNT_1_RIGHT:
				if (rightSensor.getColor() == lineColor) {
					steering = rightAngle;
					speed = rightSpeed;
				} else {
					steering = leftAngle;
					speed = leftSpeed;
				}
				break;
			case SENSORSCOUNT_2_BOTH:
				// Left wins if both sensors match. A match also resets accumulated and loads that
				// side's acceleration for the off-line case.
				if (leftSensor.getColor() == lineColor) {
					steering = leftAngle;
					speed = leftSpeed;
					acceleration = leftAccel;
					accumulated = 0;
				} else if (rightSensor.getColor() == lineColor) {
					steering = rightAngle;
					speed = rightSpeed;
					acceleration = rightAccel;
					accumulated = 0;
				} else if (isfirst){
					isfirst = false;
					speed = 50;
					steering = 0;
				} else {
					// off the line: keep bending the steering by one step per 20 units of acceleration
					if (acceleration == 0) break;
					accumulated += acceleration;
					// Carries the remainder between calls. For example, accumulated 0 plus
					// acceleration 45 steps steering up twice and keeps 5. A value of exactly 20
					// does not step.
					while(Math.abs(accumulated) > 20) {
						if (accumulated > 20) {
							steering++;
							accumulated -= 20;
						}
						if (accumulated < -20) {
							steering--;
							accumulated += 20;
						}
					}					
					// Clamps steering to the range -100..100 after stepping.
					if (steering > 100) steering = 100;
					if (steering < -100) steering = -100;
				}
				break;
		}
		// Sends a drive command on every call, even when nothing changed.
		driver.drive(0, speed, steering);
	}
}
