/*
 * Entry block of a graph with no input: bootstrap builds the first event from the runtime info,
 * frame and globals and fires it into the block wired to its single output.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.RuntimeInfo;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class Start extends VisijElement {

	EventFiredPipe myStartingBlock;

	public Start() {
		super(1);
	}

	public void mapPipes(Object[] mappedPipes) {
		// Only the first mapped pipe is kept; it becomes the target of the starting event.
		myStartingBlock = (EventFiredPipe) mappedPipes[0];
	}

	public void bootstrap(RuntimeInfo info, int[] frame, int[] globals) {
		System.out.println("Start1");
		// If nothing is connected, the start does nothing beyond printing.
		if (myStartingBlock != null) {
			System.out.println("Start2");
			myStartingBlock.fireEvent(new VisijEvent(info, this, frame, globals));
		}
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		/**
		 * Actual Parameter received by Visij Module during initialisation
		 */
		config.addParameter(new VisijDefinition(false, null, new String[] { "com.eltavan.visij.pipe.EventFiredPipe" },
				null, "visij-START-LIGHTS",
				new String[] { "VisijMini.svg", "Visij-MiniTile-1Way-Start", "Visij-NEW-START" }));

		return config.toXML();
	}
}
