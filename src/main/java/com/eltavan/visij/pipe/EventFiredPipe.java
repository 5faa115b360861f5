/*
 * Callback that tells an element an event fired, passing the event object.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;

public interface EventFiredPipe {
	public void fireEvent(VisijEvent source);
}
