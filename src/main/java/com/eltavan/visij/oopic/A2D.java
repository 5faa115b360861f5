/*
 * Creates an ADC reader through the peripheral factory for the channel given to the constructor,
 * passing 16 as the second argument. getConfigXML describes the element with no pipes and a single
 * ADC pin parameter that defaults to "R0".
 */
package com.eltavan.visij.oopic;

import com.eltavan.apt.ADCReader;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;

public class A2D extends VisijElement {

	ADCReader adc;

	public A2D() {
	}

	public A2D(byte channel) {
	    adc = PeripheralFactoryImpl.factory.createADCReader(channel, 16);
	}
	
	public String getConfigXML() {

		XMLDocHelper config = new XMLDocHelper();

		config.addParameter(new VisijDefinition(
		false,
		null,
		null,
		new String[] {
			new PortPinMapParam("ADCPin", "R0", "Pins to shift (adc)").toXML("")
		},
		"oopic.oa2d"));

		return config.toXML();
	}	
}
