/*
 * Keeps a running bit history on a row of output pins. Each boolean shifts the register left and
 * sets the new low bit when the value is true. The lowest bits are then written out, one pin per
 * character of the configured pin map.
 */
package com.eltavan.visij.pinIO;

import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.io.PinIO;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.BooleanDataPipe;

public class PinArrayShiftRegister extends VisijElement implements BooleanDataPipe  {

	private int myRegister;
	private String pinMap;
	public PinArrayShiftRegister() {
	}

	public PinArrayShiftRegister(String configPinMap) {
		pinMap = configPinMap;
		
		// Each character of the map is one pin code cast to a byte, so a map of N characters
		// drives N pins.
		for (int i=0,j=pinMap.length(); i<j; i++) {
			PinIO.setPinAsOutput((byte) pinMap.charAt(i));
		}
		
	}

	public void pipeBoolean(VisijEvent source, int index, boolean value) {
		
		myRegister = myRegister << 1;
		if (value == true) {
			myRegister++;
		}
		
		// local copies for fast processing
		String pins = pinMap;
		int len = pins.length();
		// Example with a four-pin map: register 0b101 followed by true becomes 0b1011, so the pins
		// get 1, 1, 0, 1 starting from the first character. The first pin always shows the newest
		// value.
		int shift = myRegister;
		
		for (int i=0; i<len; i++) {
			PinIO.setOutputPin((byte) pins.charAt(i), (shift & 1) == 1);
			shift = shift >> 1;
		}
	}

	public String getConfigXML() {

		XMLDocHelper config = new XMLDocHelper();

		config.addParameter(new VisijDefinition(
		false,
		new String[] {
			"com.eltavan.visij.pipe.BooleanDataPipe"
		},
		new String[] {
		},
		new String[] {
			new PortPinMapParam("PinCount", "R0R1R2R3R4R5R6R7", "Pins to shift").toXML("")
		},
		"visij-PINSHIFT"));

		return config.toXML();
	}
}
