/*
 * Pulse monitor for the PulseMonitor interface. It holds a resolution in nanoseconds and an event
 * priority. getResolution returns -1 and getTriggerEdge returns false.
 */
package com.eltavan.aptEltavan;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.PulseListener;
import com.eltavan.apt.PulseMonitor;
import com.eltavan.apt.TooManyListenersException;

public class PulseMonitorImpl  implements PulseMonitor {

	private int resolutionNanoSeconds;
	private byte eventPriority;

	public void addListener(PulseListener listener)
			throws TooManyListenersException
	{
	}

	public void removeListener(PulseListener listener) {
	}

	public int getResolution()
	{
		return -1;
	}
	
	public boolean getTriggerEdge()
	{
		return false;
	}

	public void start(int eventCriteria) throws PeripheralUnavailableException
	{	
	}
	
	public void start() throws PeripheralUnavailableException
	{	
	}
	
	public void stop()
	{
	}
}
