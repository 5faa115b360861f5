package com.eltavan.apt;

/**
 * This interface allows access to the Ports across any selected peripheral. For full auotmatic synchronisation
 * available on some devices it is important to know how to (and sometimes it's intuitive to) write to ports within
 * a synchronous handler in a multithreaded environment. Also be careful as the IO pin controlled by the peripheral
 * may take priority over the direct IO function. The <code>IPortIO</code> interface allows access to the peripheral
 * abstraction model defined throughout this document. Using this interface makes the code more portable and robust,
 * but certain operations (such as replacing a motor controller with a single PORT+mask combination) are simply not
 * possible.<br>
 * NOTE: If it is possible that <b>to</b> change the function of pins, then applications using this interface should
 * ensure that each potential IO port and pin is configured as only Input (for comparision), or Output (to drive a
 * motor) or other IO device (peripheral). In the case of JibbleUVM, PortA is a weak pullup IO and can be used as
 * a good indicator as it will only pull high on Input ports (but can be driven low it does not source enough current
 * to drive a pin high).
 */
public interface Port {
	/*
	 *     for a PIC Micro the following mapping applies:
	 *     	PORTA - PORTS 0 to F
	 *     	PORTB - PORTS 10 to 17
	 *     	PORTC - PORTS 20 to 27
	 *     	PORTD - PORTS 30 to 37
	 *     	PORTE - PORTS 40 to 47
	 *     	PORTF - PORTS 50 to 57
	 *     	PORTG - PORTS 60 to 67
	 */
	public static final int PORTA = 0;		// Addressing for PORT 0 to F
	/**
	 * Port codes are the indices 0 to 9. In the mapping above, index n covers pin addresses n0 to
	 * n7, so PORTC, index 2, spans 20 to 27. PORTA is the exception, running 0 to F.
	 */
	public static final int PORTB = 0x001;	// Addressing for PORT 10 to 17
	public static final int PORTC = 0x002;	// Addressing for PORT 20 to 27
	public static final int PORTD = 0x003;	// Addressing for PORT 30 to 37
	public static final int PORTE = 0x004;	// Addressing for PORT 40 to 47
	public static final int PORTF = 0x005;	// Addressing for PORT 50 to 57
	public static final int PORTG = 0x006;	// Addressing for PORT 60 to 67
	public static final int PORTH = 0x007;	// Addressing for PORT 70 to 77
	public static final int PORTI = 0x008;	// Addressing for PORT 80 to 87
	/**
	 * PORTI exists here at 8, which shifts PORTJ to 9.
	 */
	public static final int PORTJ = 0x009;	// Addressing for PORT 90 to 97
	
	/**
	 * Set bits in the Port direction register. Bits set to 1 are set to input, bits set to 0 are set to output.
	 * @param value the direction bits
	 */
	public void setTris(int value);

	/**
	 * Returns direction bits in the setTris encoding, 1 for input and 0 for output. For example,
	 * 0x0F means pins 0 to 3 are inputs and pins 4 to 7 are outputs.
	 */
	public int getTris();

	/**
	 * Set bits in the Port data register. Bits set to 1 are set to high, bits set to 0 are set to low.
	 * @param value the data bits
	 */
	public void setPort(int value);
	
	/**
	 * Read in the setPort encoding, 1 for high, so 0x81 means pins 0 and 7 are high.
	 */
	public int getPort();

	/**
	 * Use this method to change the TRIS state of the pin from input to output or output to input for the whole PORTx.
	 */
	public void toggleTris();

	/**
	 * Use this method to change the state of the pin from high to low or low to high for the whole PORTx.
	 */
	public void togglePort();

	/**
	 * For BCD write to the PORT pins (Write two digits into the first PORT pins in BCD representation 0x01 is written to the first set of pins and 0x10 to the second set.
	 * If this device is not 4 or 8 bit then only the first 4 bits of the byte argument will be written to the PORT pins.
	 * @param value byte in the form x/10 + x%10 << 4 
	 */
	public void setPortUpperBCD(int value);

