/*
 * Component that starts hidden and adds no behaviour of its own.
 */
package com.eltavan.gui;

public class MenuBar extends ActionComponent {

	public MenuBar() {
		visible = false;
	}
}
