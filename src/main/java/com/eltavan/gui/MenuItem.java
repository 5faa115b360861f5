/*
 * Holds a label fixed at construction and returns it unchanged.
 */
package com.eltavan.gui;

public class MenuItem { 

	private String myLabel;

	public MenuItem(String label) {
		myLabel = label;
	}

	public String getLabel() {
		return myLabel;
	}
}
