/*
 * Stand-in for the chip's clock (PeripheralFactory.createTime), which can't be had off the
 * PIC: the firmware's TimeImpl with its two native readings taken from the host clock,
 * counted from the chip's reset (the launcher's start).
 */
package chip;

import com.eltavan.aptEltavan.TimeImpl;

public class ChipTime extends TimeImpl {
	public long currentTimeMicros() {
		return (System.nanoTime() - Chip.RESET_NANOS) / 1000;
	}

	public long currentTimeMillis() {
		return Chip.millis();
	}
}
