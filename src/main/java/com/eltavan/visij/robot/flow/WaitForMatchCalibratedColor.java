/*
 * A wait-for base that passes when the selected analog sensor's getColor result equals a stored
 * color code. Subclasses supply the code.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.visij.VisijEvent;

public class WaitForMatchCalibratedColor extends WaitFor {
	
	int mySensorId;
	int myColor;	
	
	public WaitForMatchCalibratedColor()
	{
	}
	
	/**
	 * Forwards the id to WaitFor and leaves the sensor id and color at 0.
	 */
	public WaitForMatchCalibratedColor(int visijId)
	{
		super(visijId);		
	}

	
	
	public WaitForMatchCalibratedColor(int sensorId, int colorNameHash) {
		mySensorId = sensorId;
		myColor = colorNameHash;
	}



	/**
	 * Checked once per call, with no try block, so exceptions from the lookup reach the caller
	 * instead of turning into false.
	 */
	@Override
	public boolean evaluate(VisijEvent source) 
	{
		if (getContext().getAnalogSensor(mySensorId).getColor() == myColor )
			return true;
		else
			return false;		
	}
			

}
