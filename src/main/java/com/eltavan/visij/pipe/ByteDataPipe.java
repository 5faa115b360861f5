/*
 * Callback that hands an element one byte with its source event.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;

public interface ByteDataPipe {
	public void pipeByte(VisijEvent source, byte data);
}
