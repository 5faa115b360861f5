/*
 * Ends a subroutine's inner graph by handing each arriving event, popped, to the outer pipe.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class SubroutineExit extends VisijElement implements EventFiredPipe {

	EventFiredPipe myParent;
	
	public SubroutineExit(EventFiredPipe parent) {
		myParent = parent;
	}

	public void fireEvent(VisijEvent source) {
		// A null parent drops the event.
		if(myParent != null) {
			myParent.fireEvent(source.pop());
		}
	}
		
}
