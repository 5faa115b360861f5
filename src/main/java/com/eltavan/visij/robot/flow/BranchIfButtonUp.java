/*
 * Branch element that routes on one button of the context's io: evaluate returns getButton
 * unchanged, so a true reading takes the branch pipe and a false reading the loop pipe.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;

public class BranchIfButtonUp extends Branch {

	byte buttonId;
	
	public BranchIfButtonUp(){
		super();
	}
	
	public BranchIfButtonUp(byte button){
		buttonId = button;
	}
	
	@Override
	public boolean evaluate(VisijEvent source) {
		return getContext().io.getButton(buttonId);
	}
	
	/**
	 * Declares one event input, two event outputs, a button editor parameter and the tile images.
	 */
	public String getConfigXML(){
		XMLDocHelper config = new XMLDocHelper();
		config.addParameter(new VisijDefinition(true,new String[]{"com.eltavan.visij.pipe.EventFiredPipe"},new String[]{"com.eltavan.visij.pipe.EventFiredPipe","com.eltavan.visij.pipe.EventFiredPipe"},new String[]{new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.ButtonEditor",false).toXML("")},"visij-ANALOG-SENSOR",new String[]{"VisijMini.svg","Visij-MiniTile-3Way","visij-BRANCH-BUTTONDOWN"}));
		return config.toXML();
	}

}
