package com.eltavan.apt;

/**
 * Created by PeripheralFactory.createPeriodicTimer, which takes the listener and the initial
 * period. Only one listener may be registered, and setPeriod(0) stops the interrupt as stop does.
 */
public interface PeriodicTimer {
	/**
	 * Register a timer callback.
	 * @param l an implementation of the interface TimerListener
	 * @throws TooManyListenersException if a registered handler for interface <code>listener</code>
	 * already exist
	 */
	public abstract void addTimerListener(TimerListener l) throws TooManyListenersException;

	/**
	 * Remove a registered timer callback.
	 * @param l an implementation of the interface TimerListener
	 */
	public abstract void removeTimerListener(TimerListener l);
	
	/**
	 * Set the period of the interrupt that will be invoked forever more unless <code>stop</code> is 
	 * called or <code>setPeriod</code> is reinvoked with a period of 0.
	 * @param p the period
	 */
	public abstract void setPeriod(int p);

	/**
	 * Get the period of the interrupt that will be invoked from time
	 */
	public abstract int getPeriod();

	/**
	 * Can fail with PeripheralUnavailableException when the timer's resources are already in use.
	 */
	public abstract void start() throws PeripheralUnavailableException;
	
	public abstract void stop();
}
