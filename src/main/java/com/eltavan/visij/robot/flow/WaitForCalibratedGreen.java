/*
 * Calibrated colour wait like the black variant, differing only in the constant, the
 * default-constructor number and the display name.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class WaitForCalibratedGreen extends WaitForMatchCalibratedColor {
	    
	/**
	 * The no-argument path gives the parent 25, whereas the sensor constructor passes sensorId
	 * with a fixed second value.
	 */
	public WaitForCalibratedGreen( ) {
		super(25);
	} 
	
	public WaitForCalibratedGreen(int sensorId) {
		super(sensorId , 0x1AD8);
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
                new String[] { "VisijMini.svg", "Visij-MiniTile-2Way-Borderless", "Visij-WAITFOR-GREEN-CAL" }));

        return config.toXML();
    }

}
