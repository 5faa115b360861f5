/*
 * Works out which menu items, toolbar buttons and fields are enabled from bit flags held in
 * myState. The public event methods set or clear flags, and each of them ends with a call to
 * doEnables, which recomputes every assigned component from the flags. Component fields are public
 * and set from outside; any left null is skipped. A connection flag is set only after the other
 * two have been cleared.
 */
package com.eltavan.dev.ide.gui;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

/**
 * IDE event driven state engine, flag control system to centralise the enabling of gui items
 */
public class EnableStateModel {

	/**
	 * The values are distinct powers of two, so they combine as separate bits in myState.
	 */
	private static final int STATE_PROJECT_OPEN = 1;
	private static final int STATE_DISCONNECTED = 2;
	private static final int STATE_CONNECTED_BOOTMODE = 4;
	private static final int STATE_CONNECTED_RUNMODE = 8;
	private static final int STATE_UVMFILE_EXISTS = 16;

	public JMenuItem menuNew;
	public JMenuItem menuOpen;
	public JMenuItem menuSave;
	public JMenuItem menuSaveAs;
	public JMenuItem menuOptions;
	public MRUManager menuMRUS;
	public JMenuItem menuExit;
	public JMenuItem menuClose;
	public JMenuItem menuConnect;
	public JMenuItem menuBuild;
	public JMenuItem menuProgram;
	public JMenuItem menuRun;
	
	public JButton buttonNew;
	public JButton buttonOpen;
	public JButton buttonSave;
	public JButton buttonConnect;
	public JButton buttonBuild;
	public JButton buttonProgram;
	public JButton buttonRun;
	
	public JTextField textConnection;
	public JComboBox listSupportedDevices;
	public JComboBox listDebugReleaseMode;
	
	/**
	 * Starts with only the disconnected bit set; the open and built bits start cleared.
	 */
	private int myState;

	public EnableStateModel() {
		myState = STATE_DISCONNECTED;
	}

	/**
	 * OR-ing first makes sure the bit is set, so the subtraction removes just that bit: state 6
	 * cleared of 8 gives 14, then 6. No refresh happens here, so callers run doEnables afterwards.
	 */
	private void clearFlag(int flag) {
		myState |= flag;
		myState -= flag;
	}
	private void setFlag(int flag) {
		myState |= flag;
		doEnables();
	}
	private boolean testFlag(int flag) {
		if ((myState & flag) == flag) {
			return true;
		}
		return false;
	}
	
	//Active methods
	public void openProject() {
		setFlag(STATE_PROJECT_OPEN);
	}
	
	public void closeProject() {
		clearFlag(STATE_PROJECT_OPEN);
		doEnables();
	}
	
	/**
	 * Starting from state 2: clearing 8 leaves 2, clearing 2 leaves 0, and setting 4 gives 4.
	 */
	public void connectedBootmode() {
		clearFlag(STATE_CONNECTED_RUNMODE);
		clearFlag(STATE_DISCONNECTED);
		setFlag(STATE_CONNECTED_BOOTMODE);
	}
	
	public void connectedRunMode() {
		clearFlag(STATE_CONNECTED_BOOTMODE);
		clearFlag(STATE_DISCONNECTED);
		setFlag(STATE_CONNECTED_RUNMODE);
	}
	
	public void disconnected() {
		clearFlag(STATE_CONNECTED_RUNMODE);
		clearFlag(STATE_CONNECTED_BOOTMODE);
		setFlag(STATE_DISCONNECTED);
	}
	
	public void projectBuilt(boolean built) {
		if (built) {
			setFlag(STATE_UVMFILE_EXISTS);
		} else {
			clearFlag(STATE_UVMFILE_EXISTS);
			doEnables();
		}
	}
	
	//State Results
	private boolean isProjectBuilt() {return testFlag(STATE_UVMFILE_EXISTS);}
	private boolean isProjectOpen() {return testFlag(STATE_PROJECT_OPEN);}
	private boolean isInBootmode() {return testFlag(STATE_CONNECTED_BOOTMODE);}
	private boolean isInRunMode() {return testFlag(STATE_CONNECTED_RUNMODE);}
	private boolean isDisconnected() {return testFlag(STATE_DISCONNECTED);}
	
	/**
	 * Disconnected is checked first. With no connection bit set, an empty string is shown.
	 */
	private String getConnectionMode() {
		if (isDisconnected()) {return "NO CONNECTION";}
		if (isInBootmode())	return "BOOTMODE";
		if (isInRunMode())	return "RUNMODE";
		return "";
	}
	
	//Set Enables 
	public void doEnables(){
		if (menuNew!=null) menuNew.setEnabled(!isProjectOpen());
		if (menuOpen!=null) menuOpen.setEnabled(!isProjectOpen());
		if (menuMRUS!=null) menuMRUS.setEnables(!isProjectOpen());		
		if (menuSave!=null)menuSave.setEnabled(isProjectOpen());
		if (menuSaveAs!=null)menuSaveAs.setEnabled(isProjectOpen());
		if (menuClose!=null)menuClose.setEnabled(isProjectOpen());
		
		if (menuOptions!=null) menuOptions.setEnabled(true);
		if (menuExit!=null) menuExit.setEnabled(true);
		
		if (menuBuild!=null) menuBuild.setEnabled(isProjectOpen());
		if (menuConnect!=null) menuConnect.setEnabled(isProjectOpen());
		// Programming needs an open project, a bootmode connection and a built file; running needs
		// only the first two.
		if (menuProgram!=null) menuProgram.setEnabled(isProjectOpen() && isInBootmode() && isProjectBuilt());
		if (menuRun!=null) menuRun.setEnabled(isProjectOpen() && isInBootmode());
		
		// Each button copies the state its menu item was just given, so these lines read the menu
		// fields as well.
		if (buttonNew!=null) buttonNew.setEnabled(menuNew.isEnabled());
		if (buttonOpen!=null) buttonOpen.setEnabled(menuOpen.isEnabled());
		if (buttonSave!=null) buttonSave.setEnabled(menuSave.isEnabled());
		if (buttonBuild!=null) buttonBuild.setEnabled(menuBuild.isEnabled());
		if (buttonConnect!=null) buttonConnect.setEnabled(menuConnect.isEnabled());
		if (buttonProgram!=null) buttonProgram.setEnabled(menuProgram.isEnabled());
		if (buttonRun!=null) buttonRun.setEnabled(menuRun.isEnabled());
		
		if (textConnection!=null) textConnection.setText(getConnectionMode());
		// The device list can change only while no project is open; the debug/release list only
		// while one is open.
		if (listSupportedDevices!=null) listSupportedDevices.setEnabled(!isProjectOpen());
		if (listDebugReleaseMode!=null) listDebugReleaseMode.setEnabled(isProjectOpen());
	}
}
