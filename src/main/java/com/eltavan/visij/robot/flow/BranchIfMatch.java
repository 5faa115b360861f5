/*
 * Branch element that takes the branch pipe when one analog sensor reads within 5 of a target
 * level, otherwise the loop pipe.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;

public class BranchIfMatch extends Branch{
	
	int mySensorId;
	int myCompareValue;
	
	public BranchIfMatch(){
		super();
	}
	
	public BranchIfMatch(int sensorId, int compareValue){
		myCompareValue = compareValue;
		mySensorId = sensorId;
	}

	@Override
	public boolean evaluate(VisijEvent source) {
		int lhs = getContext().getAnalogSensor(mySensorId).getSensorValue();
		// An offset of 0 is passed, so the target is whatever evaluateLevel returns for the
		// compare value with no shift.
		int rhs = source.evaluateLevel(myCompareValue, 0);
		// Both ends are inclusive: with a target of 50, readings 45 through 55 branch and 44
		// loops.
		if(Math.abs(lhs-rhs)<=5){
			return true;
		}
		return false;
	}
	
	public String getConfigXML(){
		XMLDocHelper config = new XMLDocHelper();
		config.addParameter(new VisijDefinition(true,new String[]{"com.eltavan.visij.pipe.EventFiredPipe"},new String[]{"com.eltavan.visij.pipe.EventFiredPipe","com.eltavan.visij.pipe.EventFiredPipe"},new String[]{new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.AnalogSensorReader",false).toXML("")},"visij-ANALOG-SENSOR",new String[]{"VisijMini.svg","Visij-MiniTile-3Way","visij-BRANCH-GREATERTHAN"}));
		return config.toXML();
	}

}
