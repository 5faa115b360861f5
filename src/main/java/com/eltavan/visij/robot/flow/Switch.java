/*
 * Multi-way branch: fireEvent parks the event, and each service call asks evaluate for an index
 * and fires the event into the mapped pipe at that index.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public abstract class Switch extends VisijElement implements EventFiredPipe {

	protected boolean BRANCH = true;
	protected boolean WAIT = false;

	Object[] switchedPipes;
	/**
	 * At most one event is held; a new fireEvent replaces it.
	 */
	VisijEvent waiting = null;
	boolean waitForChange;
	int previousDip;

	public Switch(boolean waitForChange) {
		this.waitForChange = waitForChange;		
		previousDip = -1;
	}
	
	public void mapPipes(Object[] mappedPipes) {
		switchedPipes = mappedPipes;
	}

	public void fireEvent(VisijEvent source) {
		source.runtimeHighlight(this);
		waiting = source.forward(this);
	}

	public abstract int evaluate(VisijEvent source);

	public boolean service() {
		if (waiting != null) {
			VisijEvent fireMe = waiting;
			try {
				int dip = evaluate(fireMe);				 

				int prev = previousDip;
				// Stored before the checks, so even an out-of-range or repeated index counts as
				// the last value seen.
				previousDip = dip;				

				if (dip < switchedPipes.length) {
					// With waitForChange, a repeat blocks: after 1, the results 1, 1, 0 fire pipe
					// 0 on the third call.
					if ( prev!= -1 && 
							waitForChange && 
							dip==prev ) {
						return false;
					}					
					Object switchPath = switchedPipes[dip];
					if (switchPath != null) {
						waiting = null;
						((EventFiredPipe) switchPath).fireEvent(fireMe);
					}
				}
			} catch (Exception e) {
				// Errors are ignored; the event stays waiting
			}
		}
		return false;
	}

}
