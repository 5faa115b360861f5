/*
 * Branch element that reads one analog sensor and takes the branch pipe when the reading is above
 * a threshold, otherwise the loop pipe.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;

public class BranchIfLighterThan extends Branch{
	
	int mySensorId;
	int myCompareValue;
	
	public BranchIfLighterThan(){
		super();
	}
	
	public BranchIfLighterThan(int sensorId, int compareValue){
		myCompareValue = compareValue;
		mySensorId = sensorId;
	}

	@Override
	public boolean evaluate(VisijEvent source) {
		int val = getContext().getAnalogSensor(mySensorId).getSensorValue();
		// The threshold is the event's evaluateLevel of the compare value with offset 5; if that
		// yields 60, a reading of 61 branches and 60 loops, because the comparison is strict.
		if( val > source.evaluateLevel(myCompareValue, 5)){
			return BRANCH;
		}
		return LOOP;
	}
	
	public String getConfigXML(){
		XMLDocHelper config = new XMLDocHelper();
		config.addParameter(new VisijDefinition(true,new String[]{"com.eltavan.visij.pipe.EventFiredPipe"},new String[]{"com.eltavan.visij.pipe.EventFiredPipe","com.eltavan.visij.pipe.EventFiredPipe"},new String[]{new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.AnalogSensorReader",false).toXML("")},"visij-ANALOG-SENSOR",new String[]{"VisijMini.svg","Visij-MiniTile-3Way","visij-BRANCH-GREATERTHAN"}));
		return config.toXML();
	}

}
