package com.eltavan.aptEltavan;

import com.eltavan.apt.Time;

public class TimeImpl implements Time              
{
	
	private long timeStampMicros;
	
	/**
	 * Get the current system time in microseconds from reset.
	 * @return the time in microseconds.
	 */
	public long currentTimeMicros()
	{
		return -1;
	}
	
	/**
	 * Get the current system time in milliseconds from reset.
	 * @return the time in milliseconds.
	 */
	public long currentTimeMillis()
	{
		return -1;
	}
	
	/**
	 * Perform a system reset. This will reset the system time. 
	 * The actual behavior of the implementation is not defined.
	 */
	public void reset()
	{
	}
	
	
	
	

	/**
	 * Wait for a timer to expire. If the timer has already expired this 
	 * method will return immediately.
	 * @param timeOutInMicros the time out in microseconds after the last time stamp.
	 */
	public synchronized void waitForTimeOut(long timeOutInMicros) 
	{
		// The deadline wraps within 0..0x7FFFFFFF. For example, 0x7FFFFFF0 + 0x20 gives 0x10.
		timeOutInMicros = (timeStampMicros + timeOutInMicros) & 0x7FFFFFFF;
		
		while(currentTimeMicros()< timeOutInMicros){};
		// The stamp advances to the deadline, not the actual time, so repeated waits keep a fixed
		// period without drift.
		timeStampMicros = timeOutInMicros;
	}

	/**
	 * Mark the current system time as a pseudo time stamp. 
	 * This is a value that can be used to check for full and partial timer expiry.
	 */
	public synchronized void markTime()
	{
		timeStampMicros = currentTimeMicros();
	}
	
	
	/**
	 * Mark the current system time + markFutureMicros time as a pseudo time stamp. 
	 * This is a value that can be used to check for full and partial timer expiry.
	 */
	public synchronized void markTime(long markFutureMicros)
	{
		timeStampMicros = currentTimeMicros() + markFutureMicros;
	}

	
	/**
	 * Check if the time stamp set by the last call to markTime has passed.
	 * @return true if the timer has expired.
	 */
	public boolean timedOut() 
	{
		// Strictly later than the stamp; the stamp here is not masked to 31 bits.
		if (currentTimeMicros() > timeStampMicros)
			return true;
		else
			return false;
	}

}
