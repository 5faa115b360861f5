/*
 * Interface for adding tree nodes: Add takes a parent, reference id, text, icon and tooltip and
 * returns a String. The IMAGE_ strings are values for its icon argument.
 */
package com.eltavan.dev.ide.dev.pluginAPI;

public interface TreeView {
	public static final String IMAGE_ROOT = "root";
	public static final String IMAGE_DEVICE = "device";
	public static final String IMAGE_CLOCK = "clock";
	public static final String IMAGE_UART = "uart";
	public static final String IMAGE_ADC = "adc-port";
	public static final String IMAGE_SLIP = "slip";
	public static final String IMAGE_CLASS = "class";
	public static final String IMAGE_BOOTLOADER = "bootloader";
	String Add (String parent, String refID, String text, String icon, String toolTip); 
}
