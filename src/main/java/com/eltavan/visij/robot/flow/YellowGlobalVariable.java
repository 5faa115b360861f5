/*
 * Supplies the configuration for a global variable tile: getConfigXML wraps one VisijDefinition in
 * a fresh XMLDocHelper and returns that helper's XML.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;

public class YellowGlobalVariable extends VisijElement {

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		// The only editor param is VariableNameEditor with "Yellow" as its argument, and the type
		// string is "GLOBALVARIABLE".
		config.addParameter(new VisijDefinition(false, new String[] {}, new String[] {}, 
				new String[]{new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.VariableNameEditor", false, "Yellow").toXML("")}, 
				"GLOBALVARIABLE", new String[]{"VisijMini.svg", "Visij-MiniTile-EMPTY", "visij-YELLOWGLOBALVARIABLE" }));
		return config.toXML();
	}
}
