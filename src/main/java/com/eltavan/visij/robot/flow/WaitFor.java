/*
 * Base for blocks that hold an event until a condition holds: fireEvent parks it, service polls
 * evaluate, and a true result forwards it to the single mapped continuation.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public abstract class WaitFor extends VisijElement implements EventFiredPipe {

	protected static final boolean WAIT = false;
	protected static final boolean FALLTHRU = true;

	EventFiredPipe myContinue;
	/**
	 * Holds one pending event at a time; a later fireEvent replaces it.
	 */
	VisijEvent waiting = null;	

	public WaitFor(int visijId) {
		super(visijId);
	}
	
	public WaitFor() { }

	public void mapPipes(	Object[] mappedPipes) {
		myContinue = (EventFiredPipe) mappedPipes[0];
	}

	public void fireEvent(VisijEvent source) {
		source.runtimeHighlight(this);
		waiting = source.forward(this);
	}

	public abstract boolean evaluate(VisijEvent source) ;		

	public boolean service() {
		if (waiting != null) {
			try {
				if( evaluate(waiting) ) {
					// Reset state BEFORE firing event
					VisijEvent fire = waiting;
					// Clearing first lets the downstream chain call back into fireEvent without
					// its new event being wiped.
					waiting = null;
					// Fire (if next node exists)
					if( myContinue != null ) {
						myContinue.fireEvent(fire);
					}
				}
				
			} catch (Exception e) {				
				// Drop the waiting event on error
				waiting = null;
			}
		}
		return false;
	}	
}
