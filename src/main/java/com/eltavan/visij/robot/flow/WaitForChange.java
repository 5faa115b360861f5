/*
 * A wait-for block that blocks its caller until an analog sensor's raw reading moves at least 50
 * away from where it started, in either direction. It polls in a tight loop and also gives up when
 * the context stops running.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.debug.Debug;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.robot.platform.AnalogSensor;

public class WaitForChange extends WaitFor {

	EventFiredPipe myContinue;
	
	public WaitForChange()
	{
		// visij icon id
		super( 22 );
	}
	
	int mySensorId;
	
	/**
	 * Any exception from the sleep, including an interrupt, is ignored, so the loop's only exits
	 * are the two conditions in evaluate.
	 */
	private void sleepABit()
	{
		try { Thread.sleep(1); } catch (Exception e) { } 
	} 
	
	public WaitForChange(int sensorId)
	{
		mySensorId = sensorId;
	}

	
	/**
	 * Waits 100 ms before taking the start reading, then spins. For a start of 300, it exits at
	 * 250 or below, or at 350 or above. It returns true both on a real change and when the context
	 * stops running; it returns false only if a call throws.
	 */
	@Override
	public boolean evaluate(VisijEvent source) {
		try
		{ 
			
			try { Thread.sleep(100); } catch (Exception e) { }
			AnalogSensor s = getContext().getAnalogSensor(mySensorId);
			int startValue = s.getRawSensorValue(); 				
			System.out.println("\r\n" + "Wait for Change Evaluate -- "); 
			System.out.println(startValue);
 
			while (getContext().running && Math.abs(startValue - s.getRawSensorValue() ) < 50) 
			{
				Thread.yield();
				Debug.beginDebug();
				sleepABit();
				Debug.endDebug();				
				
			}			
			
			return true;
		}
		catch (Exception e)
		{
			return false;
		}

	}
	
	/**
	 * The editor is a plain analog sensor list, so no compare value is configured.
	 */
	public String getConfigXML()
	{
		XMLDocHelper d = new XMLDocHelper();
		d.addParameter(new VisijDefinition(true,
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe", },				
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe", },		
				new String[] { new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.AnalogSensorList", false).toXML(""), },		
				"visij-ANALOG-SENSOR",
				new String[] { "VisijMini.svg", "Visij-MiniTile-2Way-Borderless", "Visij-WAITFOR-CHANGE"})
				);		
		return d.toXML();
	}

}
