package com.eltavan.io;

/**
 * Pin level access on top of PortIO.<br>
 * A port pin is encoded in a byte:<br>
 * bits 0-2 pin within the port<br>
 * bits 3 and up port code<br>
 *
 */
public final class PinIO   {
	// Constants for PIO pin encoding
	private final static int PORT_SHIFT = 3;// port identifier shift
	private final static int PIN_MASK = 7;// pin identifier mask
	
	// Port A pins
	public static final byte PINA0       = 0x00;
	public static final byte PINA1       = 0x01;
	public static final byte PINA2       = 0x02;
	public static final byte PINA3       = 0x03;
	public static final byte PINA4       = 0x04;
	public static final byte PINA5       = 0x05;
	public static final byte PINA6       = 0x06;
	public static final byte PINA7       = 0x07;

	// Port B pins
	public static final byte PINB0       = 0x08;
	public static final byte PINB1       = 0x09;
	public static final byte PINB2       = 0x0A;
	public static final byte PINB3       = 0x0B;
	public static final byte PINB4       = 0x0C;
	public static final byte PINB5       = 0x0D;
	public static final byte PINB6       = 0x0E;
	public static final byte PINB7       = 0x0F;

	// Port C pins
	public static final byte PINC0       = 0x10;
	public static final byte PINC1       = 0x11;
	public static final byte PINC2       = 0x12;
	public static final byte PINC3       = 0x13;
	public static final byte PINC4       = 0x14;
	public static final byte PINC5       = 0x15;
	public static final byte PINC6       = 0x16;
	public static final byte PINC7       = 0x17;

	// Port D pins
	public static final byte PIND0       = 0x18;
	public static final byte PIND1       = 0x19;
	public static final byte PIND2       = 0x1A;
	public static final byte PIND3       = 0x1B;
	public static final byte PIND4       = 0x1C;
	public static final byte PIND5       = 0x1D;
	public static final byte PIND6       = 0x1E;
	public static final byte PIND7       = 0x1F;

	// Port E pins
	public static final byte PINE0       = 0x20;
	public static final byte PINE1       = 0x21;
	public static final byte PINE2       = 0x22;
	public static final byte PINE3       = 0x23;
	public static final byte PINE4       = 0x24;
	public static final byte PINE5       = 0x25;
	public static final byte PINE6       = 0x26;
	public static final byte PINE7       = 0x27;

	// Port F pins
	public static final byte PINF0       = 0x28;
	public static final byte PINF1       = 0x29;
	public static final byte PINF2       = 0x2A;
	public static final byte PINF3       = 0x2B;
	public static final byte PINF4       = 0x2C;
	public static final byte PINF5       = 0x2D;
	public static final byte PINF6       = 0x2E;
	public static final byte PINF7       = 0x2F;

	// Port G pins
	public static final byte PING0       = 0x30;
	public static final byte PING1       = 0x31;
	public static final byte PING2       = 0x32;
	public static final byte PING3       = 0x33;
	public static final byte PING4       = 0x34;
	public static final byte PING5       = 0x35;
	public static final byte PING6       = 0x36;
	public static final byte PING7       = 0x37;

	// Ports H
	public static final byte PINH0       = 0x38;
	public static final byte PINH1       = 0x39;
	public static final byte PINH2       = 0x3A;
	public static final byte PINH3       = 0x3B;
	public static final byte PINH4       = 0x3C;
	public static final byte PINH5       = 0x3D;
	public static final byte PINH6       = 0x3E;
	public static final byte PINH7       = 0x3F;

	//Ports J
	public static final byte PINJ0       = 0x48;
	public static final byte PINJ1       = 0x49;
	public static final byte PINJ2       = 0x4A;
	public static final byte PINJ3       = 0x4B;
	public static final byte PINJ4       = 0x4C;
	public static final byte PINJ5       = 0x4D;
	public static final byte PINJ6       = 0x4E;
	public static final byte PINJ7       = 0x4F;

