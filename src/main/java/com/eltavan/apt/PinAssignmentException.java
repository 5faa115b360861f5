package com.eltavan.apt;

/**
 * Unlike PeripheralUnavailableException, this carries no owner.
 */
public class PinAssignmentException extends Exception {
	/**
	 * This method returns the reason for the exception. At the moment this exception is thrown
	 * if a pin is already being used for input and output (two timers on the same pin for example).
	 * For the moment it is suggested that application writers always interpret this exception as
	 * <code>A_PIN_REQUESTED_IS_IN_USE</code> (value 1) as future implementations may or may not
	 * return additional states. Therefore it is also important to note that this method is not
	 * part of the contract of this model, that is, an implementation of this model behaves correctly
	 * so long as they throw a <code>PinAssignmentException</code> when needed.
	 * @return a reason code
	 */
	public int reason() {
			// Always 1, so callers should not branch on other values.
			return 1;
	}
}
