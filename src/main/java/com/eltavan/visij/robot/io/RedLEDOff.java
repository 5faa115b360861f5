/*
 * LedDriver preset to turn color code 0 off on each fired event, together with the XML definition
 * of its tile.
 */
package com.eltavan.visij.robot.io;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class RedLEDOff extends LedDriver {
	
	public RedLEDOff() {
		// Element id 28, color code 0, state off.
		super(28, 0, false);
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		// EventFiredPipe appears as both input and output, so events pass through after the LED is
		// set.
		config.addParameter(new VisijDefinition(true, new String[]{"com.eltavan.visij.pipe.EventFiredPipe"}, new String[]{"com.eltavan.visij.pipe.EventFiredPipe"}, null,  
				"LED_RED_OFF", new String[]{"VisijMini.svg", "Visij-MiniTile-2Way-Borderless", "visij-LED-RED-OFF" }));
		return config.toXML();
	}
}
