/*
 * Edge follower that steers by banding the middle raw reading around 350. Speed ramps up by 5 per
 * call to 100 and drops to 20 when either side reads below 350. A drive command goes out only when
 * the steering band changes or after a long run without a change.
 */
package com.eltavan.visij.robot.behavior;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.robot.platform.RobotBase;

public class LineGreenBlackEdgeFollower extends Behaviour{
	int previousSteering = -1;
	int since;
	/**
	 * Kept between calls so the +5 ramp continues. The 50 set after a long run is the new starting
	 * point.
	 */
	int speed = 100;
	
	public void doBehavior() {
			int center = 350;
			// Uses the cached Behaviour sensor fields, so a fireEvent must have run first.
			int sample = middle.getRawSensorValue();
			speed = Math.min(speed+5, 100);
			if (Math.min(right.getRawSensorValue(),left.getRawSensorValue())<350) speed = 20;
			int steering = 0;
			// Bands: above 450 gives -60, 401..450 gives -5, 351..400 gives 10, and 350 or less
			// gives 100. For example, 420 gives -5.
			if (sample > center) {
				if (sample> center + 50) {
					if (sample>center+ 100) {
						steering = -60;
					} else {
						steering = -5;
					}
				} else {
					steering = 10;
				}
			} else {
				steering = 100;
			}
			
			// resend the drive command only on a change, or after 15 unchanged calls at lower speed
			if (steering != previousSteering) {
				since = 0;
				// Sends through RobotBase.driver, not the driver cached in Behaviour.
				RobotBase.driver.drive(0, speed, steering);
			} else {
				since++;
				// The 16th unchanged call resends at speed 50 and restarts the count.
				if (since>15) {
					speed = 50;
					RobotBase.driver.drive(0, speed, steering);
					since = 0;
				}
			}
			previousSteering = steering;
	}
	
	public String getConfigXML() {
		XMLDocHelper config=new XMLDocHelper();
		config.addParameter(new VisijDefinition(false,
				new String[] {"com.eltavan.visij.pipe.EventFiredPipe"},
				new String[] {"com.eltavan.visij.pipe.EventFiredPipe"},
				null,
				"visij-DRIVER",
				new String[] {"VisijMini.svg", "Visij-MiniTile-2Way", "visij-DRIVER-GREEN-BLACK-FLW"}
		));
		return config.toXML();
	}
}
