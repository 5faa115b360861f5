/*
 * Switch element whose selector is the board's DIP reading, taken from the context's io on each
 * evaluation and handed to the parent Switch. Its XML lists one input pipe and sixteen outputs
 * under the DIP category.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;

/**
 * DIP 16 way switch
 * 
 */

public class DipSwitch16Way extends Switch {

	public DipSwitch16Way() {
		super(false);
	}


	/**
	 * Returns the raw DIP value without masking or range checks, so what it selects depends
	 * entirely on the reading.
	 */
	public int evaluate(VisijEvent source) {
		return getContext().io.getDIP();
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		VisijDefinition visij = new VisijDefinition(true,
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, new String[] {
						"com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe",
						"com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe",
						"com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe",
						"com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe",
						"com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe",
						"com.eltavan.visij.pipe.EventFiredPipe", }, 
						null, "DIP", new String[] {
						"VisijMini.svg", "Visij-MiniTile-1to16", "visij-DIP-SWITCH" });
		config.addParameter(visij);
		return config.toXML();
	}

}
