/*
 * Binds one port number and one pin number into an object and forwards each Pin operation to the
 * matching static PortIO method, always passing the pin before the port. The object keeps no other
 * state, so every read or write goes straight to PortIO.
 */
package com.eltavan.aptEltavan;

import com.eltavan.apt.Pin;
import com.eltavan.io.PortIO;

/**
 * EltavanPin represents a general purpose digital I/O pin.
 */
public class EltavanPin implements Pin {

	private byte myPin;

	private byte myPort;

	/**
	 * The narrowing casts keep only the low 8 bits, so a port of 256 is stored as 0 and 200 as
	 * -56.
	 */
	public EltavanPin( int port , int pin ) {
		myPort = (byte) port;
		myPin = (byte) pin;
	}

	public void setPin( boolean in ) {
		PortIO.setPin( in , myPin , myPort );
	}

	public boolean getPin() {
		return PortIO.getPin( myPin , myPort );
	}

	/**
	 * Any difference from setPin lies entirely in which PortIO method is called.
	 */
	public void setOutputPin( boolean in ) {
		PortIO.setOutputPin( in , myPin , myPort );
	}

	public boolean getInputPin() {
		return PortIO.getInputPin( myPin , myPort );
	}

	public void setPinHigh() {
		PortIO.setPinHigh( myPin , myPort );
	}

	public void setOutputPinHigh() {
		PortIO.setOutputPinHigh( myPin , myPort );
	}

	public void setPinLow() {
		PortIO.setPinLow( myPin , myPort );
	}

	public void setOutputPinLow() {
		PortIO.setOutputPinLow( myPin , myPort );
	}

	public void setPinAsInput() {
		PortIO.setPinAsInput( myPin , myPort );
	}

	public void setPinAsOutput() {
		PortIO.setPinAsOutput( myPin , myPort );
	}

	public boolean isPinHigh() {
		return PortIO.isPinHigh( myPin , myPort );
	}

	public boolean isPinLow() {
		return PortIO.isPinLow( myPin , myPort );
	}

	public boolean isInputPinHigh() {
		return PortIO.isInputPinHigh( myPin , myPort );
	}

	public boolean isInputPinLow() {
		return PortIO.isInputPinLow( myPin , myPort );
	}

	public void togglePin() {
		PortIO.togglePin( myPin , myPort );
	}

	public void toggleOutputPin() {
		PortIO.toggleOutputPin( myPin , myPort );
	}

	public void togglePinTris() {
		PortIO.togglePinTris( myPin , myPort );
	}
}
