/*
 * Polls one input pin and reports its changes. Each service call compares the pin with the last
 * known value; on a difference it flips the stored value and pipes it on index 0 through the pipe
 * set by mapPipes. The constructor seeds the stored value from the pin, so the starting level is
 * not reported.
 */
package com.eltavan.visij.pinIO;

import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.io.PinIO;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.BooleanDataPipe;

/**
 * Monitors an input pin and pipes its value whenever it changes
 */
public class PinMonitor extends VisijElement {

	BooleanDataPipe myPipe;	
	byte myPortPin; 
	boolean myPinValue;

	public PinMonitor() {
	}

	public PinMonitor(byte portPin) {
		myPortPin = portPin;
		myPinValue = PinIO.isPinHigh(portPin);
	}

	public void mapPipes(Object[] mappedPipes) {
		myPipe = (BooleanDataPipe) mappedPipes[0];
	}

	public boolean service() {

		if (myPinValue != PinIO.isInputPinHigh(myPortPin)) {
			myPinValue = !myPinValue;
			myPipe.pipeBoolean(
				new VisijEvent(this),
				0,
				myPinValue);
		}

		// Returns true on every call, whether or not the pin changed.
		return true;
	}

	public String getConfigXML() {

		XMLDocHelper config = new XMLDocHelper();

		config.addParameter(new VisijDefinition(
		true,
		null,
		new String[] {
			"com.eltavan.visij.pipe.BooleanDataPipe"
		},
		new String[] {
			new PortPinMapParam("Pin", "R0", "Pins to Monitor").toXML("")
		},
		"visij-V2D", new String[]{ "VisijSmallIcon.svg","visij-PinMonitor-small" }));

		return config.toXML();
	}
}
