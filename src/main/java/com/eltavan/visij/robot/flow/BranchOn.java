/*
 * Branch base that takes the branch pipe when an analog sensor reading is within 5 of
 * myCompareValue, otherwise the loop pipe.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.visij.VisijEvent;

public class BranchOn extends Branch{
	
	int mySensorId;
	int myCompareValue;
	
	public BranchOn(){
		super();
	}
	
	public BranchOn(int sensorId, int defaultValue, int variableHash){
		mySensorId = sensorId;
	}

	@Override
	public boolean evaluate(VisijEvent source) {
		int lhs = getContext().getAnalogSensor(mySensorId).getSensorValue();
		if(Math.abs(lhs-myCompareValue)<=5){
			return true;
		}
		return false;
	}
	
}
