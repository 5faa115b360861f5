/*
 * LedDriver preset to turn color code 3 on for every fired event, with an XML definition
 * describing its tile.
 */
package com.eltavan.visij.robot.io;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class BlueLEDOn extends LedDriver {
	
	public BlueLEDOn() {
		// Element id 31, color code 3, state on.
		super(31, 3, true);
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		// The in and out pipes are both EventFiredPipe, matching LedDriver's set-then-forward
		// handling.
		config.addParameter(new VisijDefinition(true, new String[]{"com.eltavan.visij.pipe.EventFiredPipe"}, new String[]{"com.eltavan.visij.pipe.EventFiredPipe"}, null,  
				"LED_BLUE_ON", new String[]{"VisijMini.svg", "Visij-MiniTile-2Way-Borderless", "visij-LED-BLUE-ON" }));
		return config.toXML();
	}
}
