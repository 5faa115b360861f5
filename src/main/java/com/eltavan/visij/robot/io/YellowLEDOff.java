/*
 * LedDriver preset to switch color code 1 off for every incoming event, and it also supplies the
 * XML definition of its tile.
 */
package com.eltavan.visij.robot.io;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class YellowLEDOff extends LedDriver {
	
	public YellowLEDOff() {
		// Element id 30, color code 1, state off.
		super(30, 1, false);
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		// EventFiredPipe serves as both the input type and the output type, so the event carries
		// on to the next element.
		config.addParameter(new VisijDefinition(true, new String[]{"com.eltavan.visij.pipe.EventFiredPipe"}, new String[]{"com.eltavan.visij.pipe.EventFiredPipe"}, null,  
				"LED_YELLOW_OFF", new String[]{"VisijMini.svg", "Visij-MiniTile-2Way-Borderless", "visij-LED-YELLOW-OFF" }));
		return config.toXML();
	}
}
