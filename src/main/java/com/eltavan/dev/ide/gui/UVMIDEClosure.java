/*
 * Window listener that ends the JVM with status 0 as soon as the window starts closing.
 */
package com.eltavan.dev.ide.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class UVMIDEClosure extends WindowAdapter {

	final UVMIDE owner;
	
	UVMIDEClosure(UVMIDE uvmide) {
		owner = uvmide;

	}
	
	public void windowClosing(WindowEvent e)
    {
		System.exit(0);
	}
}
