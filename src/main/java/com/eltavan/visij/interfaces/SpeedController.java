/*
 * Single-method contract for anything whose speed is set by an integer.
 */
package com.eltavan.visij.interfaces;

public interface SpeedController {

	public void setSpeed(int speed);

}
