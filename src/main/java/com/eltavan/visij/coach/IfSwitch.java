/*
 * Branch condition that tests an analog reading from the Coach compatibility layer. evaluate
 * compares the value on the stored channel against a fixed threshold, getScript writes the same
 * test as script text, and getConfigXML describes the block for the editor.
 */
package com.eltavan.visij.coach;

import com.eltavan.compatibility.coach.Coach;
import com.eltavan.config.xml.ListParameter;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.robot.flow.Branch;

public class IfSwitch extends Branch {

	int mySwitch;

	public IfSwitch(){
		
	}
	
	public IfSwitch(int port){
		mySwitch = port;
	}
	
	/**
	 * True only when the reading is strictly above 3, so a reading of 4 passes and 3 fails; the
	 * incoming event itself is not inspected.
	 */
	public boolean evaluate(VisijEvent source) {
		if(Coach.MeasuredValue(mySwitch) > 3)
			return true;
		return false;
	}

	public String getScript() {
		return new StringBuffer("MeasuredValue(").append(String.valueOf(mySwitch)).append(")").toString();
	}
	

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		VisijDefinition loopCounter = new VisijDefinition(true,
				new String[] {EventFiredPipe.class.getName()},
				new String[] {EventFiredPipe.class.getName(), EventFiredPipe.class.getName()},
				new String[] {
					(new ListParameter("Time Format", "dropdown", "AN1",
										"Analog Input Channel (int)", new String[] {"AN1", "AN2", "AN3", "AN4"})).toXML()
				},
				"visij-LOOPCOUNTER",
				new String[] {"VisijMini.svg", "Visij-MiniTile-3Way", "visij-COACH-SWITCH"}
					);
		config.addParameter(loopCounter);
		return config.toXML();
	}

}