	/**
	 * Encode a pin and port as a port pin
	 * @param port
	 * @param pin
	 * @return port in bits 3 and up and pin in bits 0-2
	 */
	public static int encodePin(int port,int pin) {
		return (port<<PORT_SHIFT)+pin;
	}

	/**
	 * Decode a pin to it's port
	 * @param portPin
	 */
	public static int decodePort(int portPin) {
		return portPin>>PORT_SHIFT;
	}

	/**
	 * Decode a pin to it's pin
	 * @param portPin
	 */
	public static int decodePin(int portPin) {
		return portPin&PIN_MASK;
	}

	/**
	 * Sets a pin level for both input and output
	 * @param portPin
	 * @param level true for high level false for low
	 */
	public static synchronized void setPin(byte portPin,boolean level) {
		PortIO.setPin(level,decodePin(portPin), decodePort(portPin));
	}

	/**
	 * Sets a pin high for both input and output
	 * @param portPin
	 */
	public static synchronized void setPinHigh(byte portPin) {
		PortIO.setPinHigh(decodePin(portPin), decodePort(portPin));
	}

	/**
	 * Sets a pin low for both input and output
	 * @param portPin
	 */
	public static synchronized void setPinLow(byte portPin) {
		PortIO.setPinLow(decodePin(portPin), decodePort(portPin));
	}


	/**
	 * Sets a pin as output and set output as high leave input tris unchanged
	 * @param portPin
	 */
	public static synchronized void setOutputPinHigh(byte portPin) {
		PortIO.setOutputPinHigh(decodePin(portPin), decodePort(portPin));
	}

	/**
	 * Sets a pin as output and set output as low leave input tris unchanged
	 * @param portPin
	 */
	public static synchronized void setOutputPinLow(byte portPin) {
		PortIO.setOutputPinLow(decodePin(portPin), decodePort(portPin));
	}

	/**
	 * Set the output pin level (and preserve input side)
	 * @param portPin
	 * @param high
	 */
	public static synchronized void setOutputPin(byte portPin,boolean high) {
		PortIO.setOutputPin(high,decodePin(portPin), decodePort(portPin));
	}

	/**
	 * Is the input side low
	 * @param portPin
	 */
	public static synchronized boolean isInputPinLow(byte portPin) {
		return PortIO.isInputPinLow(decodePin(portPin), decodePort(portPin));
	}

	/**
	 * Is the input side high
	 * @param portPin
	 */
	public static synchronized boolean isInputPinHigh(byte portPin) {
		return PortIO.isInputPinHigh(decodePin(portPin), decodePort(portPin));
	}

	/**
	 * 
	 * @param portPin
	 * @return true if input//output is low
	 */
	public static synchronized boolean isPinLow(byte portPin) {
		return PortIO.isPinLow(decodePin(portPin), decodePort(portPin));
	}

	/**
	 * 
	 * @param portPin
	 * @return true if input//output is high
	 */
	public static synchronized boolean isPinHigh(byte portPin) {
		return PortIO.isPinHigh(decodePin(portPin), decodePort(portPin));
	}

	/**
	 * Sets a pin as Input and preserves the output side
	 * @param portPin
	 */
	public static synchronized void setPinAsInput(byte portPin) {
		PortIO.setPinAsInput(decodePin(portPin), decodePort(portPin));
	}

	/**
	 * Sets a pin as Output and preserves the input side
	 * @param portPin
	 */
	public static synchronized void setPinAsOutput(byte portPin) {
		PortIO.setPinAsOutput(decodePin(portPin), decodePort(portPin));
	}

	/**
	 * Toggle Output state preserve input state
	 * @param portPin
	 */
	public static synchronized void toggleOutputPin(byte portPin) {
		PortIO.toggleOutputPin(decodePin(portPin), decodePort(portPin));
	}
}
