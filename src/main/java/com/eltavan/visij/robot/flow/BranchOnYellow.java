/*
 * Yellow branch built on BranchOn, which holds the sensor id and the compare value. This class
 * supplies the constructors and the XML for a tile with one input, two outputs and a sensor editor
 * preset to Yellow.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

/**
 * Branch on Yellow outputs
 * 
 */

public class BranchOnYellow extends BranchOn {

	public BranchOnYellow() {
		super();
	}

	/**
	 * Sets myCompareValue and mySensorId again after BranchOn's constructor has run, so these
	 * values hold whatever that constructor did.
	 */
	public BranchOnYellow(int sensorId, int defaultValue) {
		super(sensorId, defaultValue, 13641);
		myCompareValue = defaultValue;
		mySensorId = sensorId;
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		VisijDefinition visij = new VisijDefinition(true,
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, new String[] { "com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe" },
				new String[] { new CustomEditorParam(
						"org.jaldeLin.sim.components.visij.editors.AnalogSensorWithDefaultColor", true, "Yellow")
						.toXML("") }, "visij-ANALOG-SENSOR", new String[] {
						"VisijMini.svg", "Visij-MiniTile-3Way", "visij-BRANCH-ONYELLOW" });
		config.addParameter(visij);
		return config.toXML();
	}

}
