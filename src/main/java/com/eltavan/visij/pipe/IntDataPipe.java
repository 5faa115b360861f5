/*
 * Callback that hands an element one int value tagged with a row index.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;

public interface IntDataPipe {
	public void pipeInt(VisijEvent source, int row, int data);
}
