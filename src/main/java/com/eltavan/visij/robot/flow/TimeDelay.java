/*
 * Holds an event for a period. fireEvent records a deadline and the event; service, polled
 * repeatedly, forwards the event once the clock passes the deadline. The period is either fixed at
 * construction or read from the event via a negative variable index.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class TimeDelay extends VisijElement implements EventFiredPipe {

	EventFiredPipe myPipe;
	long periodMs;
	long waitUntil;
	VisijEvent myEvent;
	int myVariableIndex;

	public TimeDelay() {
		super(13);
	}

	public TimeDelay(int visijId) {
		super(visijId);
	}
	
	public TimeDelay(int periodSeconds, int periodMs, int variableId) {
		// A negative id selects a per-event time and leaves periodMs at 0; otherwise seconds and
		// milliseconds combine, so (2, 500, 0) gives 2500 ms.
		if (variableId < 0) {
			myVariableIndex = variableId;
		} else {
			this.periodMs = 1000L * periodSeconds + periodMs;
		}
	}

	public void fireEvent(VisijEvent source) {
		// Set up timer
		source.runtimeHighlight(this);
		// A second event arriving before release replaces the first and restarts the timer.
		waitUntil = System.currentTimeMillis();
		if (myVariableIndex < 0) {
			waitUntil += source.getTime(myVariableIndex);
		} else {
			waitUntil += periodMs;
		}
		myEvent = source;
	}

	public boolean service() {
		// The event is released on the first poll strictly after the deadline; with no pipe it
		// stays held.
		if (myEvent != null && myPipe != null && System.currentTimeMillis() > waitUntil ) {
			VisijEvent event = myEvent;
			myEvent = null;
			myPipe.fireEvent(event);
		}
		// These components aren't constantly busy
		return false;
	}

	public void mapPipes(Object[] mappedPipes) {
		myPipe = (EventFiredPipe) mappedPipes[0];
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		/**
		 * Actual Parameter received by Visij Module during initialisation
		 */
		config.addParameter(new VisijDefinition(true, new String[] { "com.eltavan.visij.pipe.EventFiredPipe" },
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, new String[] { 
						new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.StopWatch", false).toXML("") }, 
				"visij-TIME", new String[] { "VisijMini.svg", "Visij-Standard-T-2Way" }));

		return config.toXML();
	}
}
