/*
 * Flow element that, when an event arrives, writes the current analog sensor reading plus a fixed
 * offset into a variable on the event and then passes the event to its single output. The reading
 * and the write happen only when an output pipe is connected.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

/**
 * Records an analog sensor level, plus an offset, into a variable.
 * 
 * Pass sensor ID, and supply a variable to act on.
 * 
 * 
 */

public class Calibrate extends VisijElement implements EventFiredPipe {
	EventFiredPipe myOutput;
	int mySensorId;
	int myOffset;
	int myVariableId;

	public Calibrate() {
		super();
	}

	public Calibrate(int sensorId, int variableId, int offset) {
		super();
		myOffset = offset;
		mySensorId = sensorId;
		myVariableId = variableId;
	}

	public void mapPipes(Object[] mappedPipes) {
		myOutput = (EventFiredPipe) mappedPipes[0];
	}

	public void fireEvent(VisijEvent source) {
		if (myOutput != null) {		
			try {
				// A reading of 512 with offset 20 stores 532; any exception from the lookup or the
				// assignment is swallowed, so the event is still forwarded.
				source.assign(myVariableId, getContext().getAnalogSensor(mySensorId).getSensorValue() + myOffset);
			} catch (Exception e) {
			}
			myOutput.fireEvent(source.forward(this));
		}
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();

		// Declares one input pipe and one output pipe, plus an editor for choosing the sensor to
		// record.
		VisijDefinition visij = new VisijDefinition(false,
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, new String[] { "com.eltavan.visij.pipe.EventFiredPipe" },
				new String[] { new CustomEditorParam(
						"org.jaldeLin.sim.components.visij.editors.AnalogSensorRecorder", false)
						.toXML("") }, "visij-RECORD-LEVEL", new String[] {
						"VisijMini.svg", "Visij-MiniTile-2Way", "Visij-RecordLevel" });
		config.addParameter(visij);

		return config.toXML();
	}

}
