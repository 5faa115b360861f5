/*
 * Contract for moving the robot. drive takes one of the three gear constants plus speed and
 * steering. driveDirect sets each wheel directly.
 */
package com.eltavan.visij.robot.platform;

public interface DriveControl {
	public static final int GEAR_FORWARD = 0;
	public static final int GEAR_NEUTRAL = 1;
	public static final int GEAR_REVERSE = 2;

	public void drive(int gear, int speed, int direction);

	public int getCurrentSpeed();

	public int getCurrentSteering();

	public void stop();

	public void driveDirect(int left, int right, int direction);
}
