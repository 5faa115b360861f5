/*
 * Variable subclass that replaces only the XML description: no pipes and a name editor with the
 * Green preset, under the LOCALVARIABLE category rather than GLOBALVARIABLE.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

/**
 * GreenVariable
 * 
 * Internal Green Variable Names
 * 
 * 
 */

public class GreenVariable extends Variable {

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		// Everything apart from this description comes unchanged from Variable.
		VisijDefinition visij = new VisijDefinition(false, new String[] {},
				new String[] {},
				new String[] { new CustomEditorParam(
						"org.jaldeLin.sim.components.visij.editors.VariableNameEditor",
						false, "Green").toXML("") }, "LOCALVARIABLE",
				new String[] { "VisijMini.svg", "Visij-MiniTile-EMPTY",
						"visij-GREENVARIABLE" });
		config.addParameter(visij);
		return config.toXML();
	}

}
