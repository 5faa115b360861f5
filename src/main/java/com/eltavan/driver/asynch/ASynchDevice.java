/*
 * Declares a single readiness query that each asynchronous device implementation must answer.
 */
package com.eltavan.driver.asynch;

public interface ASynchDevice {
	public boolean isDeviceReady();
}
