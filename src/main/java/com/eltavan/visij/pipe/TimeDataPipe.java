/*
 * Callback that hands an element a TimeData value with its source event.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.dataTypes.TimeData;

public interface TimeDataPipe {
	public void pipeTime(VisijEvent source, TimeData ti);
}
