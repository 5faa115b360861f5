/*
 * Flips one output pin on every fired event, starting from low, so the first event drives it high.
 * The constructor sets the pin as an output, and the source event is ignored. The toggle state is
 * held only in this element and is never read back from the pin.
 */
package com.eltavan.visij.pinIO;

import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.io.PinIO;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class TogglePinDriver extends VisijElement implements EventFiredPipe {

	private byte myPortPin;
	private boolean myValue;

	public TogglePinDriver() {
	}

	public TogglePinDriver(byte portPin) {
		myPortPin = portPin;
		PinIO.setPinAsOutput(portPin);
	}

	public void fireEvent(VisijEvent source) {
		myValue = !myValue;
		PinIO.setOutputPin(myPortPin, myValue);
	}

	public String getConfigXML() {

		XMLDocHelper config = new XMLDocHelper();

		config.addParameter(new VisijDefinition(
		false,
		new String[] {
			"com.eltavan.visij.pipe.EventFiredPipe"
		},
		null,
		new String[] {
			new PortPinMapParam("PinCount", "R0", "Pin to Drive").toXML("")
		},
		"visij-D2V"));

		return config.toXML();
	}
}
