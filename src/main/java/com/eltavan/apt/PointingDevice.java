package com.eltavan.apt;

public interface PointingDevice {
	/**
	 * Register a state change event callback.
	 * @param l an implementation of the interface PointingDeviceListener
	 * @throws TooManyListenersException if a registered handler for interface <code>listener</code>
	 * already exist
	 */
	public abstract void addListener(PointingDeviceListener l)  throws TooManyListenersException;

	/**
	 * Remove a registered state change callback
	 * @param l an implementation of the interface PointingDeviceListener
	 */
	public abstract void removeListener(PointingDeviceListener l);
	
	/**
	 * Start the pointing device. This must be called prior to registration of any
	 * pointer device callback, and must be called before any other pointer device
	 * method.
	 * <p>
	 * This method sets the default configuration for this pointing device (which is highly 
	 * dependant on the implementation being used).
	 */
	public abstract void start() throws PeripheralUnavailableException;
			
	/**
	 * Stop the pointing device.
	 */
	public abstract void stop();
	
	/**
	 * Event-generation flags are separate bits that can be ORed, so 0x02 | 0x04 asks for both
	 * button-down and button-up events.
	 */
	public static final int POINTING_DEVICE_GEN_ALL_EVENTS  = 0x01;
	public static final int POINTING_DEVICE_GEN_BUTTON_DOWN = 0x02;
	public static final int POINTING_DEVICE_GEN_BUTTON_UP   = 0x04;
	public static final int POINTING_DEVICE_GEN_CLICKED     = 0x08;
	public static final int POINTING_DEVICE_GEN_MOVE        = 0x10;
	/**
	 * Polled PS/2 implementation.
	 */
	public static final int IMPLEMENTATION_PS2POLLED = 0x01;
	
	
	/* Screen Sizes in pixels horizontal */
	public static final int POINTING_DEVICE_SCREENSIZE_64X64 		= 0x01;
	/**
	 * Each screen size is a single bit, from 0x01 to 0x20, passed as screenSize to
	 * createPointingDevice.
	 */
	public static final int POINTING_DEVICE_SCREENSIZE_128X64 	= 0x02;
	public static final int POINTING_DEVICE_SCREENSIZE_128X128 	= 0x04;
	public static final int POINTING_DEVICE_SCREENSIZE_160x160 	= 0x08;
	public static final int POINTING_DEVICE_SCREENSIZE_256X128 	= 0x10;
	public static final int POINTING_DEVICE_SCREENSIZE_256X256 	= 0x20;
}
