/*
 * Callback that hands an element an int array with its source event.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;

public interface IntArrayDataPipe {
	public void pipeIntArray(VisijEvent source, int[] data);
}
