/*
 * Drives a 10-LED brick over the shared serial link. pipeInt only stores the latest value. Each
 * service call then sends any pending value as a two-byte command and marks it sent. Values
 * arriving between two service calls overwrite each other, so only the last one is transmitted.
 */
package com.eltavan.visij.proxy.roboBrix;

import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.IntDataPipe;

public class Led10 extends RoboBrix implements IntDataPipe {
	private static final int COMMAND_LED10_WRITE_LOWER = 0;
	private static final int COMMAND_LED10_WRITE_UPPER = 32;
	/**
	 * Holds the pending LED pattern, or -1 when nothing is pending. It starts at 0, so the first
	 * service call sends 0 even if no value has arrived.
	 */
	int myLeds;
	
	public Led10() {
		super();
	}
	public Led10(byte txPortPin, byte rxPortPin) {
		// Asks the base class for at least 1 receive byte and 3 transmit bytes in the shared
		// buffers.
		super(txPortPin, rxPortPin, 1,3);
	}
	/**
	 * Storing -1 here means nothing is sent on the next service call.
	 */
	public void pipeInt(VisijEvent source, int row, int data) {
		myLeds = data;
	}
	
	public boolean service() {
		// -1 means no pending LED value; the 10 bits are sent as two 5-bit commands
		if (myLeds != -1) {
			// Bits 0-4 go in the first byte and bits 5-9 in the second; higher bits are dropped.
			// For example, 677 (0x2A5) gives lower 5 and upper 32+21=53.
			int lower = COMMAND_LED10_WRITE_LOWER + (myLeds &0x1F);
			int upper = COMMAND_LED10_WRITE_UPPER + ((myLeds >> 5) &0x1F);
			// Writes the two command bytes and reads nothing back, so the reply buffer is ignored.
			writeRead(createCommand(lower, upper), 0);
			myLeds = -1;
		}
		// Returns true on every call, whether or not a command was written.
		return true;
	}
	public String getConfigXML() {
		XMLDocHelper config=new XMLDocHelper();
		config.addParameter(new VisijDefinition(false,
				new String[] {"com.eltavan.visij.pipe.IntDataPipe"},
				null,
				new String[] { new PortPinMapParam("PinCount", "R0R1", "Pins to IO Pins").toXML("") },
				"visij-ROBOBRIX-LED10"
		));
		return config.toXML();
	}
}
