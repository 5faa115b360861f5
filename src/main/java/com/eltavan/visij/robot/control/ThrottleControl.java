/*
 * Sends three fixed integers straight to the driver's driveDirect each time it is fired, then
 * forwards the event. Unlike RoboDriver it checks no lock and applies no clamping or sign
 * handling, so the constructor's values reach the driver unchanged. Its config attaches a slide
 * editor.
 */
package com.eltavan.visij.robot.control;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class ThrottleControl 
	extends VisijElement
	implements EventFiredPipe {
	EventFiredPipe myNotify;
	/**
	 * Set only by the three-argument constructor; the no-argument constructor leaves all three at
	 * zero, which leads to driveDirect(0, 0, 0).
	 */
	int paramA, paramB, paramC;	
	public ThrottleControl(){}
	public ThrottleControl(int a, int b, int c) {
		paramA = a;
		paramB = b;
		paramC = c;
	}
	public void mapPipes(Object[] mappedPipes) {
		myNotify = (EventFiredPipe)mappedPipes[0];
	}
	public void fireEvent(VisijEvent source) {
		source.runtimeHighlight(this);
		if(getContext().driver != null)
			getContext().driver.driveDirect(paramA, paramB, paramC);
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
	    		new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.SlideEditor", false).toXML("")
	    	}, 
	        "visij-ROBODRIVER",
	        new String[] {"VisijMini.svg", "Visij-Standard-2Way"}
	    ));
	    return config.toXML();
	}
}
