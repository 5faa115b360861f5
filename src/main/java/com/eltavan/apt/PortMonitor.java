package com.eltavan.apt;

public interface PortMonitor {
	/**
	 * Register a port monitor callback.
	 * @param l an implementation of the interface PortListener
	 * @throws TooManyListenersException if a registered handler for interface already exist
	 */
	public abstract void addListener(PortListener l) throws TooManyListenersException;

	/**
	 * Remove a registered port monitor callback
	 * @param l an implementation of the interface PortListener
	 */
	public abstract void removeListener(PortListener l);
	
	/**
	 * Start the port monitor. This must be called prior to registration of any
	 * port monitor callback, and must be called before any other port monitor
	 * method.
	 * @throws PeripheralUnavailableException 
	 */
	public abstract void start() throws PeripheralUnavailableException;
			
	/**
	 * Stop the event input.
	 */
	public abstract void stop();
	
	/**
	 * Polling implementation, this defines the interface to generate events from the port
	 * methods independent of the underlying mechanism of generating events
	 */
	public static final int IMPLEMENTATION_POLLED = 0;
	/**
	 * Interrupt implementation, this assumes that the board supports <code>INT0</code> behaviour
	 * in the micro of PIC18F452-like instructions.
	 * p.s. To get a monitor pin up and running you need to have the following characteristics
	 * for that pin.<br> 
	 * Firstly that pin should be enabled as input from the TRIS register. Secondly that pin 
	 * should have a pin change interrupt enabled for it.
	 */
	public static final int IMPLEMENTATION_INTERRUPT = 1;
	
	/**
	 * Monitor masks are single bits starting at value 2, so MONITOR_PORTA | MONITOR_PORTC is 10.
	 * These are not the plain port indices used by PeripheralFactory, and the two implementation
	 * values above are plain codes, not bits.
	 */
	public static final int MONITOR_PORTA = 2;
    public static final int MONITOR_PORTB = 4;
    public static final int MONITOR_PORTC = 8;
    public static final int MONITOR_PORTD = 16;
    public static final int MONITOR_PORTE = 32;
    public static final int MONITOR_PORTF = 64;
    public static final int MONITOR_PORTG = 128;
}
