/*
 * Watches one input pin for low-to-high edges. Each service call compares the pin with the stored
 * level. It fires the event pipe set by mapPipes only when the stored level was low, then records
 * the new level.
 */
package com.eltavan.visij.pinIO;

import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.io.PinIO;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

/**
 * Fires an event when an input pin goes from low to high
 */
public class PinRisingTrigger extends VisijElement {

	EventFiredPipe myTrigger;	
	byte myPortPin; 
	boolean myPinValue;

	public PinRisingTrigger() {
	}

	public PinRisingTrigger(byte portPin) {
		myPortPin = portPin;
		myPinValue = PinIO.isPinHigh(portPin);
	}

	public void mapPipes(Object[] mappedPipes) {
		myTrigger = (EventFiredPipe) mappedPipes[0];
	}

	public boolean service() {
		
		boolean pinOld = myPinValue;

		if (PinIO.isInputPinHigh(myPortPin) != pinOld) {
			// Example: a stored false with the pin high fires the event and stores true, while a
			// stored true with the pin low stores false without firing.
			if (!pinOld) {
				myTrigger.fireEvent(new VisijEvent(this));
			}
			myPinValue = !pinOld;
		}

		return true;
	}

	public String getConfigXML() {

		XMLDocHelper config = new XMLDocHelper();

		config.addParameter(new VisijDefinition(
		true,
		null,
		new String[] {
			"com.eltavan.visij.pipe.EventFiredPipe"
		},
		new String[] {
			new PortPinMapParam("PinCount", "R0", "Pins to shift").toXML("")
		},
		"visij-V2D-RISING"));

		return config.toXML();
	}
}
