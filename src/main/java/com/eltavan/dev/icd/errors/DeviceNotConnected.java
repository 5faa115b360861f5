/*
 * ICDException subclass carrying either a fixed default message or a caller-supplied reason.
 */
package com.eltavan.dev.icd.errors;

public class DeviceNotConnected extends ICDException {

	public DeviceNotConnected() {
		super("A connection  must be availble ");
	}
	public DeviceNotConnected( String reason ) {
		super( reason );
	}
}
