package com.eltavan.apt;

public interface FrequencyGenerator {

	/**
	 * Sets the frequency.<br>
	 * Once called, any previously set frequency on this output is overwritten,
	 * except when the frequency given is zero. If the frequency is set to zero,
	 * this stops the generation of frequencies on that channel.
	 * @param freq the desired frequency
	 */
	public void setFrequency(long freq);

	/**
	 * Sets the desired pins that are to be used as outputs (pin number anded with 0-7<br>
	 * Once this has been called, the assigned pin will be set to tri-state, and will not always 
	 * be set to low because it may be the same pin given to another channel. For that reason it is
	 * recommended to always set the pin to be output low before calling setPort(value).<br>
	 * When building on Windows platforms, this does nothing.
	 * @param pins illustrates which pins are to be used for generation of frequencies
	 */
	public void setOutputPins(int pins);

	/**
	 * Sets the duration for which the frequency generator is to be active
	 * @param dur the duration in specified in milliseconds
	 */
	public void setDuration(int dur);
	
	/**
	 * Can fail with PeripheralUnavailableException when the generator's resources are already in
	 * use.
	 */
	public void start() throws PeripheralUnavailableException;
	public void stop();

	/**
	 * Port codes step by 0x100 and the pin masks below fit in the low byte, so the two never
	 * overlap, and PortC | Pin3 gives 0x208. There is no PortI: PortJ follows PortH at 0x800.
	 */
	public static final int PortA = 0x000 ; 
	public static final int PortB = 0x100 ; 
	public static final int PortC = 0x200 ; 
	public static final int PortD = 0x300 ; 
	public static final int PortE = 0x400 ;
	public static final int PortF = 0x500 ; 
	public static final int PortG = 0x600 ; 
	public static final int PortH = 0x700 ; 
	public static final int PortJ = 0x800 ; 
	
	/**
	 * One bit per pin, from Pin0 at bit 0 to Pin7 at bit 7, so several pins can be ORed together,
	 * and Pin0 | Pin7 is 0x81.
	 */
	public static final int Pin0 = 0x01;
	public static final int Pin1 = 0x02;
	public static final int Pin2 = 0x04;
	public static final int Pin3 = 0x08;
	public static final int Pin4 = 0x10;
	public static final int Pin5 = 0x20;
	public static final int Pin6 = 0x40;
	public static final int Pin7 = 0x80;
	
	public static final int TIMER1_GENERIC_IMPLEMENTATION = 1;

}
