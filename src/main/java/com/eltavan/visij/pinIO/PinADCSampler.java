/*
 * Samples an ADC on demand. Each fired event reads one sample from the reader built for the
 * constructor's channel and sends it as an int on index 0 to the pipe set by mapPipes. Both the
 * reader and the pipe must exist before the first event arrives.
 */
package com.eltavan.visij.pinIO;

import com.eltavan.apt.ADCReader;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.pipe.IntDataPipe;

public class PinADCSampler extends VisijElement implements EventFiredPipe {

	IntDataPipe myPipe;
	ADCReader adc;
	
	public PinADCSampler() {
	}

	public PinADCSampler(byte channel) {
	    adc = PeripheralFactoryImpl.factory.createADCReader(channel, 16);
	}
	
	/**
	 * Synchronized, so events fired at the same time on this element read and pipe one at a time.
	 */
	public synchronized void fireEvent(VisijEvent source) {
		myPipe.pipeInt(source.forward(this), 0, adc.getSample());
	}

	public void mapPipes(Object[] mappedPipes) {
		myPipe = (IntDataPipe) mappedPipes[0];
	}

	public String getConfigXML() {

		XMLDocHelper config = new XMLDocHelper();

		config.addParameter(new VisijDefinition(
		false,
		new String[] {
			"com.eltavan.visij.pipe.EventFiredPipe"
		},
		new String[] {
			"com.eltavan.visij.pipe.IntDataPipe"
		},
		new String[] {
			new PortPinMapParam("ADCPin", "R0", "Pins to shift (adc)").toXML("")
		},
		"visij-V2D"));

		return config.toXML();
	}	
}
