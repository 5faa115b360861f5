package com.eltavan.apt;

/**
 * Create through PeripheralFactory.createKeyboard, then call start, then addListener. A second
 * registered handler can raise TooManyListenersException.
 */
public interface Keyboard {
	/**
	 * Register a keyboard callback.
	 * @param l an implementation of the interface KeyListener
	 * @throws TooManyListenersException if a registered handler for interface <code>listener</code>
	 * already exist
	 */
	public abstract void addListener(KeyListener l)  throws TooManyListenersException;

	/**
	 * Remove a registered keyboard callback.
	 * @param l an implementation of the interface KeyListener
	 */
	public abstract void removeListener(KeyListener l);
	
	/**
	 * Start the keyboard interrupts producing the keyPressed and keyReleased events. This must be called
	 * prior to registration of any keyboard callbacks, and must be called before any other keyboard
	 * method.
	 */
	public abstract void start() throws PeripheralUnavailableException;
			
	/**
	 * Stop the keyboard interrupts from generating keyboard events.
	 */
	public abstract void stop();
	
	/**
	 * Implementation code passed to createKeyboard.
	 */
	public static final int IMPLEMENTATION_PS2_POLLED = 1;
}
