package com.eltavan.examples.net.gui;

/**
 * The remote GUI demo: the GUI display and mouse services show the chip's
 * desktop on a PC.
 */
public class DemoRemoteGUI {

	/**
	 * Set while the demo hands the chip's pending events on; the mouse service
	 * sends pointer events to its client only then.
	 */
	public static boolean doingEvent;
}
