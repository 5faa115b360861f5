/*
 * Mirror of the pressed wait: the event is held until getButton reports false for the chosen
 * button.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;

public class WaitForButtonReleased extends WaitFor {

	/**
	 * Defaults to 0.
	 */
	byte buttonId;

	/**
	 * Unlike the pressed variant, both constructors use WaitFor's no-argument constructor, so no
	 * id is passed to VisijElement.
	 */
	public WaitForButtonReleased() {
	}

	public WaitForButtonReleased(byte button) {
		this.buttonId = button;
	}

	public boolean evaluate(VisijEvent source) {
		// A button that is already released lets the event through on the first poll.
		return (getContext().io.getButton(buttonId) == false);
	}
	
    public String getConfigXML() {
        XMLDocHelper config = new XMLDocHelper();
        config.addParameter(new VisijDefinition( true,
                new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, 
                new String [] { new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.ButtonEditor",
                						false).toXML("") }	, 
                "visij-PUSHBUTTON",
                new String[] { "VisijMini.svg", "Visij-MiniTile-2Way", "visij-BUTTONRELEASE"  }));
        
        return config.toXML();
        
    }

}
