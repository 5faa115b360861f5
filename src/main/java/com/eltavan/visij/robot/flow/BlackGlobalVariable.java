/*
 * Declares a global variable element with no input or output pipes. Its config passes "Black" to a
 * variable-name editor; all runtime behavior comes from VisijElement.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;

public class BlackGlobalVariable
	extends VisijElement {
	public BlackGlobalVariable(){

	}
	public String getConfigXML(){
	    XMLDocHelper config = new XMLDocHelper();
	    // Empty pipe arrays rather than null mean no connections at all.
	    config.addParameter(new VisijDefinition(
	        false, 
	        new String[0],
	        new String[0],
	    	new String[]{
	    		new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.VariableNameEditor", false, "Black").toXML("")
	    	}, 
	        "GLOBALVARIABLE",
	        new String[] {"VisijMini.svg", "Visij-MiniTile-EMPTY", "visij-BLACKGLOBALVARIABLE"}
	    ));
	    return config.toXML();
	}
}
