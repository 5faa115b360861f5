/*
 * Three-sensor line follower run as a small mode machine. It starts straight, turns left or right
 * when the matching side reading drops below 250, and returns to straight when the middle reading
 * drops below 250.
 */
package com.eltavan.visij.robot.behavior;

public class LineFollower extends Behaviour {
	private static final int START = 0;
	private static final int STRAIGHT_AHEAD = 1;
	private static final int TURN_LEFT = 2;
	private static final int TURN_RIGHT = 3;

	int previousSteering = -1;
	int currentMode = START;
	
	public LineFollower() {
		super();
	}
	
	/**
	 * Sensors are read through the context on every call, so this works before any fireEvent.
	 */
	public void doBehavior() {
			// read the three sensors
			int middle = getContext().getAnalogSensor(2).getRawSensorValue();
			int right = getContext().getAnalogSensor(1).getRawSensorValue();
			int left = getContext().getAnalogSensor(0).getRawSensorValue();

			int mode = START;
			int speed = 100;
			int steering = 0;

			// On the first call currentMode is still START, so the else branch below runs. It
			// drives straight at 100 whether or not the middle reading is low.
			if (currentMode == START) {
				mode = STRAIGHT_AHEAD;
			}

			if (currentMode == STRAIGHT_AHEAD) {
				// Left is checked first, so when both sides read low the robot turns left.
				if (left < 250) {
					mode = TURN_LEFT;
					speed = 60;
					steering = -60;
				} else if (right < 250) {
					mode = TURN_RIGHT;
					speed = 60;
					steering = 60;
				}
			} else {
				if (middle < 250) {
					mode = STRAIGHT_AHEAD;
					speed = 100;
					steering = 0;
				}
			}
			
			// mode stays START when no rule fired, so the drive command is sent only on an actual
			// mode change.
			if (mode != START && currentMode != mode) {
				getContext().driver.drive(0, speed, steering);
				currentMode = mode;
			}
	}
}
