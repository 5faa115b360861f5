/*
 * Carries a fixed gear, speed and steering and, each time it is fired, highlights itself and sends
 * them to the context's driver, then forwards the event along its one output pipe. A static lock
 * shared by every instance can hold driving to a single source event, and UnLockDriver clears that
 * lock.
 */
package com.eltavan.visij.robot.control;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class RoboDriver 
	extends VisijElement
	implements EventFiredPipe {
	/**
	 * Filled from slot 0 by mapPipes; while it is null the chain stops at this element.
	 */
	EventFiredPipe myNotify;
	byte myGear;
	int mySpeed;
	int mySteering;
	/**
	 * Static, so one value is shared by every RoboDriver; while it is non-null, only the event
	 * equal to it may drive.
	 */
	static VisijEvent locked;
	
	public RoboDriver(){
		super(3);
	}
	public RoboDriver(int gear, int speed, int steering) {
		// Stored as a byte, so a gear outside -128..127 wraps.
		myGear = (byte)gear;
		mySpeed = speed;
		mySteering = steering;
	}
	public RoboDriver(int visijId) {
		super(visijId);
	}
	public void mapPipes(Object[] mappedPipes) {
		myNotify = (EventFiredPipe)mappedPipes[0];
	}
	public void fireEvent(VisijEvent source) {
		source.runtimeHighlight(this);
		// A null driver skips driving, but the event is still forwarded below.
		if(getContext().driver != null && (locked == null || locked == source))
			getContext().driver.drive(myGear, mySpeed, mySteering);
		if (myNotify != null)
			myNotify.fireEvent(source.forward(this));	
	}
	
	public String getConfigXML(){
	    XMLDocHelper config = new XMLDocHelper();
	    config.addParameter(new VisijDefinition(
	        false, 
	        new String[] {
	    	    "com.eltavan.visij.pipe.EventFiredPipe"
	    	},
	        new String[] {
	    	    "com.eltavan.visij.pipe.EventFiredPipe"
	    	},
	    	new String[] {
	    		new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.RoboDriver", false).toXML("")
	    	}, 
	        "visij-ROBODRIVER",
	        new String[] {"VisijMini.svg", "Visij-Standard-T-2Way"}
	    ));
	    return config.toXML();
	}
}
