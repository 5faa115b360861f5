/*
 * Builds a two-axis stepper controller from the platform's peripheral factory, makes one line
 * move, then processes events forever.
 */
package com.eltavan.examples.apps.stepper;

import com.eltavan.UVMRunnable;
import com.eltavan.aptEltavan.motors.stepper.DualAxisStepperController;

public class StepperDemo extends UVMRunnable {

	public void run() {
		
        DualAxisStepperController motors = new DualAxisStepperController(
        		getPeripheralFactory(), 3);

        motors.lineTo(100, 50, 10);
        
		while (true) {
			doEvents();
		}
		
	}

}
