/*
 * Colour-matching wait whose matching lives in WaitForMatchColor; this class fixes the colour
 * constant and supplies the editor settings.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class WaitForBlack extends WaitForMatchColor {

		public WaitForBlack( ) {
			super();
		}
		
		public WaitForBlack(int sensorId, int defaultValue) {
			// The third argument is a fixed constant for this block; the sensor id and default
			// value come from the caller.
			super(sensorId , defaultValue, 0xED0);
		}

	    public String getConfigXML() {
	        XMLDocHelper config = new XMLDocHelper();
	                                
	        // The editor receives an extra Black argument alongside the analog sensor settings.
	        config.addParameter(new VisijDefinition(true,
	                new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, new String[] {
		 	        		new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.AnalogSensorWithDefaultColor",
		 	        						false, "Black").toXML("") }, 
		"visij-ANALOG-SENSOR",
	                new String[] { "VisijMini.svg", "Visij-MiniTile-2Way", 
					"Visij-WAITFOR-BLACK"}));
	        
	        return config.toXML();
	        
	    }

}
