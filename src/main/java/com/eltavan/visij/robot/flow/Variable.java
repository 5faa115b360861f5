/*
 * Editor-only block with no input or output pipes; its runtime behaviour is whatever VisijElement
 * provides, and it contributes only the configuration below.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;

public class Variable extends VisijElement {

	public Variable() {
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		/**
		 * Actual Parameter received by Visij Module during initialisation
		 */
		config.addParameter(new VisijDefinition(false, new String[] { }, new String[] { }, 
				new String[] { new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.VariableNameEditor", false).toXML("") },
				 "LOCALVARIABLE", new String[] { "VisijMini.svg", "Visij-MiniTile-EMPTY", "visij-VARIABLE" }));

		return config.toXML();
	}
}
