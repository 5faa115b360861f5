package com.eltavan.apt;

/**
 * TASK IS EXPERIMENTAL SO FEATURE AND APIs ARE SUBJECT TO CHANGE
 */

public class DebuggingService {

	/**
	 * Breakpoint calls here always report false and the next-breakpoint lookup always returns -1,
	 * so callers cannot tell whether a breakpoint was set.
	 */
	public static void pause() {	}

	public static void resume() {
	
	}

	public static boolean setBreakpoint(int addr) {
		return false;
	}

	public static boolean clearBreakpoint(int addr) {
		return false;
		
	}

	public static int getNextBreakpoint(int addr) {
		return -1;
	}

	/**
	 * Always reports 0x1000, whatever the device.
	 */
	public static int getImageSize() {
		return 0x1000;
	}

	public static int getImage(int addr) {
		return 0x48;
	}

	/**
	 * Sets a temporary breakpoint at the next line of code in the current
	 * method.
	 */
	public static void stepOver() {
	}

	/**
	 * Sets a breakpoint at the end of the function
	 */
	public static void stepOut() {
	}

}
