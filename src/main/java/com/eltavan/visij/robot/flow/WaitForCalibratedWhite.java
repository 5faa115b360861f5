/*
 * A wait-for block that passes once an analog sensor's calibrated color equals the fixed code this
 * class supplies. Matching is done by WaitForMatchCalibratedColor; this class adds only that code
 * and its editor and tile description.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class WaitForCalibratedWhite extends WaitForMatchCalibratedColor {
	
	public WaitForCalibratedWhite()
	{
		// visij icon id
		super( 24 );
	}
	
	/**
	 * The integer is stored as the color code that getColor must return for evaluate to pass.
	 */
	public WaitForCalibratedWhite(int sensorId) {
		// hash of the color name "white"
		super(sensorId, 9693);
	}
		
	/**
	 * Gives one EventFiredPipe in each pipe list, an analog-sensor-list editor and the white
	 * calibrated tile art.
	 */
	public String getConfigXML()
	{
		XMLDocHelper d = new XMLDocHelper();
		d.addParameter(new VisijDefinition(true,
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe", },				
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe", },		
				new String[] { new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.AnalogSensorList", false).toXML(""), },		
				"visij-ANALOG-SENSOR",
				new String[] { "VisijMini.svg", "Visij-MiniTile-2Way-Borderless", "Visij-WAITFOR-WHITE-CAL"})
				);		
		return d.toXML();
	}
	
}
