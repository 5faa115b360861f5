/*
 * Same three-sensor mode machine as LineFollower, but it reads the cached Behaviour sensor fields
 * and keeps mode as a field. Those fields need a prior fireEvent. Because mode persists, a call
 * where no rule fires leaves it equal to currentMode, so no drive command is sent.
 */
package com.eltavan.visij.robot.behavior;

public class MonoRailFollower extends Behaviour {
	private static final int START = 0;
	private static final int STRAIGHT_AHEAD = 1;
	private static final int TURN_LEFT = 2;
	private static final int TURN_RIGHT = 3;

	int previousSteering = -1;
	int currentMode = START;
	/**
	 * Starts at 0, the START value, and keeps the last chosen mode between calls.
	 */
	int mode;
	
	public void doBehavior() {
			int speed = 100;
			int steering = 0;

			if (currentMode == START) {
				mode = STRAIGHT_AHEAD;
			}

			if (currentMode == STRAIGHT_AHEAD) {
				if (left.getRawSensorValue() < 250) {
					mode = TURN_LEFT;
					speed = 60;
					steering = -60;
				} else if (right.getRawSensorValue() < 250) {
					mode = TURN_RIGHT;
					speed = 60;
					steering = 60;
				}
			} else {
				if (middle.getRawSensorValue() < 250) {
					mode = STRAIGHT_AHEAD;
					speed = 100;
					steering = 0;
				}
			}
			
			if (mode != START && currentMode != mode) {
				getContext().driver.drive(0, speed, steering);
				currentMode = mode;
			}
	}
}
