/*
 * A wait-for block that passes once an analog sensor's calibrated color equals the fixed code
 * given here. The comparison is done by WaitForMatchCalibratedColor; this class adds only that
 * code and its editor and tile description.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class WaitForCalibratedYellow extends WaitForMatchCalibratedColor {
	
	public WaitForCalibratedYellow()
	{
		// visij icon id
		super( 26 );
	}
	
	/**
	 * The integer is stored as the color code that getColor must return for evaluate to pass.
	 */
	public WaitForCalibratedYellow(int sensorId) {
		// hash of the color name "yellow"
		super(sensorId, 13641);
	}
	
	/**
	 * Matches the white variant except for the final yellow tile art name.
	 */
	public String getConfigXML()
	{
		XMLDocHelper d = new XMLDocHelper();
		d.addParameter(new VisijDefinition(true,
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe", },				
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe", },		
				new String[] { new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.AnalogSensorList", false).toXML(""), },		
				"visij-ANALOG-SENSOR",
				new String[] { "VisijMini.svg", "Visij-MiniTile-2Way-Borderless", "Visij-WAITFOR-YELLOW-CAL"})
				);		
		return d.toXML();
	}

}
