/*
 * Builds the configuration XML for a local variable tile whose behaviour comes from Variable, so
 * only getConfigXML is defined here.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class YellowVariable extends Variable {

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		// Same shape as the global form but typed "LOCALVARIABLE"; VariableNameEditor again gets
		// "Yellow".
		config.addParameter(new VisijDefinition(false, new String[] {}, new String[] {}, 
				new String[]{new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.VariableNameEditor", false, "Yellow").toXML("")}, 
				"LOCALVARIABLE", new String[]{"VisijMini.svg", "Visij-MiniTile-EMPTY", "visij-YELLOWVARIABLE" }));
		return config.toXML();
	}

}
