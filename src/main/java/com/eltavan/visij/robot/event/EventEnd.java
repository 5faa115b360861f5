/*
 * Ends an event chain: when fired it marks the received event inactive and forwards nothing. Its
 * config declares one input pipe and no output.
 */
package com.eltavan.visij.robot.event;

import com.eltavan.apt.PinMonitor;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class EventEnd 
	extends VisijElement
	implements EventFiredPipe {
	PinMonitor pinMon;
	EventFiredPipe myBumpListener;
	VisijEvent myEvent;
	public void fireEvent(VisijEvent source) {
		// Clearing active lets a source that checks the flag, as BumpEventLeft does, fire again if
		// it holds this same event object.
		source.active = false;
	}
	public String getConfigXML(){
	    XMLDocHelper config = new XMLDocHelper();
	    config.addParameter(new VisijDefinition(
	        true, 
	        new String[] {
	    	    "com.eltavan.visij.pipe.EventFiredPipe"
	    	},
	        null,
	    	null, 
	        "visij-PUSHBUTTON",
	        new String[] {"VisijMini.svg", "Visij-MiniTile-1Way-End", "visij-Finish-Event"}
	    ));
	    return config.toXML();
	}
}
