/*
 * Branch base that takes the branch pipe when an analog sensor reading differs from the fixed
 * compare value by more than 5, otherwise the loop pipe.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.visij.VisijEvent;

public class BranchNotOn extends Branch{
	
	int mySensorId;
	int myCompareValue;
	
	public BranchNotOn(){
		super();
	}
	
	public BranchNotOn(int sensorId, int defaultValue, int variableHash){
		mySensorId = sensorId;
		myCompareValue = defaultValue;
	}

	@Override
	public boolean evaluate(VisijEvent source) {
		int lhs = getContext().getAnalogSensor(mySensorId).getSensorValue();
		if(Math.abs(lhs-myCompareValue)>5){
			return true;
		}
		return false;
	}
	
}
