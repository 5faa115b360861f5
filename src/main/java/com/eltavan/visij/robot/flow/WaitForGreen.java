/*
 * A wait-for block that passes when an analog sensor's calibrated value is within 5 of a
 * configured value. The matching is done in WaitForMatchColor; this class adds the editor preset
 * to Green and the tile art.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class WaitForGreen extends WaitForMatchColor {
	
	public WaitForGreen()
	{
		
	}
	
	/**
	 * The sensor id and default value drive the comparison.
	 */
	public WaitForGreen(int sensorId, int defaultValue) {
		// hash of the color variable "green"
		super(sensorId, defaultValue, 6872);
	}
		
	/**
	 * The extra Green argument to the editor sets its default color choice.
	 */
	public String getConfigXML()
	{
		XMLDocHelper d = new XMLDocHelper();
		d.addParameter(new VisijDefinition(true,
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe", },				
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe", },		
				new String[] { new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.AnalogSensorWithDefaultColor", false, "Green").toXML(""), },		
				"visij-ANALOG-SENSOR",
				new String[] { "VisijMini.svg", "Visij-MiniTile-2Way", "Visij-WAITFOR-GREEN"})
				);		
		return d.toXML();
	}

	
}
