/*
 * Callback through which an element receives one boolean value together with a row index.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;

public interface BooleanDataPipe {
	public void pipeBoolean(VisijEvent source, int row, boolean data);
}
