/*
 * Routes every port and pin operation through the static port field to an IPortIO implementation,
 * so callers such as PinIO can drive hardware without holding a reference. port must be assigned
 * before any call, because each wrapper dereferences it directly and a null field throws
 * NullPointerException. The wrappers add no logic: arguments pass through unchanged and in the
 * same order.
 */
package com.eltavan.io;

/**
 * Static wrappers routing port operations to the IPortIO instance
 * assigned to the port field.
 *
 */
public   final class PortIO   {

	
	/**
	 * These ids go straight to the IPortIO implementation; here PORTJ is 8, which matches PinIO's
	 * PINJ pins (0x40 >> 3 = 8), whereas IPortIO declares PORTI as 8 and PORTJ as 9.
	 */
	public static final int PORTA = 0;
	public static final int PORTB = 1;
	public static final int PORTC = 2;
	public static final int PORTD = 3;
	public static final int PORTE = 4;
	public static final int PORTF = 5;
	public static final int PORTG = 6;
	public static final int PORTH = 7;
	//Port I is skipped
	public static final int PORTJ = 8;
	
	/**
	 * Shared by every wrapper and, through them, by PinIO; reassigning it redirects all later
	 * calls.
	 */
	public static IPortIO port;
	/**
	 * Values for setProperty's property argument; their effect is left to the IPortIO
	 * implementation.
	 */
	public static final int PROPERTY_PORT_PULLUP_ON = 1;
	public static final int PROPERTY_PORT_PULLUP_OFF = 2;
	
	public static void setProperty(int portId, int property) {
		port.setProperty(portId, property);
	}
	public static void setTris(int flags, int portId) {
		port.setTris(flags, portId);
	}
	public static int getTris(int portId) {
		return port.getTris(portId);
	}
	public static void setPort(int value, int portId) {
		port.setPort(value, portId);
	}
	/**
	 * The parameter named port shadows the static field, hence the qualified PortIO.port here and
	 * in the wrappers below.
	 */
	public static int getPort(int port) {
		return PortIO.port.getPort(port);
	}
	public static void toggleTris(int port) {
		PortIO.port.toggleTris(port);
	}
	public static void togglePort(int port) {
		PortIO.port.togglePort(port);
	}
	public static void setPortUpperBCD(int BCD, int port) {
		PortIO.port.setPortUpperBCD(BCD, port);
	}
	public static void setPortLowerBCD(int BCD, int port) {
		PortIO.port.setPortLowerBCD(BCD, port);
	}
	public static int getPortUpperBCD(int port) {
		return PortIO.port.getPortUpperBCD(port);
	}
	public static int getPortLowerBCD(int port) {
		return PortIO.port.getPortLowerBCD(port);
	}
	public static void setPin(boolean level, int pin, int port) {
		PortIO.port.setPin(level, pin, port);
	}
	public static boolean getPin(int pin, int port) {
		return PortIO.port.getPin(pin, port);
	}
	public static void setOutputPin(boolean level, int pin, int port) {
		PortIO.port.setOutputPin(level, pin, port);
	}
	public static boolean getInputPin(int pin, int port) {
		return PortIO.port.getInputPin(pin, port);
	}
	public static void setPinHigh(int pin, int port) {
		PortIO.port.setPinHigh(pin, port);
	}
	public static void setOutputPinHigh(int pin, int port) {
		PortIO.port.setOutputPinHigh(pin, port);
	}
	public static void setPinLow(int pin, int port) {
		PortIO.port.setPinLow(pin, port);
	}
	public static void setOutputPinLow(int pin, int port) {
		PortIO.port.setOutputPinLow(pin, port);
	}
	public static void setPinAsInput(int pin, int port) {
		PortIO.port.setPinAsInput(pin, port);
	}
	public static void setPinAsOutput(int pin, int port) {
		PortIO.port.setPinAsOutput(pin, port);
	}
	public static boolean isPinHigh(int pin, int port) {
		return PortIO.port.isPinHigh(pin, port);
	}
	public static boolean isPinLow(int pin, int port) {
		return PortIO.port.isPinLow(pin, port);
	}
	public static boolean isInputPinHigh(int pin, int port) {
		return PortIO.port.isInputPinHigh(pin, port);
	}
	public static boolean isInputPinLow(int pin, int port) {
		return PortIO.port.isInputPinLow(pin, port);
	}
	public static void togglePin(int pin, int port) {
		PortIO.port.togglePin(pin, port);
	}
	public static void toggleOutputPin(int pin, int port) {
		PortIO.port.toggleOutputPin(pin, port);
	}
	public static void togglePinTris(int pin, int port) {
		PortIO.port.togglePinTris(pin, port);
	}
}
