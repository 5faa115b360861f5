/*
 * Edge follower that divides the middle raw reading by 10 and bands it below 60. Readings at or
 * above 60 steer hard at 100. A drive command goes out at speed 100 when steering changes, and at
 * 50 after a long run with no change.
 */
package com.eltavan.visij.robot.behavior;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.robot.platform.RobotBase;

public class LineGreenYellowEdgeFollower extends Behaviour{
	int previousSteering = -1;
	int since;
	
	public void doBehavior() {
			int center = 60;
			// Integer division. For example, raw 537 gives 53, which falls in the -5 band.
			int sample = middle.getRawSensorValue()/10;
			int steering = 0;
			// Bands after scaling: below 50 gives -50, 50..54 gives -5, 55..59 gives 20, and 60 or
			// more gives 100.
			if (sample < center) {
				if (sample<center-5) {
					if (sample <center -10) {
						steering = -50;
					} else {
						steering = -5;
					}
				} else {
					steering = 20;
				}
			} else {
				steering = 100;
			}
			
			// resend the drive command only on a change, or after 15 unchanged calls at lower speed
			if (steering != previousSteering) {
				since = 0;
				RobotBase.driver.drive(0, 100, steering);
			} else {
				since++;
				// The 16th unchanged call resends at 50. The next steering change returns to 100.
				if (since>15) {
					RobotBase.driver.drive(0, 50, steering);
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
				new String[] {"VisijMini.svg", "Visij-MiniTile-2Way", "visij-DRIVER-GREEN-YEL-FLW"}
		));
		return config.toXML();
	}
}
