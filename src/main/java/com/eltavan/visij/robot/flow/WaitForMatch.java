/*
 * A wait-for block that passes when an analog sensor's calibrated value lies close to a level. The
 * level is computed by waiting.evaluateLevel from the compare value and 0. Each call makes a
 * single check.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class WaitForMatch extends WaitFor {

	EventFiredPipe myContinue;
	int mySensorId;
	int myCompareValue;
	
	public WaitForMatch()
	{
		
	}
	
	public WaitForMatch(int sensorId, int compareValue)
	{
		myCompareValue = compareValue;
		mySensorId = sensorId;
	}
	
	/**
	 * The distance must be strictly under 5. For a threshold of 100, readings 96 to 104 pass and
	 * 95 or 105 fail. This is narrower than WaitForMatchColor, which accepts a distance of exactly
	 * 5. Any exception gives false.
	 */
	@Override
	public boolean evaluate(VisijEvent source) {
		try
		{ int lhs = getContext().getAnalogSensor(mySensorId).getSensorValue();
			int threshold = waiting.evaluateLevel( myCompareValue, 0 );
			lhs = Math.abs( lhs - threshold );
			if (lhs < 5) 
				return true;
			else 
				return false;
				} 
		catch (Exception e)
		{
			return false;
		}
	}
	
	
	/**
	 * The editor is the sensor reader editor, the same one used by the light and dark blocks.
	 */
	public String getConfigXML()
	{
		XMLDocHelper d = new XMLDocHelper();
		d.addParameter(new VisijDefinition(true,
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe", },				
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe", },		
				new String[] { new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.AnalogSensorReader", false).toXML(""), },		
				"visij-ANALOG-SENSOR",
				new String[] { "VisijMini.svg", "Visij-MiniTile-2Way", "Visij-WaitForLight"})
				);		
		return d.toXML();
	}
}
