/*
 * Callback that hands an element a String with its source event.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;

public interface StringDataPipe {
	public void pipeString(VisijEvent source, String data);
}
