/*
 * Keeps a fixed-size list of recently opened file paths, stored in IDE settings under /MRUS/MRU,
 * and shows it as numbered menu items. add must run first, since it creates mruList and mrus from
 * the stored list; after that both stay the same length.
 */
package com.eltavan.dev.ide.gui;

import com.eltavan.dev.ide.IDE;

import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class MRUManager{
	private JMenuItem[] mruList; 
	private java.util.Vector mrus; 
	private IDE ide;

	public MRUManager(IDE initIde) { 
		ide=initIde;
	}   

	protected void add(JMenu menu, ActionListener listener) {
		String[] mruValues = ide.getIDESettings().queryPropertyList("/MRUS/MRU");
		mruList = new JMenuItem[mruValues.length];         
		mrus = new java.util.Vector();          
		for(int i = 0; i < mruList.length; i++) {             
			mruList[i]=new JMenuItem();             
			mruList[i].addActionListener(listener);      
			mrus.addElement(mruValues[i]);
			mruList[i].setVisible(false);
			menu.add(mruList[i]);    
		}         
		updateMenus();
	}  

	protected void open(File fileOpen) {
		String filename = fileOpen.getAbsolutePath();

		if(mrus!=null)       { 
			if (mrus.contains(filename)) mrus.remove(filename); 
			else mrus.remove(mrus.lastElement());
			mrus.insertElementAt(filename, 0);               
			ide.getIDESettings().setPropertyList("/MRUS/MRU", getMRUValues());
			ide.save();
			updateMenus();
		}             
	}  
	
	private String[] getMRUValues() {
		String[] values = new String[mrus.size()]; 		
		mrus.copyInto(values);
		return values; 
	} 

	private String trimName(String mru) {
		return mru; 
	} 

	private void updateMenus() {
		for(int i = 0; i < mrus.size(); i++)            
		{     
			String mru = (String)mrus.elementAt(i);     
			// "." marks an empty slot, and its item is hidden.
			if (mru.equals(".")) mruList[i].setVisible(false);
			else {
				mruList[i].setText(String.valueOf(i + 1) + " " + trimName(mru));
				mruList[i].setVisible(true);
			}
		}
	} 

	public File getFile(String mruName) {
		// The index comes from the label's first character: "3 C:\p.xml" gives index 2. Only
		// labels 1 to 9 are handled.
		int index = Integer.parseInt(mruName.substring(0,1)) -1;
		
		String fileName = (String) mrus.elementAt(index);
		File file = new File(fileName);
		if (file.exists()==false) {
			// A missing file is removed and "." is appended, keeping the size equal to mruList's
			// length.
			mrus.remove(index);
			mrus.addElement(".");
			updateMenus();
			return null;
		}
		return file;
	} 

	public void setEnables(boolean enable) {
		if (mruList!=null) 
		for (int i=0; i<mruList.length; i++) mruList[i].setEnabled(enable);
	} 
}
