/*
 * Branch whose evaluate result never changes, described as a two-way return tile with one input
 * pipe and one output pipe.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;

/**
 * Infinite loop: the condition never holds, so the loop is always taken.
 * 
 */

public class LoopAlways extends Branch {

	public LoopAlways() {
	}

	/**
	 * Returns false on every call without reading sensors, the event or any state.
	 */
	public boolean evaluate(VisijEvent source) {
		return false;
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		VisijDefinition visij = new VisijDefinition(true,
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, new String[] {
						"com.eltavan.visij.pipe.EventFiredPipe" }, null, "visij-LOOPCOUNTER",
				new String[] { "VisijMini.svg", "Visij-MiniTile-2WayReturn", "Visij-LoopAlways" });
		config.addParameter(visij);
		return config.toXML();
	}
}
