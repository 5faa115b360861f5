/*
 * Base for drive behaviours that are started by an incoming event. fireEvent looks up the three
 * analog sensors and the driver on first use, registers this object as the context's current
 * behaviour, and passes a forwarded event to the next element. Subclasses put their steering logic
 * in doBehavior and read the cached sensor fields. Those fields stay null until the first
 * fireEvent.
 */
package com.eltavan.visij.robot.behavior;

import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.robot.platform.AnalogSensor;
import com.eltavan.visij.robot.platform.DriveControl;

public abstract class Behaviour extends VisijElement implements EventFiredPipe{
	/**
	 * The next element in the chain, taken from the first mapped pipe; may be null.
	 */
	EventFiredPipe myNotify;

	/**
	 * Cached on the first event from analog sensor indices 2, 1 and 0.
	 */
	AnalogSensor middle, right, left;
	DriveControl driver;
	
	public Behaviour(int visijId) {
		super(visijId);
	}
	
	public Behaviour() {
		super();
	}
	
	public abstract void doBehavior();
	
	public void stopBehaving() {
	}
	
	public void mapPipes(Object[] mappedPipes) {
		// Only the first entry is used, and the array must have at least one element.
		myNotify = (EventFiredPipe) mappedPipes[0];
	}

	public void fireEvent(VisijEvent source) {
		source.runtimeHighlight(this);
		// sensors and driver are looked up once, on the first event
		if (middle==null) {
			middle = getContext().getAnalogSensor(2);
			right = getContext().getAnalogSensor(1);
			left = getContext().getAnalogSensor(0);
			
			driver = getContext().driver;
		}

		// Registration comes before forwarding, so this behaviour is already current when the next
		// element runs.
		getContext().setBehaviour(this);
		if (myNotify != null) {
			myNotify.fireEvent(source.forward(this));
		}
	}

	/**
	 * Picks the largest of the three raw readings. getMinSensor below picks the smallest the same
	 * way.
	 */
	public int getMaxSensor() {
		return Math.max(Math.max(middle.getRawSensorValue(),left.getRawSensorValue()),right.getRawSensorValue());
	}
	public int getMinSensor() {
		return Math.min(Math.min(middle.getRawSensorValue(),left.getRawSensorValue()),right.getRawSensorValue());
	}
}
