/*
 * Samples and holds a boolean. pipeBoolean only stores the latest value, and fireEvent sends that
 * stored value on index 0 to the output set by mapPipes. The stored value is false until a boolean
 * arrives. mapPipes must run before the first event, because the output is used without a null
 * check.
 */
package com.eltavan.visij.logic;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.BooleanDataPipe;
import com.eltavan.visij.pipe.EventFiredPipe;

/**
 * Takes in a bang event and a boolean
 * stores the last boolean and outputs it when the event fires
 */
public class Trigger extends VisijElement implements BooleanDataPipe, EventFiredPipe {

	private boolean myData;

	BooleanDataPipe myOutput;

	public void mapPipes(Object[] mappedPipes) {
		myOutput = (BooleanDataPipe) mappedPipes[0];
	}

	/**
	 * The index is ignored, so every boolean input overwrites the same stored value.
	 */
	public void pipeBoolean(VisijEvent source, int index, boolean value) {
		myData = value;
	}

	public void fireEvent(VisijEvent source) {
		myOutput.pipeBoolean(
			source.forward(this),
			0,
			myData);
	}

	public String getConfigXML() {

		XMLDocHelper config = new XMLDocHelper();

		config.addParameter(new VisijDefinition(
		false,
		new String[] {
			"com.eltavan.visij.pipe.EventFiredPipe",
			"com.eltavan.visij.pipe.BooleanDataPipe"
		},
		new String[] {
			"com.eltavan.visij.pipe.BooleanDataPipe"
		},
		null,
		"visij-TRIGGER"));

		return config.toXML();
	}
}
