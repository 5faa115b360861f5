/*
 * Produces a pulse on one output pin. Any boolean received sets the pin high and starts a periodic
 * timer created with the arguments 1000 and 1. The timer callback stops the timer, clears the
 * field and sets the pin low. The received value and index are ignored.
 */
package com.eltavan.visij.pinIO;

import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.io.PinIO;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.BooleanDataPipe;

/**
 * A BooleanDataPipe that drives an output pin high, then low again when a timer fires
 */
public class PinDriverPVL extends VisijElement implements BooleanDataPipe, TimerListener  {

	private byte myPortPin;
	PeriodicTimer timer;

	public PinDriverPVL() {
	}

	public PinDriverPVL(byte portPin) {
		myPortPin = portPin;
		PinIO.setPinAsOutput(portPin);
	}

	/**
	 * Stopping and clearing the timer here ends the pulse, and the next boolean creates a fresh
	 * timer.
	 */
	public void Timer(TimerEvent e) {
		timer.stop();
		timer = null;
		PinIO.setOutputPin(myPortPin, false);
	}

	public void pipeBoolean(VisijEvent source, int index, boolean value) {
		PinIO.setOutputPin(myPortPin, true);

		timer = PeripheralFactoryImpl.factory.createPeriodicTimer(this,1000,1);

		// An exception from start is caught and discarded, and the method returns normally.
		try {
			timer.start();
		} catch (Exception e) {}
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
		"visij-D2V"));

		return config.toXML();
	}
}
