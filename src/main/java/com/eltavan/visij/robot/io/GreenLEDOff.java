/*
 * LedDriver preset to switch color code 2 off when an event arrives, publishing an XML definition
 * of its tile.
 */
package com.eltavan.visij.robot.io;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class GreenLEDOff extends LedDriver {
	
	public GreenLEDOff() {
		// Element id 34, color code 2, state off.
		super(34, 2, false);
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		// The single parameter declares EventFiredPipe as both input and output, so the event
		// continues down the chain.
		config.addParameter(new VisijDefinition(true, new String[]{"com.eltavan.visij.pipe.EventFiredPipe"}, new String[]{"com.eltavan.visij.pipe.EventFiredPipe"}, null,  
				"LED_GREEN_OFF", new String[]{"VisijMini.svg", "Visij-MiniTile-2Way-Borderless", "visij-LED-GREEN-OFF" }));
		return config.toXML();
	}
}
