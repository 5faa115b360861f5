/*
 * Callback interface: implementers receive each ActionEvent through actionPerformed.
 */
package com.eltavan.gui.event;

/**
 * @eltavan.ignore
 */
public interface ActionListener {
	public void actionPerformed(ActionEvent e);
}
