package com.eltavan.driver.time;

import com.eltavan.driver.counter.Counter;

/**
 *
 * 
 */
public class Timers 
{
	/**
	 * Listener notified when the timer fires
	 */
	Object listener;

	/**
	 * Increment the counter listener when the timer
	 * fires
	 */
	public void fire()
	{
		// A null or non-Counter listener is ignored, since instanceof is false for null.
		if (listener instanceof Counter)
		{
			((Counter)listener).count();
		}
	}
	
	/**
	 * Set the listener, replacing any previous one
	 * @param object
	 */
	public void addListener(Object object)
	{
		// Only one listener is held; the last call wins.
		listener = object;
	}
}
