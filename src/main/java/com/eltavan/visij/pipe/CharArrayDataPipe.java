/*
 * Callback that hands an element a char array with its source event.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;

public interface CharArrayDataPipe {
	public void pipeCharArray(VisijEvent source, char[] data);
}
