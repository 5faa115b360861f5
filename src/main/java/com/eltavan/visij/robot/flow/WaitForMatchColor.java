/*
 * A wait-for base that passes when an analog sensor's calibrated value is within 5, inclusive, of
 * a stored value.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.visij.VisijEvent;

public class WaitForMatchColor extends WaitFor {

	
	int mySensorId;
	int myCompareValue;	
	
	public WaitForMatchColor()
	{
		
	}
	
	/**
	 * Only the sensor id and default value are stored.
	 */
	public WaitForMatchColor(int sensorId, int defaultValue, int colorVariableHash ) {
		mySensorId = sensorId;
		myCompareValue = defaultValue;
	}

	/**
	 * For a stored value of 100, readings 95 to 105 pass.
	 */
	@Override
	public boolean evaluate(VisijEvent source) 
	{
		int lhs = getContext().getAnalogSensor(mySensorId).getSensorValue();
		boolean ret = Math.abs(lhs - myCompareValue)<=5 ;
		return ret;		
	}
			

}
