package com.eltavan.apt;

public interface PulseMonitor {
	/**
	 * Register a pulse callback.
	 * @param l an implementation of the interface PulseListener
	 * @throws TooManyListenersException if a registered handler for interface <code>listener</code>
	 * already exist
	 */
	public abstract void addListener(PulseListener l) throws TooManyListenersException;

	/**
	 * Remove a registered pulse callback.
	 * @param l an implementation of the interface PulseListener
	 */
	public abstract void removeListener(PulseListener l);
	
	/**
	 * Puts the ccpt in the Pulse Monitoring mode that has been specified.
	 */
	public abstract void start() throws PeripheralUnavailableException;
	
	/**
	 * Stops the CCPT.
	 */
	public abstract void stop();
	
	/**
	 * MONITOR_HIGH_PULSE is 0, so it is what a mode with no pulse bit set means. Low pulse and
	 * pulse train are bits 4 and 5.
	 */
	public static final int MONITOR_HIGH_PULSE = 0;
	public static final int MONITOR_LOW_PULSE = 0x10;
	public static final int MONITOR_PULSE_TRAIN = 0x20;
	
	/**
	 * Monitor an entire pulse train using the ccp1 peripheral
	 */
	public static final int IMPLEMENTATION_CCP1 = 0x01;
	/**
	 * Monitor an entire pulse train using the ccp2 peripheral
	 */
	public static final int IMPLEMENTATION_CCP2 = 0x02;
}
