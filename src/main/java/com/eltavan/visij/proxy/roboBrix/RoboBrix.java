/*
 * Base for bricks that all share one software UART pair and one pair of byte buffers. A subclass
 * fills the transmit buffer, usually through createCommand, then calls writeRead with the byte
 * counts. writeRead points the shared streams at this brick's pins, sends, and reads any reply
 * into the shared receive buffer. Since that state is static, calls from different bricks must not
 * overlap.
 */
package com.eltavan.visij.proxy.roboBrix;

import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.io.PinIO;
import com.eltavan.io.SoftUARTInputStream;
import com.eltavan.io.SoftUARTOutputStream;
import com.eltavan.visij.VisijElement;

public class RoboBrix extends VisijElement {
	private static final int TIMEOUT_PERIOD = 5000;
	/**
	 * Static, so one stream object serves every brick; writeRead retargets it to each caller's
	 * pins.
	 */
	private static SoftUARTInputStream in;
	private static SoftUARTOutputStream out;
	/**
	 * Static, shared by all bricks and grown to the largest size any constructor asked for.
	 */
	protected static byte myTXBuffer [];
	protected static byte myRXBuffer [];
	protected byte myTXPortPin, myRXPortPin;
	
	public RoboBrix() {
		super();
	}
	
	/**
	 * The no-argument constructor sets up neither streams nor buffers, so writeRead on such an
	 * object has no streams to use.
	 */
	public RoboBrix(byte txPortPin, byte rxPortPin, int maxReceiveBuffer, int maxTransmitBuffer) {
		super();
		// the UART streams and buffers are shared by all bricks
		if (in == null) {
			in = new SoftUARTInputStream(PeripheralFactoryImpl.factory, rxPortPin, 416, TIMEOUT_PERIOD);
			out = new SoftUARTOutputStream(PeripheralFactoryImpl.factory, txPortPin, 416);
		}
		// The buffers only grow. For example, requests for 3 and then 2 transmit bytes leave a
		// 3-byte buffer in place.
		if (myTXBuffer==null || maxTransmitBuffer > myTXBuffer.length) {
			myTXBuffer = new byte[maxTransmitBuffer];
		}
		if (myRXBuffer==null || maxReceiveBuffer > myRXBuffer.length) {
			myRXBuffer = new byte[maxReceiveBuffer];
		}
		myTXPortPin = txPortPin;
		myRXPortPin = rxPortPin;
	}
	
	/**
	 * Puts two command bytes at the start of the shared transmit buffer and returns 2, the count
	 * to pass to writeRead. The buffer must already hold at least 2 bytes.
	 */
	protected int createCommand(int byte1, int byte2) {
		myTXBuffer[0] = (byte) byte1;
		myTXBuffer[1] = (byte) byte2;
		return 2;
	}

	/**
	 * Samples the transmit pin as an input and reports true when it reads low.
	 */
	protected boolean interruptSet() {
		return PinIO.isInputPinLow(myTXPortPin);
	}
	
	/**
	 * Returns the shared receive buffer, not a copy, so its contents are overwritten by the next
	 * call from any brick. It returns null if any write or read throws.
	 */
	protected byte[] writeRead(int writeBytes, int readBytes) {
		in.setPortPin((byte)myRXPortPin);
		out.setPortPin((byte)myTXPortPin);
		try {
			for(int i=0; i<writeBytes; i++) {
				out.write(myTXBuffer[i]);
				// Gives other threads a turn after each byte written.
				Thread.yield();
			}
			for(int i=0; i<readBytes; i++) {
				myRXBuffer[i] = (byte) in.read();
			}
		}
		catch (Exception e) {
			return null;
		}				
		return myRXBuffer;
	}

	/**
	 * Same definition shape as Led10, under a different final name.
	 */
	public String getConfigXML() {
		XMLDocHelper config=new XMLDocHelper();
		config.addParameter(new VisijDefinition(false,
				new String[] {"com.eltavan.visij.pipe.IntDataPipe"},
				null,
				new String[] { new PortPinMapParam("PinCount", "R0R1", "Pins to IO Pins").toXML("") },
				"visij-PLAYER"
		));
		return config.toXML();
	}
}
