/*
 * Not-on element preset for black: the two-argument constructor passes the sensor and default
 * value to BranchNotOn with a fixed code, and getConfigXML declares one event input, two event
 * outputs and a sensor editor defaulting to Black.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class BranchNotOnBlack extends BranchNotOn{
	
	public BranchNotOnBlack(){
		super();
	}
	
	public BranchNotOnBlack(int sensorId, int defaultValue){
		super(sensorId,defaultValue,3792);
	}
	
	public String getConfigXML(){
		XMLDocHelper config = new XMLDocHelper();
		config.addParameter(new VisijDefinition(true,new String[]{"com.eltavan.visij.pipe.EventFiredPipe"},new String[]{"com.eltavan.visij.pipe.EventFiredPipe","com.eltavan.visij.pipe.EventFiredPipe"},new String[]{new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.AnalogSensorWithDefaultColor",true,"Black").toXML("")},"visij-ANALOG-SENSOR",new String[]{"VisijMini.svg","Visij-MiniTile-3Way","visij-BRANCH-NOTONBLACK"}));
		return config.toXML();
	}
	
}
