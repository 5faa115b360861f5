/*
 * Carries a command string from a GUI component to an ActionListener, returned unchanged by
 * getActionCommand.
 */
package com.eltavan.gui.event;

import com.eltavan.apt.EventObject;

/**
 * @eltavan.ignore
 */
public class ActionEvent extends EventObject {
	String actionCommand;
	
	public ActionEvent(Object source, String command) {
		actionCommand = command;
	}
	
	
	public String getActionCommand() {
		return actionCommand;
	}
}
