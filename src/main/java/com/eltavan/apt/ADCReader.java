package com.eltavan.apt;

/**
 * Interface for the on-chip ADC peripheral.<br>
 * <b>Note:</b> MTask can't determine the correct ADC implementation for the target device. Application code should assign
 * the ADC ports in a way that is consistent with the targets implementation (Figure 22-1 in the PICMCU datasheet (DS39622G) is 
 * a good example of how the implementation may be pinned out), and avoid the great number of combinations that are possible.<br>
 * Not all port to pin assignments will necessarily work.
 */
public interface ADCReader {
	/**
	 * The READ flags are single bits 4, 5 and 6, so READ_INT is 16, READ_LSB is 32 and READ_MSB is
	 * 64, and none of them overlap.
	 */
	public static final int READ_INT_BIT = 4;
	public static final int READ_INT = 1 << READ_INT_BIT;
	public static final int READ_LSB_BIT = 5;
	public static final int READ_LSB = 1 << READ_LSB_BIT;
	public static final int READ_MSB_BIT = 6;
	public static final int READ_MSB = 1 << READ_MSB_BIT;
	
	/**
	 * Get the ADC sample taken synchronously in the previous call to getSample(). If the previous
	 * call was returned before the conversion was complete, and the previous call was marked as blocking,
	 * or the conversion was started by setChannel(channel) then this method will return -1.
	 * @return 10 bits of sample data or -1 if no load the sampled data was not been loaded in the ADRESHI and ADRESLO result registers
	 */
	public int getSample();

	public int read();

	/**
	 * Sets the channel the ADC reads the next time the ADC is 
	 * scheduled to read off of a pin. This is in addition to calls to read
	 * and getSample
	 * @param channel the desired channel to read when a sample is taken
	 */
	public void setChannel(int channel);

	/**
	 * @param samplingMode is one of <code>READ_INT</code>,
	 * <code>READ_LSB</code>, or <code>READ_MSB</code>
	 */
	public void setSamplingMode(int samplingMode);

	/**
	 * Each channel constant equals its channel index, 0 through 15. Which channels exist depends
	 * on the target device, as the interface comment warns, so a valid constant may still name no
	 * real input.
	 */
	public static final int ADC_CHANNEL0 = 0;
	public static final int ADC_CHANNEL1 = 1;
	public static final int ADC_CHANNEL2 = 2;
	public static final int ADC_CHANNEL3 = 3;
	public static final int ADC_CHANNEL4 = 4;
	public static final int ADC_CHANNEL5 = 5;
	public static final int ADC_CHANNEL6 = 6;
	public static final int ADC_CHANNEL7 = 7;
	public static final int ADC_CHANNEL8 = 8;
	public static final int ADC_CHANNEL9= 9;
	public static final int ADC_CHANNEL10 = 10;
	public static final int ADC_CHANNEL11 = 11;
	public static final int ADC_CHANNEL12 = 12;
	public static final int ADC_CHANNEL13 = 13;
	public static final int ADC_CHANNEL14 = 14;
	public static final int ADC_CHANNEL15 = 15;
	
	public void setConfig(int config);
}
