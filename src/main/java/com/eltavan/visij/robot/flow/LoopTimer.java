/*
 * Branch that reports when a time period has passed: the first evaluation starts a timer, and
 * later ones compare elapsed wall-clock time with the duration and return true once it is reached.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.ListParameter;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;

/**
 * Loop Timer, just add delay :)
 * 
 */

public class LoopTimer extends Branch {
	private long myDuration;
	private long myTimeStamp;

	public LoopTimer() {
	}

	public LoopTimer(long periodMilliSeconds) {
		myDuration = periodMilliSeconds;
	}

	public boolean evaluate(VisijEvent source) {
		long t = myTimeStamp;
		// A timestamp of zero means no period is running, so this call starts one.
		if (t == 0) {
			t = System.currentTimeMillis();
			myTimeStamp = t;
		}

		// With 1000 ms started at 5000, a call at 5999 returns false and one at 6000 returns true
		// and clears the timestamp for the next period.
		if ((System.currentTimeMillis() - t) >= myDuration) {
			myTimeStamp = 0;
			return true;
		} else {
			return false;
		}
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		VisijDefinition visij = new VisijDefinition(true,
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, new String[] { "com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe" },
				new String[] { new ListParameter(
						"Period (ms)", "dropdown", "1000",
						"The duration of the loop period in ms (long)",
						new String[] { "1000", "5000", "10000" }).toXML("") }, 
				"visij-LOOPCOUNTER", new String[] {
						"VisijMini.svg", "Visij-MiniTile-3Way", "visij-smallclock" });
		config.addParameter(visij);
		return config.toXML();
	}

}
