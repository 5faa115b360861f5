/*
 * Action block that switches a Coach lamp on for each incoming event, then forwards the event,
 * wrapped by forward with this block, to the following block when one is mapped.
 */
package com.eltavan.visij.coach;

import com.eltavan.compatibility.coach.Coach;
import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class LampOn extends VisijElement implements EventFiredPipe {
	
	int myLamp;
	EventFiredPipe myFallThru;
	
	public LampOn(){
		
	}
	
	/**
	 * Stores twice the port as the lamp number: port 1 gives lamp 2, scripted as Lamp(2; On).
	 */
	public LampOn(int port){
		myLamp = 2*port;
	}
	
	public void mapPipes(Object[] mappedPipes) {
		myFallThru = (EventFiredPipe)mappedPipes[0];
	}

	/**
	 * The lamp is set before forwarding, so later blocks run with it already on.
	 */
	public void fireEvent(VisijEvent source) {
		Coach.Lamp(myLamp, true);
		if(myFallThru != null)
			myFallThru.fireEvent(source.forward(this));
	}

	public String getScript() {
		return new StringBuffer("Lamp(").append(String.valueOf(myLamp)).append("; On)").toString();
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		CustomEditorParam headersParam = new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.HeaderList",false);
		VisijDefinition loopCounter = new VisijDefinition(false,
				new String[] {EventFiredPipe.class.getName()},
				new String[] {EventFiredPipe.class.getName()},
				new String[] {
						headersParam.toXML("")
				},
				"visij-LOOPCOUNTER",
				new String[] {"VisijMini.svg", "Visij-MiniTile-2Way", "Visij-CoachLamp-On"}
					);
		config.addParameter(loopCounter);
		return config.toXML();
	}
}
