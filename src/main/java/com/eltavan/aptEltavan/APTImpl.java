/*
 * Stores an event-handler priority; the int constructor narrows it to a byte, so 300 becomes 44.
 */
package com.eltavan.aptEltavan;

public class APTImpl{
	private byte myEventHandlerPriority;

	public APTImpl() {
	}

	public APTImpl( int eventPriority ) {
		myEventHandlerPriority = ( byte ) eventPriority;
	}

	public static void pushEvent( APTImpl source ) {

	}
}