	/**
	 * For BCD write to the PORT pins (Write two digits into the first PORT pins in BCD representation 0x01 is written to the first set of pins and 0x10 to the second set.
	 * If this device is not 4 or 8 bit then only the first 4 bits of the byte argument will be written to the PORT pins. Calling setPortLowerBCD on this device will throw 
	 * a PinsUnavailable exception.
	 * @param value byte in the form x/10 + x%10 << 4 
	 */
	public void setPortLowerBCD(int value);

	/**
	 * For BCD read data from the PORT pins. Will return an byte where the PORTD<7-4> is the most significant bit, and PORTD<3-0> is the least signicant bit.
	 * Note that this only reads the input pins.
	 * @return byte stored as x/10 + x%10 << 4
	 */
	public int getPortUpperBCD();

	/**
	 * For BCD read data from the PORT pins. Will return an byte where the PORTD<7-4> is the most significant bit, and PORTD<3-0> is the least signicant bit.
	 * Note that this only reads the input pins. If the device is not 4 or 8 bit, then calling setPortLowerBCD will throw a PinsUnavailableException.
	 * @return byte stored as x/10 + x%10 << 4
	 */
	public int getPortLowerBCD();

	/**
	 * Set the pin to the value given
	 * @param high <code>true</code> for pin high or <code>false</code> for pin low
	 * @param pin the pin number
	 */
	public void setPin(boolean high,int pin);
	
	/**
	 * pin is a pin number, not a bit mask like FrequencyGenerator's Pin constants, so pin 3 is
	 * passed as 3, not 0x08.
	 */
	public boolean getPin(int pin);

	/**
	 * Set the output pin high(true) or low(false)
	 * @param high <code>true</code> for pin high or <code>false</code> for pin low
	 */
	public void setOutputPin(boolean high,int pin);
	
	/**
	 * Reads the pin as an input, unlike isPinHigh and isPinLow, which read the output latch.
	 */
	public boolean getInputPin(int pin);

	/**
	 * Set the output pin high
	 */
	public void setOutputPinHigh(int pin);

	/**
	 * Set the output pin high
	 */
	public void setPinHigh(int pin);

	/**
	 * Set the output pin low
	 */
	public void setPinLow(int pin);

	/**
	 * Set the output pin low
	 */
	public void setOutputPinLow(int pin);

	/**
	 * Per-pin form of setTris: this sets the pin's direction bit to 1.
	 */
	public void setPinAsInput(int pin);

	/**
	 * Per-pin form of setTris: this sets the pin's direction bit to 0.
	 */
	public void setPinAsOutput(int pin);

	/**
	 * Is the output latch pin high?<br>
	 * WARNING: If you are using PORT A and a reference voltage for
	 * on chip AD Conversion then it is possible for this method to
	 * be <code>false</code> even if you set it to <code>true</code>.
	 * <br>This is ronly reliable for INPUT devices
	 * @return <code>true</code> if the pin is set high
	 */
	public boolean isPinHigh(int pin);

	/**
	 * Is the output latch pin low?<br>
	 * WARNING: If you are using PORT A and a reference voltage for
	 * on chip AD Conversion then it is possible for this method to
	 * be <code>true</code> even if you set it to <code>false</code>.
	 * <br>This method is only reliable for INPUT devices
	 * @return <code>true</code> if the pin is set low
	 */
	public boolean isPinLow(int pin);

	/**
	 * Reports the input level of a single pin, not the latch value that isPinHigh returns.
	 */
	public boolean isInputPinHigh(int pin);

	public boolean isInputPinLow(int pin);

	/**
	 * Use this method to change the TRIS state of the pin from input to output or output to input.
	 */
	public void togglePinTris(int pin);

	/**
	 * Use this method to change the state of the pin from high to low or low to high.
	 */
	public void toggleOutputPin(int pin);

	/**
	 * Use this method to read/write the pin. Setting the pin writes the PORT bit.
	 * Getting a bit reads the PORT bit.
	 */
	public void togglePin(int pin);
}
