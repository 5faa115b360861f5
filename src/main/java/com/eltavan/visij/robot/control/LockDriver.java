/*
 * Pass-through event step that records each incoming event in RoboDriver's static locked field
 * before forwarding it; mapPipes clears that field. Because the field is static, it is shared by
 * all instances rather than held per element.
 */
package com.eltavan.visij.robot.control;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class LockDriver extends VisijElement implements EventFiredPipe {
	EventFiredPipe myNotify;

	@Override
	public void mapPipes(Object[] mappedPipes) {
		// Only the first mapped pipe is used, and an empty array throws.
		myNotify = (EventFiredPipe) mappedPipes[0];
		RoboDriver.locked = null;
	}

	@Override
	public void fireEvent(VisijEvent source) {
		RoboDriver.locked = source;
		// With no mapped pipe, the event is still recorded but goes no further.
		if(myNotify!=null){
			myNotify.fireEvent(source.forward(this));
		}
	}

	@Override
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		config.addParameter(new VisijDefinition(true,
				// List of pipes this action can bind to
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe" },
				// List of pipes this action can offer
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe" },
				// custom editor
				null,
				// microclimate name
				"visij-ROBODRIVER",
				// SVG resources
				new String[] { "VisijMini.svg", "Visij-MiniTile-2Way", "visij-LOCK" }));
		return config.toXML();
	}

}
