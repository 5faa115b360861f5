/*
 * Calibrated colour wait whose matching lives in WaitForMatchCalibratedColor; this class picks the
 * colour constant and the editor settings.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class WaitForCalibratedBlack extends WaitForMatchCalibratedColor {
	
	/**
	 * The default constructor passes 23 to the single-int parent constructor, while the sensor
	 * constructor adds a fixed second value.
	 */
	public WaitForCalibratedBlack( ) {
		super(23);
	}
	
	public WaitForCalibratedBlack(int sensorId) {
		super(sensorId , 0xED0);
	}
	
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();

		/**
		 * Actual Parameter received by Visij Module during initialisation
		 */
		config.addParameter(new VisijDefinition(true, new String[] { "com.eltavan.visij.pipe.EventFiredPipe" },
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, new String[] { 
						new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.AnalogSensorList", false).toXML("") }
 , "visij-ANALOG-SENSOR",
				new String[] { "VisijMini.svg", "Visij-MiniTile-2Way-Borderless", "Visij-WAITFOR-BLACK-CAL" }));

		return config.toXML();
	}
	
}
