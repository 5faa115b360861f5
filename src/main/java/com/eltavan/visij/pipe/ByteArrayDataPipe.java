/*
 * Callback that hands an element a byte array with its source event.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;

public interface ByteArrayDataPipe {
	public void pipeByteArray(VisijEvent source, byte[] data);
}
