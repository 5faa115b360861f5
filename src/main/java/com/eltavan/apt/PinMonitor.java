package com.eltavan.apt;

public interface PinMonitor {
	
	/**
	 * Register a pin monitor callback.
	 * @param l an implementation of the interface PinListener
	 * @throws TooManyListenersException if a registered handler for interface already exist
	 */
	public abstract void addListener(PinListener l) throws TooManyListenersException;

	/**
	 * Remove a registered pin monitor callback
	 * @param l an implementation of the interface PinListener
	 */
	public abstract void removeListener(PinListener l);
	
	/**
	 * Start the pin monitor. This must be called prior to registration of any
	 * pin monitor callback, and must be called before any other pin monitor
	 * method.
	 * @param monitorflags bitwise combination of the monitor flags to start the
	 * event inputs, should be the OR of one or more of MONITOR_LOW_HIGH,
	 * MONITOR_HIGH_LOW and DEBOUNCE to indicate which events are to be monitored.
	 * @throws PeripheralUnavailableException 
	 */
	public abstract void start(int monitorflags) throws PeripheralUnavailableException;
			
	/**
	 * Stop the event input.
	 */
	public abstract void stop();
	
	/**
	 * The monitor flags are bits 0, 1 and 2, giving 1, 2 and 4, so start(MONITOR_LOW_HIGH |
	 * MONITOR_HIGH_LOW | DEBOUNCE) passes 7.
	 */
	public static final int MONITOR_LOW_HIGH_BIT = 0;
	public static final int MONITOR_LOW_HIGH = 1 << MONITOR_LOW_HIGH_BIT;
	public static final int MONITOR_HIGH_LOW_BIT = 1;
	public static final int MONITOR_HIGH_LOW = 1 << MONITOR_HIGH_LOW_BIT;
	public static final int DEBOUNCE_BIT = 2;
	public static final int DEBOUNCE = 1 << DEBOUNCE_BIT;
	
	/**
	 * Interrupt implementation, this assumes that the board supports <code>INT0</code> behaviour
	 * in the micro of PIC18F452-like instructions.
	 * p.s. To get a monitor pin up and running you need to have the following characteristics
	 * for that pin.<br> 
	 * Firstly that pin should be enabled as input from the TRIS register. Secondly that pin 
	 * should have a pin change interrupt enabled for it.
	 */
	public static final int IMPLEMENTATION_INTERRUPT_BIT = 1;
	/**
	 * This evaluates to 1 << 1, which is 2, whereas PortMonitor's constant of the same name is 1.
	 */
	public static final int IMPLEMENTATION_INTERRUPT = 1 << IMPLEMENTATION_INTERRUPT_BIT;
	
}
