/*
 * A wait-for block that passes once an analog sensor stops rising fast enough, or goes above a
 * ceiling. It samples the raw reading once per period across repeated evaluate calls. The previous
 * sample time and value carry state between calls. A zero time means not primed, so the first call
 * just records a baseline.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.robot.platform.AnalogSensor;

public class WaitWhileIncreasing extends WaitFor {

	EventFiredPipe myContinue;
	int mySensorId;
	int mySamplePeriod;
	int myThreshold;
	int myPreviousSampleValue;
	/**
	 * The ceiling; a sample above it ends the wait regardless of the rise.
	 */
	int myMax;
	/**
	 * Zero is the not-primed sentinel and is restored when the wait ends, so the block can be run
	 * again.
	 */
	long myPreviousSampleTime ;
	AnalogSensor mySensor;
	
	public WaitWhileIncreasing()
	{
	}
	
	/**
	 * The threshold is the smallest per-period rise that keeps the wait going.
	 */
	public WaitWhileIncreasing( int sensorId, int period, int theshold, int max)
	{
		myThreshold = theshold;
		mySamplePeriod = period;
		mySensorId = sensorId;
		myMax = max;
		mySensor = getContext().getAnalogSensor(mySensorId);		
	}	
	
	/**
	 * Returns true only on the call that ends the wait; priming calls, calls between samples and
	 * calls that throw all give false.
	 */
	@Override
	public boolean evaluate(VisijEvent source) {
		int val = 0;
		int delta ;
		long t = System.currentTimeMillis();
		try
		{ 									
			if (myPreviousSampleTime == 0)
			{
				myPreviousSampleTime = t;				
				myPreviousSampleValue = mySensor.getRawSensorValue();
			}
			else
			if (mySamplePeriod < (int)(t-myPreviousSampleTime))
			{
				// Advancing by one period rather than to now keeps a fixed sampling grid, so a
				// late call does not stretch the next interval.
				myPreviousSampleTime += mySamplePeriod;				
				val = mySensor.getRawSensorValue();				
				delta = val - myPreviousSampleValue;
				myPreviousSampleValue = val;
				// For a period of 100, threshold 10 and max 900: 500 then 520 is a rise of 20, so
				// it keeps waiting. A next reading of 525 is a rise of 5, which ends it. A reading
				// of 950 ends it at once. Any fall gives a negative rise, which also ends it.
				if ((val > myMax) || (delta < myThreshold))
				{
					myPreviousSampleTime = 0;
					return true;
				}
			}										
		} 
		catch (Exception e)
		{		
		}	
		return false;		

	}
	
	public String getConfigXML()
	{
		XMLDocHelper d = new XMLDocHelper();
		d.addParameter(new VisijDefinition(true,
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe", },				
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe", },		
				new String[] { new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.AnalogSensorDelta", false).toXML(""), },		
				"visij-ANALOG-SENSOR",
				new String[] { "VisijMini.svg", "Visij-MiniTile-2Way", "Visij-WaitWhileIncreasing"})
				);		
		return d.toXML();
	}

}
