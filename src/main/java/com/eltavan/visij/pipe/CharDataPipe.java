/*
 * Callback that hands an element one char with its source event.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;

public interface CharDataPipe {
	public void pipeChar(VisijEvent source, char data);
}
