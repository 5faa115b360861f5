/*
 * Stand-in for the chip's DC motor controller (PeripheralFactory.createMultiDCMotorController),
 * which can't be had off the PIC: records each motor's power and logs it as it changes.
 * Motors are numbered 0..5 (the byte forms) or named by the MOTOR_A..MOTOR_F mask bits.
 */
package chip;

import com.eltavan.apt.MultiDCMotorController;

public class ChipMotors implements MultiDCMotorController {
	private static final int COUNT = 6;
	private final int[] power = new int[COUNT];
	private boolean started;

	public synchronized void start() {
		if (!started) {
			started = true;
			Chip.log("motors started");
		}
	}

	public synchronized void stop() {
		if (started) {
			started = false;
			Chip.log("motors stopped");
		}
		for (int i = 0; i < COUNT; i++) {
			set(i, POWER_NEUTRAL);
		}
	}

	public void setAutoUpdate(boolean autoUpdate) {
		// powers are applied as they are set
	}

	private void set(int motor, int p) {
		if (motor >= 0 && motor < COUNT && power[motor] != p) {
			power[motor] = p;
			Chip.log("motor " + motor + " power " + p);
		}
	}

	public synchronized void setPower(int sources, int power, int ramp) {
		for (int i = 0; i < COUNT; i++) {
			if ((sources & (MOTOR_A << i)) != 0) {
				set(i, power);
			}
		}
	}

	public void setPower(int sources, int power) {
		setPower(sources, power, 0);
	}

	public synchronized void setPower(byte source, int power) {
		set(source, power);
	}

	public synchronized void setPower(byte source, int power, int ramp, int direction) {
		set(source, power);
	}

	public void applyBreak(byte source) {
		setPower(source, POWER_BREAK);
	}

	public void applyNeutral(byte source) {
		setPower(source, POWER_NEUTRAL);
	}

	public int getPowerRange() {
		return 7;
	}

	public int getCount() {
		return COUNT;
	}
}
