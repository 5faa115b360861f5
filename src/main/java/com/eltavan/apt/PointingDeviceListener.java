package com.eltavan.apt;

import java.util.EventListener;

/**
 * This listener is for pointing device events.
 */
public interface PointingDeviceListener extends EventListener {
	/**
	 * The Pointer button has been pushed and released in a short time and without moving the pointer.
	 * @param evt A related pointer event object
	 */
	public void PointerClicked(PointerEvent evt);
	
	/**
	 * The Pointer button has been pressed down and held for a certain treshold time.
	 * @param evt A related pointer event object
	 */
	public void PointerButtonDown(PointerEvent evt);
	
	/**
	 * The Pointer button has been released
	 * @param evt A related pointer event object
	 */
	public void PointerButtonUp(PointerEvent evt);
	
	/**
	 * At least one of the pointer's axis are moved. In addition the pointer event caries additional
	 * information to what button are down or up or whether the user interface supports the intelimouse
	 * functionality.
	 * @param evt A related pointer event object
	 */
	public void PointerMoved(PointerEvent evt);
}
