/*
 * Behaviour with id 46 whose run only clears the context's current behaviour.
 */
package com.eltavan.visij.robot.behavior;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class NoBehavior extends Behaviour{
	public NoBehavior() {
		super(46);
	}
	
	public void doBehavior() {
		// Undoes the registration fireEvent made, leaving the context's behaviour set to null.
		getContext().setBehaviour(null);
	}
	
	public String getConfigXML() {
		XMLDocHelper config=new XMLDocHelper();
		config.addParameter(new VisijDefinition(false,
				new String[] {"com.eltavan.visij.pipe.EventFiredPipe"},
				new String[] {"com.eltavan.visij.pipe.EventFiredPipe"},
				null,
				"visij-DRIVER",
				new String[] {"VisijMini.svg", "Visij-MiniTile-2Way-Borderless", "visij-DRIVER-NONE"}
		));
		return config.toXML();
	}
}
