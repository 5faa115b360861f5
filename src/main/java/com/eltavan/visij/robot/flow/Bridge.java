package com.eltavan.visij.robot.flow;

import com.eltavan.visij.RuntimeInfo;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

/**
 * 
 * 
 * Writen to set defaults from the bridge and send the event off to the normal Start Block
 * This will ensure that all internal varibbles are at a default value.
 * 
 * 
 */

public class Bridge extends VisijElement implements EventFiredPipe {
	EventFiredPipe myStartingBlock;
	int []myDefaultValues;
	int []myVariablesMap;
	RuntimeInfo sheetInfo;
	
	public Bridge(RuntimeInfo info, int []defaultValues, int[]vars) {
		sheetInfo = info;
		// Both arrays are kept by reference, not copied, so later changes by the caller are seen
		// on the next event.
		myDefaultValues = defaultValues;
		myVariablesMap = vars;
	}

	public void mapPipes(Object[] mappedPipes) {
		// Expects at least one mapped pipe; index 0 becomes the starting block.
		myStartingBlock = (EventFiredPipe) mappedPipes[0];
	}

	public void fireEvent(VisijEvent source) {
		if (myStartingBlock != null) {		
			// Defaults are pushed onto the event before it reaches the start block, so the sheet
			// begins from them.
			myStartingBlock.fireEvent(source.push(sheetInfo, myDefaultValues, myVariablesMap));
		}
	}

}
