/*
 * Provides an entry point whose main method returns immediately.
 */
package com.eltavan.gui;

public class ICDHost {
	public static void main(String[] args) {}
}
