/*
 * Keeps a 24-hour time that advances one second per countEvent call and reports it as one decimal
 * HHMMSS number for a display listener.
 */
package com.eltavan.driver.counter;

public class TimeCounterHHMMSS extends Counter {
	int seconds, minutes, hours;
	
	/**
	 * Values are stored unchecked, so seconds and minutes must start in 0..59, because countEvent
	 * wraps them only on reaching exactly 60.
	 */
	public TimeCounterHHMMSS(int hours, int minutes, int seconds, Object defaultListener)
	{
		this.hours = hours;
		this.minutes = minutes;
		this.seconds = seconds;
		
		addListener(defaultListener);
	}
	
	public synchronized void countEvent() {
		seconds++;
		if (seconds == 60)
		{
			seconds = 0;
			minutes++;
			if(minutes == 60)
			{
				minutes = 0;
				hours++;
				hours %= 24;
			}
		}
	}

	/**
	 * Format as a series of integer digits 
	 * e.g. 
	 * HH = 12
	 * MM = 2
	 * SS = 24
	 * 		Format 12:02:24
	 * 
	 * 	Actual: 120224
	 */
	public synchronized long formatNumericDisplay() {
		// E.g. 12:02:24 gives 120000 + (200 + 24) = 120224; a leading zero hour drops out, so
		// 00:05:09 gives 509.
		return 10000L * hours +  (100 * minutes + seconds);
	}
}
