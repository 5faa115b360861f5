package com.eltavan.visij.robot.flow;

import com.eltavan.visij.VisijEvent;

/**
 * Branch on not matching Color
 * 
 * Branches when the color read by an analog sensor differs from the given color.
 * 
 * 
 */

public class BranchOnNotMatchCalibratedColor extends Branch {

	int mySensorId;
	int myColor;

	public BranchOnNotMatchCalibratedColor() {
		super();
	}

	public BranchOnNotMatchCalibratedColor(int visijId) {
		super(visijId);
	}

	/**
	 * Unlike the id-only constructors, this one sets the sensor and color; those leave both at 0,
	 * so evaluate reads sensor 0 against color 0.
	 */
	public BranchOnNotMatchCalibratedColor(int sensorId, int defaultValue) {
		mySensorId = sensorId;
		myColor = defaultValue;
	}

	public boolean evaluate(VisijEvent source) {
		int color = getContext().getAnalogSensor(mySensorId).getColor();
		// An exact int match, so any other reading counts as not matching.
		if (color != myColor)
			return true;
		else
			return false;
	}

}
