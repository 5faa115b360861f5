/*
 * A wait-for block that blocks until an analog sensor's raw reading has dropped by at least 50
 * from its first reading. Rises never end the wait; stopping the context does.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.debug.Debug;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.robot.platform.AnalogSensor;

public class WaitForDarker extends WaitFor {

	EventFiredPipe myContinue;
	int mySensorId;
	
	public WaitForDarker()
	{
	}
	
	/**
	 * Only the sensor id is kept.
	 */
	public WaitForDarker(int sensorId, int sensorHashId)
	{
		mySensorId = sensorId;
	}
	
	/**
	 * The start value is read at once, with no settling delay. For a start of 400, the loop ends
	 * at a reading of 350 or lower. Readings above 400 make the difference negative, so it keeps
	 * waiting. True is returned also when the context stops running; false only when a call
	 * throws.
	 */
	@Override
	public boolean evaluate(VisijEvent source) {
		try
		{ 
			AnalogSensor s = getContext().getAnalogSensor(mySensorId);
			int startValue = s.getRawSensorValue(); 
			while (getContext().running && startValue - s.getRawSensorValue() < 50)
			{
				Thread.yield();
				Debug.beginDebug();
				try { Thread.sleep(1); } catch (Exception e) { }				
				Debug.endDebug();				
			}			
			
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
	
	public String getConfigXML()
	{
		XMLDocHelper d = new XMLDocHelper();
		d.addParameter(new VisijDefinition(true,
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe", },				
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe", },		
				new String[] { new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.AnalogSensorList", false).toXML(""), },		
				"visij-ANALOG-SENSOR",
				new String[] { "VisijMini.svg", "Visij-MiniTile-2Way", "Visij-WAITFOR-DARKER"})
				);		
		return d.toXML();
	}

}
