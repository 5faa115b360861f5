/*
 * Contract with two argument-free commands, run and halt.
 */
package com.eltavan.visij.motion;

public interface SpeedControl {

	public void run();
	
	public void halt();
}
