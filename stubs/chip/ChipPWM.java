/*
 * Stand-in for the chip's PWM peripheral (PeripheralFactory.createPWM), which can't be had
 * off the PIC: keeps the PWM's frequency and duty and logs them as they change.
 */
package chip;

import com.eltavan.apt.PWM;

public class ChipPWM implements PWM {
	private static final int DUTY_RANGE = 1024;
	private final int impl;
	private long frequency;
	private int duty;
	private boolean running;

	public ChipPWM(long frequency, int impl) {
		this.frequency = frequency;
		this.impl = impl;
	}

	private void show() {
		if (running) {
			Chip.log("pwm " + impl + " " + frequency + " Hz duty " + duty + "/" + DUTY_RANGE);
		}
	}

	public synchronized void start() {
		running = true;
		show();
	}

	public synchronized void stop() {
		if (running) {
			running = false;
			Chip.log("pwm " + impl + " off");
		}
	}

	public synchronized void setDuty(int duty) {
		if (this.duty != duty) {
			this.duty = duty;
			show();
		}
	}

	public int getDutyRange() {
		return DUTY_RANGE;
	}

	public synchronized int getDuty() {
		return duty;
	}

	public synchronized void setFrequency(long freq) {
		if (frequency != freq) {
			frequency = freq;
			show();
		}
	}
}
