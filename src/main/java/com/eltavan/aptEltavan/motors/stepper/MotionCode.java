package com.eltavan.aptEltavan.motors.stepper;

import com.eltavan.apt.PeriodicTimer;

public abstract class MotionCode {

	/**
	 * Passed straight to timer.setPeriod when the motion starts.
	 */
	protected int period; // control motor speed - time is in milliseconds
	
	/**
	 * Returns false if the timer fails to start, and the controller then stays idle.
	 */
	public boolean start(PeriodicTimer timer)
	{
		timer.setPeriod(period); // it is possible to set this to zero
		try{
			timer.start();
			return true;
		}
		catch(Exception e){}
		return false; 
	}

	public abstract boolean step(DualAxisStepperController controller); //take one step
	                                      //the returned value is true while steps remain

}
