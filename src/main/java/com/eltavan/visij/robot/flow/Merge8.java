/*
 * Declares an eight-input merge block for the editor; any runtime merging comes from the parent
 * Merge class, and only the configuration returned here differs.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class Merge8 extends Merge {

	/**
	 * Lists eight EventFiredPipe inputs and a single EventFiredPipe output, with no custom editor,
	 * under the visij-MERGE identifier.
	 */
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		/**
		 * Actual Parameter received by Visij Module during initialisation
		 */
		config.addParameter(new VisijDefinition(true, new String[] {
				"com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe",
				"com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe", 
				"com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe",
				"com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe" }, 
				new String [] { "com.eltavan.visij.pipe.EventFiredPipe" }, null, "visij-MERGE",
				new String[] { "VisijMini.svg", "Visij-MiniTile-8to1", "Visij-Merge" }));

		return config.toXML();
	}
}
