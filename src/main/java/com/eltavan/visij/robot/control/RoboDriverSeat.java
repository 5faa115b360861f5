/*
 * Keeps a running speed and steering that a DrivingControl pipe adjusts on each firing. The sum is
 * clamped to -99..99, stored back and sent to the context driver as a gear plus a magnitude. The
 * event is then forwarded. The sign of the stored speed carries the direction, so later firings
 * keep adding to the last clamped state.
 */
package com.eltavan.visij.robot.control;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class RoboDriverSeat 
	extends VisijElement
	implements EventFiredPipe {
	DrivingControl myDriver;
	EventFiredPipe myNotify;
	int mySpeed;
	int mySteering;
	
	public RoboDriverSeat() {
	}
	public RoboDriverSeat(int gear, int speed, int steering) {
		// Gear 2 is stored as a negative speed; for example (2, 30, 0) stores -30, and fireEvent
		// turns it back into gear 2 with speed 30.
		if(gear == 2)
			speed = -speed;
		mySpeed = speed;
		mySteering = steering;
	}
	public void mapPipes(Object[] mappedPipes) {
		// The slot order must match the output list in getConfigXML: DrivingControl first, then
		// EventFiredPipe.
		myDriver = (DrivingControl)mappedPipes[0];
		myNotify = (EventFiredPipe)mappedPipes[1];
	}
	public void fireEvent(VisijEvent source) {
		source.runtimeHighlight(this);
		
		DrivingControl driver = myDriver;
		int speed = mySpeed;
		int steer = mySteering;
		if (driver != null) {
			//calculate the change in steering and speed.
			int dSteer = driver.deltaSteering(steer, speed);
			int dSpeed = driver.deltaSpeed(steer, speed);
			//calculate the new actual steering and speed.
			speed = speed + dSpeed;
			steer = steer + dSteer;
		}
		//limit speed to the correct range.
		if (speed < -99) {
			speed = -99;
		}
		if (speed > 99) {
			speed = 99;
		}
		//limit steering to the correct range.
		if (steer < -99) {
			steer = -99;
		}
		if (steer > 99) {
			steer = 99;
		}
		// Stored after clamping, so the next firing starts from the clamped values; a delta can
		// never push the state past ±99.
		mySpeed = speed;
		mySteering = steer;
		try{
			// A negative speed becomes gear 2 with its magnitude, for example -40 becomes drive(2,
			// 40, steer); zero and positive speeds use gear 0. Any exception, including one from a
			// null driver, skips driving but still lets the event be forwarded.
			if(speed < 0)
				getContext().driver.drive(2, -speed, steer);
			else
				getContext().driver.drive(0, speed, steer);
		} catch (Exception e) {
			//any problem, don't drive.
		}
		//fire the next element.
		if (myNotify != null)
			myNotify.fireEvent(source.forward(this));	
	}
	
	public String getConfigXML(){
	    XMLDocHelper config = new XMLDocHelper();
	    config.addParameter(new VisijDefinition(
	        false, 
	        new String[] {
	    	    "com.eltavan.visij.pipe.EventFiredPipe"
	    	},
	        new String[] {
	    	    "com.eltavan.visij.robot.control.DrivingControl",
	    	    "com.eltavan.visij.pipe.EventFiredPipe"
	    	},
	    	new String[] {
	    		new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.RoboDriver", false).toXML("")
	    	}, 
	        "visij-ROBODRIVER",
	        new String[] {"VisijMini.svg", "Visij-Topside-3Way"}
	    ));
	    return config.toXML();
	}
}
