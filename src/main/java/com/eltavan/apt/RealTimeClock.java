package com.eltavan.apt;

/**
 * Real-time clock.
 * 
 * A liberty is taken here that a 'normal' Real-Time Clock has 1 or more TimerListeners added and when matching 
 * filter conditions are met the RTC will post a Timer event to the listener(s).
 */
public interface RealTimeClock {
	
	/**
	 * Get the seconds part of the time.
	 * 
	 * @return seconds.
	 */
	public int getSeconds();

	/**
	 * Get the minutes part of the time.
	 * 
	 * @return minutes.
	 */
	public int getMinutes();

	/**
	 * Get the hours part of the time.
	 * 
	 * @return hours.
	 */
	public int getHours();
	
	/**
	 * Set the match filter so not every second will cause an Timer event.
	 * 
	 * @param hours match hours.
	 * @param minutes match minutes.
	 * @param seconds match seconds. 
	 */
	public void setMatchFilter(int hours, int minutes, int seconds);

	/**
	 * Set the current time of this clock.
	 * @param hours the hours to set.
	 * @param minutes the minutes to set.
	 * @param seconds the seconds to set.
	 */
	public void setCurrentTime(int hours, int minutes, int seconds);

	/**
	 * Start the clock.
	 * 
	 * @throws PeripheralUnavailableException thrown when RTC timer is being used by someone else.
	 */
	public void start() throws PeripheralUnavailableException;

	/**
	 * Stop the clock.
	 */
	public void stop();

	/**
	 * Add a listener to the clock.
	 * 
	 * @param listener listener to add.
	 * 
	 * @throws TooManyListenersException exception thrown when someone else is already using the clock.
	 */
	public void addTimerListener(TimerListener listener) throws TooManyListenersException;

	/**
	 * Remove a listener from the clock.
	 * 
	 * @param listener listener to remove.
	 */
	public void removeTimerListener(TimerListener listener);
}
