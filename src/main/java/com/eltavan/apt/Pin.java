package com.eltavan.apt;

public interface Pin {
	/**
	 * Set the pin to the value given, same as setOutputPin
	 * @param high <code>true</code> for pin high or <code>false</code> for pin low
	 */
	public abstract void setPin(boolean high);
	
	/**
	 * Get the status of the pin
	 * @return status of pin
	 */
	public abstract boolean getPin();
	
	/**
	 * Behaves the same as setPin, as the setPin contract states.
	 */
	public abstract void setOutputPin(boolean high);
	
	/**
	 * Get the status of the input pin
	 * @return status of pin
	 */
	public abstract boolean getInputPin();

	/**
	 * Set the pin high (1)
	 */
	public abstract void setPinHigh();
	
	/**
	 * Set the pin high (1)
	 */
	public abstract void setOutputPinHigh();

	/**
	 * Set the pin low (0)
	 */
	public abstract void setPinLow();

	/**
	 * Set the pin low (0)
	 */
	public abstract void setOutputPinLow();

	/**
	 * Follows the TRIS rule of Port.setTris: input sets the pin's direction bit to 1, output sets
	 * it to 0.
	 */
	public abstract void setPinAsInput();

	public abstract void setPinAsOutput();

	/**
	 * Is the output latch pin set high (1)?
	 *
	 * WARNING
	 * If you are using PORT A and a reference voltage for
	 * on chip AD Conversion then it is possible for this
	 * property to be false even if you set it to true.
	 * This is a result of PORT A and the Vref not being
	 * fully compatible on the PIC18F452.
	 * @return <code>true</code> if the pin is set high
	 */
	public abstract boolean isPinHigh();

	/**
	 * Is the output latch pin set low (0)?
	 *
	 * @return <code>true</code> if the pin is set low
	 */
	public abstract boolean isPinLow();

	/**
	 * The input queries read the pin level, while isPinHigh and isPinLow read the output latch.
	 * The two can differ, for example on PORT A when Vref is in use.
	 */
	public abstract boolean isInputPinHigh();

	public abstract boolean isInputPinLow();

	/**
	 * Use this method to change the TRIS state of the pin from input to output or output to input.
	 */
	public abstract void togglePinTris();

	/**
	 * Use this method to change the state of the pin from high to low or low to high.
	 */
	public abstract void toggleOutputPin();

	/**
	 * Use this method to read/write the pin. Setting the pin writes the PORT bit.
	 * Getting a bit reads the PORT bit.
	 */
	public abstract void togglePin();
}
