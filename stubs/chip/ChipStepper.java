/*
 * Stand-in for the chip's stepper motor controller (PeripheralFactory.createStepperMotorController),
 * which can't be had off the PIC: counts the steps asked for into a position and logs it.
 */
package chip;

import com.eltavan.apt.StepperMotorController;

public class ChipStepper implements StepperMotorController {
	private long position;
	private boolean started;

	private synchronized void step(int direction, int number) {
		if (!started || direction == 0 || number == 0) {
			return;
		}
		position += direction > 0 ? number : -number;
		Chip.log("stepper position " + position);
	}

	public void stepResponse(int direction, byte number) {
		step(direction, number);
	}

	public void stepLinear(int direction, int number) {
		step(direction, number);
	}

	public synchronized long getPosition() {
		return position;
	}

	public synchronized void start() {
		started = true;
	}

	public synchronized void stop() {
		started = false;
	}

	public int lockCount() {
		throw new UnsupportedOperationException("lockCount");
	}
}
