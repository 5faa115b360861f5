/*
 * Branch element that takes the branch pipe when the analog sensor's getColor equals the stored
 * color code exactly, and the loop pipe otherwise.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.visij.VisijEvent;

public class BranchOnMatchCalibratedColor extends Branch{
	
	int mySensorId;
	int myColor;
	
	public BranchOnMatchCalibratedColor(){}
	
	public BranchOnMatchCalibratedColor(int visijId){
		super(visijId);
	}

	public BranchOnMatchCalibratedColor(int sensorId, int colorNameHash){
		mySensorId = sensorId;
		myColor = colorNameHash;
	}

	@Override
	public boolean evaluate(VisijEvent source) {
		if(getContext().getAnalogSensor(mySensorId).getColor() == myColor){
			return true;
		}
		return false;
	}
	
}
