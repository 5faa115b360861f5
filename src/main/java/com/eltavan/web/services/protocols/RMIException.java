/*
 * Unchecked exception raised when a remote call's result is not of the expected type.
 */
package com.eltavan.web.services.protocols;

public class RMIException extends RuntimeException {

	public RMIException(String description) {
		super(description);
	}

}
