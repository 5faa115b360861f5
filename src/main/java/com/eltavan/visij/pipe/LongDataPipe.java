/*
 * Callback that hands an element one long value with its source event.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;

public interface LongDataPipe {
	public void pipeLong(VisijEvent source, long data);
}
