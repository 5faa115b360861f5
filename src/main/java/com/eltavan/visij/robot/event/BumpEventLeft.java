/*
 * Starts an event chain from a pin change. start() registers this element as the listener of a pin
 * monitor. Each pinChanged call fires the single output pipe with the one event built in the
 * constructor, but only while that event is not active. Setting active before firing means pin
 * changes are dropped until something clears the flag, as EventEnd does on the event it receives.
 */
package com.eltavan.visij.robot.event;

import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.PinEvent;
import com.eltavan.apt.PinListener;
import com.eltavan.apt.PinMonitor;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.RuntimeInfo;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class BumpEventLeft 
	extends VisijElement
	implements PinListener {
	PinMonitor pinMon;
	EventFiredPipe myBumpListener;
	VisijEvent myEvent;
	public BumpEventLeft() {}
	/**
	 * The event is built once here and reused for every firing; the no-argument constructor leaves
	 * myEvent null.
	 */
	public BumpEventLeft(RuntimeInfo ri, int[] frame, int[] globals) {
		myEvent = new VisijEvent(ri, this, frame, globals);
	}
	public void start() {
		try{
			// Any failure while creating or starting the monitor is swallowed, so the element then
			// never receives pin changes.
			pinMon = PeripheralFactoryImpl.factory
				.createPinMonitor(this, 8, 2, 1);
			pinMon.start(6);
		}catch(Exception e){
			//no pins?
		}
	}
	public void pinChanged(PinEvent pe) {
		 if (myBumpListener == null)
			 return;
		VisijEvent view = myEvent;
		// Changes that arrive while the previous chain is still marked active are ignored.
		if (view.active)
			return;
		 // Set before firing, so a pin change during the chain is dropped rather than starting a
		 // second run.
		 view.active = true;
		 myBumpListener.fireEvent(view.forward(this));
	}
	public void mapPipes(Object[] mappedPipes) {
		myBumpListener = (EventFiredPipe)mappedPipes[0];
	}
	public String getConfigXML(){
	    XMLDocHelper config = new XMLDocHelper();
	    config.addParameter(new VisijDefinition(
	        true, 
	        null,
	        new String[] {
	    	    "com.eltavan.visij.pipe.EventFiredPipe"
	    	},
	    	null, 
	        "visij-PUSHBUTTON",
	        new String[] {"VisijMini.svg", "Visij-MiniTile-1Way-Start", "visij-EventBump"}
	    ));
	    return config.toXML();
	}
}
