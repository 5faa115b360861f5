package com.eltavan.io;

/**
 * PortIO class provides static wrapper methods mapping to the IPortIO interface.<br>
 * An instantion of a class that implements IPortIO should be created and mapped
 * to the port field.<br>
 * Subsequent calls to the port class methods will automatically be routed to the 
 * port's getters/setters
 *
 */
public interface IPortIO {
	public static final int PORTA = 0;
	public static final int PORTB = 1;
	public static final int PORTC = 2;
	public static final int PORTD = 3;
	public static final int PORTE = 4;
	public static final int PORTF = 5;
	public static final int PORTG = 6;
	public static final int PORTH = 7;
	public static final int PORTI = 8;
	public static final int PORTJ = 9;
	
	/**
	 * Sets a property of a port
	 * @param portId PORTA,PORTB,PORTC,PORTD,PORTE,PORTF,PORTG
	 * @param flag the property to set
	 */
	public void setProperty(int portId,int flag);
	
	/**
	 * Set the tris for the port using the flags specified
	 * @param flags the I/O direction flags
	 */
	void setTris(int flags, int portId);

	/**
	 * Get the tris values for the port
	 * @return the tris values
	 */
	int getTris(int portId);

	/**
	 * Write a value to the port
	 * @param value
	 */
	void setPort(int value, int portId);

	/**
	 * Reads the current value of the port.<br>
	 * @return the current value of the port
	 */
	int getPort(int port);

	void toggleTris(int port);

	/**
	 * Toggles all bits in the given port.<br>
	 * @param port
	 */
	void togglePort(int port);

	void setPortUpperBCD(int BCD, int port);

	void setPortLowerBCD(int BCD, int port);

	int getPortUpperBCD(int port);

	int getPortLowerBCD(int port);

	/**
	 * Pin methods take the pin within the port first and the port id last.
	 */
	void setPin(boolean level, int pin, int port);

	boolean getPin(int pin, int port);

	/**
	 * Output and input variants act on one side of the pin only; the plain variants act on both,
	 * as PinIO describes.
	 */
	void setOutputPin(boolean level, int pin, int port);

	boolean getInputPin(int pin, int port);

	void setPinHigh(int pin, int port);

	void setOutputPinHigh(int pin, int port);

	void setPinLow(int pin, int port);

	void setOutputPinLow(int pin, int port);

	void setPinAsInput(int pin, int port);

	void setPinAsOutput(int pin, int port);

	boolean isPinHigh(int pin, int port);

	boolean isPinLow(int pin, int port);

	boolean isInputPinHigh(int pin, int port);

	boolean isInputPinLow(int pin, int port);

	void togglePin(int pin, int port);

	void toggleOutputPin(int pin, int port);

	void togglePinTris(int pin, int port);
}
