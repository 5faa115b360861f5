/*
 * Callback that hands an element a Playable value with its source event.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.dataTypes.Playable;

public interface PlayablePipe {
	public void pipePlayable(VisijEvent source, Playable data);
}
