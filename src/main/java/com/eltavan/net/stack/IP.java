/*
 * Declares a class whose main method does nothing when run.
 */
package com.eltavan.net.stack;

public class IP {
	public static void main(String[] args) {
	}
}
