/*
 * Green version of the global variable tile: no pipes, a variable-name editor given the preset
 * Green, and the GLOBALVARIABLE category with its own image name.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;

/**
 * Green Global Variable
 * 
 */

public class GreenGlobalVariable extends VisijElement {

	public GreenGlobalVariable() {
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		// Only the editor's third argument and the tile name differ from GlobalVariable.
		VisijDefinition visij = new VisijDefinition(false, new String[] {},
				new String[] {},
				new String[] { new CustomEditorParam(
						"org.jaldeLin.sim.components.visij.editors.VariableNameEditor",
						false, "Green").toXML("") }, "GLOBALVARIABLE",
				new String[] { "VisijMini.svg", "Visij-MiniTile-EMPTY",
						"visij-GREENGLOBALVARIABLE" });
		config.addParameter(visij);
		return config.toXML();
	}

}
