/*
 * LedDriver preset to switch color code 1 on when an event is fired into it, plus an XML
 * description of its tile.
 */
package com.eltavan.visij.robot.io;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class YellowLEDOn extends LedDriver {
	
	public YellowLEDOn() {
		// Element id 29, color code 1, state on.
		super(29, 1, true);
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		// Input and output pipes are both EventFiredPipe, so the event continues after the LED
		// changes.
		config.addParameter(new VisijDefinition(true, new String[]{"com.eltavan.visij.pipe.EventFiredPipe"}, new String[]{"com.eltavan.visij.pipe.EventFiredPipe"}, null,  
				"LED_YELLOW_ON", new String[]{"VisijMini.svg", "Visij-MiniTile-2Way-Borderless", "visij-LED-YELLOW-ON" }));
		return config.toXML();
	}
}
