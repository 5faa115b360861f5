/*
 * Contract for a stepper motor driver: directional stepping, a position read-back, start and stop,
 * and a lock count.
 */
package com.eltavan.apt;

public interface StepperMotorController {

	public void stepResponse( int direction , byte number );

	public void stepLinear( int direction , int number );

	public long getPosition();

	public void start() throws PeripheralUnavailableException;

	public void stop();

	public int lockCount();
}
