/*
 * Holds only an empty main method, so running it has no effect.
 */
package com.eltavan.net.stack;

public class TCP {
	public static void main(String[] args) {
	}
}
