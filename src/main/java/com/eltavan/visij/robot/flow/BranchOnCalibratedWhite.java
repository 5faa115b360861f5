/*
 * Calibrated-white element: it branches when the sensor's getColor equals a fixed color code
 * handed to BranchOnMatchCalibratedColor, and its XML declares a sensor list editor.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class BranchOnCalibratedWhite extends BranchOnMatchCalibratedColor {

	public BranchOnCalibratedWhite() {
		// The no-argument form passes a fixed element id through to Branch and leaves sensor id
		// and color at 0.
		super(41);
	}

	public BranchOnCalibratedWhite(int sensorId,int sensorHashName) {
		super(sensorId,9693);
	}
	
	public String getConfigXML(){
		XMLDocHelper config = new XMLDocHelper();
		config.addParameter(new VisijDefinition(true,new String[]{"com.eltavan.visij.pipe.EventFiredPipe"},new String[]{"com.eltavan.visij.pipe.EventFiredPipe","com.eltavan.visij.pipe.EventFiredPipe"},new String[]{new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.AnalogSensorList",false).toXML("")},"visij-ANALOG-SENSOR",new String[]{"VisijMini.svg","Visij-MiniTile-3Way-TX","Visij-BRANCHON-WHITE-CAL"}));
		return config.toXML();
	}
	
}
