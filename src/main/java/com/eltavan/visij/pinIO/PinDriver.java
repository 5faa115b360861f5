/*
 * Mirrors each incoming boolean onto one output pin. The constructor sets that pin as an output
 * once, and pipeBoolean writes every value straight through, ignoring the index. getConfigXML
 * describes one boolean input, no outputs, a pin parameter defaulting to "R0" and a small icon.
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
 * A simple BooleanDataPipe that will drive an output pin
 */
public class PinDriver extends VisijElement implements BooleanDataPipe {

	/**
	 * Zero, and never set as an output, when the no-argument constructor is used.
	 */
	private byte myPortPin;

	public PinDriver() {
	}

	public PinDriver(byte portPin) {
		myPortPin = portPin;
		PinIO.setPinAsOutput(portPin);
	}

	public void pipeBoolean(VisijEvent source, int index, boolean value) {
		PinIO.setOutputPin(myPortPin, value);
	}

	public String getConfigXML() {

		XMLDocHelper config = new XMLDocHelper();

		config.addParameter(new VisijDefinition(
		false,
		new String[] {
			"com.eltavan.visij.pipe.BooleanDataPipe"
		},
		null,
		new String[] {
			new PortPinMapParam("Pin", "R0", "Pin to Drive").toXML("")
		},
		"visij-D2V", new String[]{ "VisijSmallIcon.svg","visij-PinDriver-small" }));

		return config.toXML();
	}
}
