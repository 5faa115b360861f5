package com.eltavan.apt;

/**
 * The period is in nanoseconds, so a 10 MHz clock gives 100 and a 1 MHz clock gives 1000.
 */
public interface DeviceInfo {
	
	/**
	 * Returns the value of the processor clock Period (shortest timer tick in nanoseconds)
	 * <p>
	 * If the clock period is set to more than Integer.MAX_VALUE, then either the VM has not
	 * been correctly initialized or the microcontroller's clock is currently too slow to
	 * provide accurate Timers
	 * @return the clock period in nanoseconds.
	 */
	public int getClockPeriodNano();
}
