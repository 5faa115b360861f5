/*
 * Declares a local variable element, a Variable subclass with no pipes. Its config passes "Black"
 * to a variable-name editor.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class BlackVariable 
	extends Variable {
	public BlackVariable() {
	}
	public String getConfigXML(){
	    XMLDocHelper config = new XMLDocHelper();
	    // The "LOCALVARIABLE" kind is what separates it from BlackGlobalVariable, which uses the
	    // same editor.
	    config.addParameter(new VisijDefinition(
	        false, 
	        new String[0],
	        new String[0],
	    	new String[]{
	    		new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.VariableNameEditor", false, "Black").toXML("")
	    	}, 
	        "LOCALVARIABLE",
	        new String[] {"VisijMini.svg", "Visij-MiniTile-EMPTY", "visij-BLACKVARIABLE"}
	    ));
	    return config.toXML();
	}
}
