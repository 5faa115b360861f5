/*
 * Sets one LED from a pipe event: fireEvent writes the stored color code and on/off state through
 * the context's io, then forwards the event to the downstream pipe set by mapPipes, if any.
 */
package com.eltavan.visij.robot.io;

import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class LedDriver extends VisijElement implements EventFiredPipe {
	
	int color;
	boolean onOff;
	EventFiredPipe myNotify;
	
	public LedDriver() {
		super();
	}
	
	public LedDriver(int visijId) {
		super(visijId);
	}

	public LedDriver(int color, boolean onOff) {
		this.color = color;
		this.onOff = onOff;
	}

	public LedDriver(int visijId, int color, boolean onOff) {
		super(visijId);
		this.color = color;
		this.onOff = onOff;
	}

	public void mapPipes(Object[] mappedPipes) {
		// Only the first entry is kept; an empty array throws, and an entry that is not an
		// EventFiredPipe fails the cast.
		myNotify = (EventFiredPipe) mappedPipes[0];		
	}

	public void fireEvent(VisijEvent source) {
		getContext().io.setLED(color, onOff);
		// Null until mapPipes runs, so an unmapped driver still sets the LED but ends the event
		// chain here.
		if(myNotify!=null) {
			myNotify.fireEvent(source.forward(this));
		}
	}
}
