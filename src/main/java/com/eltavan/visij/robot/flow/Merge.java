/*
 * Collects events from its inputs and passes them on later: fireEvent only stores the forwarded
 * event, and service delivers it to the single output. One slot holds the event, so an arrival
 * before the next service call replaces the one waiting.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

/**
 * Merges inputs into one output; a received event is passed on at the next service call.
 * 
 * 
 */

public class Merge extends VisijElement implements EventFiredPipe {
	
	EventFiredPipe myOutput;
	private VisijEvent waiting;
	
	public Merge() {
		super(15);
	}

	public void mapPipes(Object[] mappedPipes) {
		myOutput = (EventFiredPipe) mappedPipes[0];
	}

	public void fireEvent(VisijEvent source) {
		waiting = source.forward(this);
	}

	// Fires the queued event, if any, to the output.
	public boolean service() {
		if (waiting != null) {
			VisijEvent fireMe = waiting;
			// The slot is cleared before firing, so an event that comes back into this merge
			// during the output call is kept for the next service.
			waiting = null;
			
			if (myOutput != null) {
				myOutput.fireEvent(fireMe);
			}
		}
		return false;
	}
	
	  public String getConfigXML()
	  {
	    XMLDocHelper config = new XMLDocHelper();
	    
	        VisijDefinition visij = new VisijDefinition(true, new String[] { "com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe"}, new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, null, "visij-MERGE", new String[]{
	                        "VisijMini.svg",
	                        "Visij-MiniTile-3Way-TX",
	                        "Visij-Merge"
	        });
	
	    config.addParameter(visij);
	    
	    return config.toXML();
	  }

	
}
