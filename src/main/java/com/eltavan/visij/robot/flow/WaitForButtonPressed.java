/*
 * Holds the event until a button reads pressed, then forwards it through WaitFor.service.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;

public class WaitForButtonPressed extends WaitFor {

	/**
	 * Button index passed to getButton; 0 with the no-argument constructor.
	 */
	byte buttonId;

	public WaitForButtonPressed() {
		super(20);
	}

	public WaitForButtonPressed(byte button) {
		super(20);
		this.buttonId = button;
	}

	public boolean evaluate(VisijEvent source) {
		// Polled on every service call while an event waits; true releases it.
		return getContext().io.getButton(buttonId);
	}
	
    public String getConfigXML() {
        XMLDocHelper config = new XMLDocHelper();
        
        // Shares the ButtonEditor and visij-PUSHBUTTON identifier with the release block; only the
        // display list differs.
        config.addParameter(new VisijDefinition(true,
                new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, new String [] {
		            new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.ButtonEditor",
		            				false).toXML("") }, 
            "visij-PUSHBUTTON",	new String[] { "VisijMini.svg", "Visij-MiniTile-2Way-Borderless", "visij-BUTTONPRESS"  }));
        
        return config.toXML();
        
    }

}
