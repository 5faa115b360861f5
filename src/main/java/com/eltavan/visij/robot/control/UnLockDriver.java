/*
 * Clears the lock shared by every RoboDriver when fired, so any later event may drive again, then
 * forwards the event along its single output pipe.
 */
package com.eltavan.visij.robot.control;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class UnLockDriver 
	extends VisijElement
	implements EventFiredPipe {
	EventFiredPipe myNotify;

	public void mapPipes(Object[] mappedPipes) {
		myNotify = (EventFiredPipe)mappedPipes[0];
	}

 	public void fireEvent(VisijEvent source) {
 		// With locked null, the check in RoboDriver.fireEvent passes for every source event.
 		RoboDriver.locked = null;
		if (myNotify != null)
			myNotify.fireEvent(source.forward(this));	
	}

 	public String getConfigXML(){
	    XMLDocHelper config = new XMLDocHelper();
	    config.addParameter(new VisijDefinition(
	        true, 
	        new String[] {
	    	    "com.eltavan.visij.pipe.EventFiredPipe"
	    	},
	        new String[] {
	    	    "com.eltavan.visij.pipe.EventFiredPipe"
	    	},
	    	null, 
	        "visij-ROBODRIVER",
	        new String[] {"VisijMini.svg", "Visij-MiniTile-2Way", "visij-UNLOCK"}
	    ));
	    return config.toXML();
	}
}
