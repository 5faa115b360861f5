/*
 * On-green element: the evaluate inherited from BranchOn branches when the sensor reads within 5
 * of the value given here, and getConfigXML declares a sensor editor defaulting to Green.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class BranchOnGreen extends BranchOn{
	
	public BranchOnGreen(){
		super();
	}
	
	public BranchOnGreen(int sensorId, int defaultValue){
		super(sensorId,defaultValue,6872);
		// BranchOn's three-argument constructor keeps only the sensor id, so the compare value is
		// stored here for evaluate.
		myCompareValue = defaultValue;
		mySensorId = sensorId;
	}
	
	public String getConfigXML(){
		XMLDocHelper config = new XMLDocHelper();
		config.addParameter(new VisijDefinition(true,new String[]{"com.eltavan.visij.pipe.EventFiredPipe"},new String[]{"com.eltavan.visij.pipe.EventFiredPipe","com.eltavan.visij.pipe.EventFiredPipe"},new String[]{new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.AnalogSensorWithDefaultColor",true,"Green").toXML("")},"visij-ANALOG-SENSOR",new String[]{"VisijMini.svg","Visij-MiniTile-3Way","visij-BRANCH-ONGREEN"}));
		return config.toXML();
	}
	
}
