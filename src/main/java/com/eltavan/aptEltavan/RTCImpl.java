/*
 * Keeps a current time and a match time as static bytes shared by every instance. setCurrentTime
 * and setMatchFilter write them, and the three getters read the current time back.
 */
package com.eltavan.aptEltavan;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.RealTimeClock;
import com.eltavan.apt.TimerListener;
import com.eltavan.apt.TooManyListenersException;

public class RTCImpl extends APTImpl implements RealTimeClock
{

	private static byte currentSeconds;
	private static byte currentMinutes;
	private static byte currentHours;
	/**
	 * The match fields start at 0xFF, which reads as -1 when signed and lies outside every hour,
	 * minute and second value.
	 */
	private static byte matchSeconds = (byte)0xFF;
	private static byte matchMinutes = (byte)0xFF;
	private static byte matchHours = (byte)0xFF;
	private Object reservedListener1;
	private Object reservedListener2;
	private Object reservedListener3;

	public int getSeconds() {
		// The byte is sign-extended into the int, so stored values 0 to 127 come back unchanged
		// and 0xFF would read as -1.
		return currentSeconds;
	}

	public int getMinutes() {
		return currentMinutes;
	}

	public int getHours() {
		return currentHours;
	}

	public void setMatchFilter(int hours, int minutes, int seconds)
	{
		// Values are cast to byte with no range check; 200 would be stored as -56.
		matchHours = (byte) hours;
		matchMinutes = (byte) minutes;
		matchSeconds = (byte) seconds;
	}

	public void setCurrentTime(int hours, int minutes, int seconds)
	{
		currentSeconds = (byte) seconds;
		currentMinutes = (byte) minutes;
		currentHours = (byte) hours;
	}

	public void start() throws PeripheralUnavailableException {
	}

	public void stop() {
	}

	public void addTimerListener(TimerListener listener) throws TooManyListenersException {
	}

	public void removeTimerListener(TimerListener listener) {
	}
}
