/*
 * Palette element that only describes itself: its XML declares no pipes, just a variable-name
 * editor, under the GLOBALVARIABLE category, and it has no event handling of its own.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;

/**
 * Global Variable
 * 
 * Stores a Global Variable
 * 
 * 
 */

public class GlobalVariable extends VisijElement {

	public GlobalVariable() {
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		// The editor param takes no preset name, unlike the green variant, which passes Green.
		VisijDefinition visij = new VisijDefinition(false, new String[] {},
				new String[] {},
				new String[] { new CustomEditorParam(
						"org.jaldeLin.sim.components.visij.editors.VariableNameEditor",
						false).toXML("") }, "GLOBALVARIABLE", new String[] {
						"VisijMini.svg", "Visij-MiniTile-EMPTY",
						"visij-GLOBALVARIABLE" });
		config.addParameter(visij);
		return config.toXML();
	}

}
