/*
 * Calibrated not-green element: the two-argument constructor hands the sensor id and a fixed color
 * code to BranchOnNotMatchCalibratedColor, and getConfigXML declares one event input, two event
 * outputs, a sensor list editor and the not-green tile images.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class BranchOnNotCalibratedGreen extends BranchOnNotMatchCalibratedColor {

	public BranchOnNotCalibratedGreen() {
		// The no-argument form passes only a fixed number to the parent's one-argument
		// constructor.
		super(36);
	}

	public BranchOnNotCalibratedGreen(int sensorId,int sensorHashName) {
		super(sensorId,6872);
	}
	
	public String getConfigXML(){
		XMLDocHelper config = new XMLDocHelper();
		config.addParameter(new VisijDefinition(true,new String[]{"com.eltavan.visij.pipe.EventFiredPipe"},new String[]{"com.eltavan.visij.pipe.EventFiredPipe","com.eltavan.visij.pipe.EventFiredPipe"},new String[]{new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.AnalogSensorList",false).toXML("")},"visij-ANALOG-SENSOR",new String[]{"VisijMini.svg","Visij-MiniTile-3Way-TX","Visij-BRANCHON-NOT-GREEN-CAL"}));
		return config.toXML();
	}
	
}
