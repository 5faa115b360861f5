package com.eltavan.apt;

/**
 * Uses the on chip pulse-width modulation peripheral to produce a PWM signal. This
 * interface provides two methods for outputting a signal. One supports a globally set
 * frequency with unique duty periods for each channel. The second allows per channel
 * setting of both the frequency and duty scale.
 */
public interface PWM {
	/**
	 * Calling this method will enable the PWM module, disabling all other PWM channels that
	 * are currently enabled. It will set the frequency for this channel only and give it
	 * the specified duty scale.
	 * @throws PeripheralUnavailableException If there is no implementation of the device available
	 */
	public void start() throws PeripheralUnavailableException;
	
	/**
	 * This method should be called to set the duty scale for the specified device within a
	 * pulse width modulation period. The maximum value for the duty scale is obtained by a
	 * call to getDutyRange().
	 * @param duty the scale for the duty of the period on this channel
	 */
	public void setDuty(int duty);
	
	/**
	 * The range of legal values for the <i>duty</i> argument in setDuty
	 * @return the maximum value <i>duty</i> can adopt as an argument
	 */
	public int getDutyRange();

	/**
	 * Stops this channel. If no uses are left the PWM peripheral will be disabled.
	 */
	public void stop();

	/**
	 * This method will obtain the duty of the period of this channel. The value returned
	 * by this function may not be equal to what was set with setDuty().
	 * @return duty of total period in integral value.
	 */
	public int getDuty();
	
	/**
	 *
	 * The frequency of the PWM signal
	 * @param freq used to set the frequency
	 */
	public void setFrequency(long freq);

	/**
	 * Channels are numbered from 1, and each constant equals its channel number. There is no
	 * channel 0 here, unlike the ADC channels, which start at 0.
	 */
	public static final int PWM_CHANNEL1 = 1;
	public static final int PWM_CHANNEL2 = 2;
	public static final int PWM_CHANNEL3 = 3;
	public static final int PWM_CHANNEL4 = 4;
	public static final int PWM_CHANNEL5 = 5;
}
