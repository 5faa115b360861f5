package com.eltavan.driver.time;

import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;

/**
 * Periodic timer that fires its listener on every tick.
 */
public class EventTimer extends Timers implements TimerListener
{
	PeriodicTimer timer;
	private int period;
	
	/**
	 * Constructor for EventTimer
	 * - Sets the period for timer
	 * - Sets the first listener
	 */
	public EventTimer(int timerPeriod, Object defaultListener)
	{
		period = timerPeriod;
		// This replaces any listener already set; only Counter listeners react to ticks.
		addListener(defaultListener);
	}
	
	/**
	 * Timer triggers and fires every few ms
	 */
	public synchronized void Timer(TimerEvent timer)
	{
		// Every tick is passed straight to fire().
		fire();
	}
	
	/**
	 * Starts timer using system's API, stopping any running timer first.
	 * @return true if the timer was started
	 */
	public boolean start()
	{
		// Stopping first means a restart never leaves an earlier timer running.
		stop();
		timer = PeripheralFactoryImpl.factory.createPeriodicTimer(this, period, 1);
		try {
			timer.start();
			return true;
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * Stops and releases the running timer, if any.
	 */
	public void stop()
	{
		if (timer != null)
		{
			timer.stop();
		}
		// Cleared so stop() and start() can be called repeatedly.
		timer = null;
	}
}
