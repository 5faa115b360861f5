package com.eltavan.visij.robot.behavior;

import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.StepperMotorController;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class SnoutFollowBlack extends Behaviour {
	StepperMotorController snout;
	private boolean followBlack;
	int notListeningCountner;

	@Override
	public void stopBehaving() {
		// This needs an earlier doBehavior call, because snout is null until then.
		snout.stop();
		snout = null;
	}
	@Override
	public void doBehavior() {
		// The snout is created lazily on the first call and recreated after stopBehaving clears
		// it. Any failure in start() is swallowed, so driving goes on with an unstarted
		// controller.
		if (snout == null){
			snout = PeripheralFactoryImpl.factory.createStepperMotorController();
			try {snout.start();}catch(Exception e){}
		}
		// This differs from SnoutFollowYellow only in the second argument: 0 here, 1 there.
		snout.stepResponse(0, (byte)0);
		int position = (int)snout.getPosition();
		int absPosition = Math.abs(position);
		int steering = 0;
		int speed = 0;

        // steer against the snout offset and slow down as the offset grows

		steering = -5 * position;
		// Speed drops 2 per step of offset. Position 10 gives steering -50 and speed 80, and an
		// offset of 50 gives speed 0.
		speed = 100 - absPosition * 2;
		getContext().driver.drive(0, speed, steering);
	}

	@Override
	public String getConfigXML() {
        XMLDocHelper config = new XMLDocHelper();
        config.addParameter(new VisijDefinition(
                false,
                // List of pipes this action can bind to
                new String[]{"com.eltavan.visij.pipe.EventFiredPipe"},
                // List of pipes this action can offer
                new String[]{"com.eltavan.visij.pipe.EventFiredPipe"},
                // custom editor
                null,
                // microclimate name
                "visij-DRIVER",
                // SVG resources
                new String[]{"VisijMini.svg", "Visij-MiniTile-2Way", "visij-DRIVER-SNOUT-BLACK"}));
        return config.toXML();
	}
}
