package com.eltavan.apt;

public class PeripheralUnavailableException extends Exception {
	/**
	 * Nothing here sets owner, so getOwner returns null unless code in the same package assigns
	 * it.
	 */
	Object owner;

	/**
	 * This method returns the reason for the exception. At the moment this exception is thrown
	 * if another implementation is already requesting these resources and is able
	 * to determine which resource is causing the conflict. Currently this method always
	 * returns 1. It is also important to note that this method is
	 * not part of the contract of this model, that is, implementations of the model behave
	 * correctly so long as they throw a <code>PeripheralUnavailableException</code> when the
	 * any of the resources requested by the peripheral implementation are unavailable.
	 * @return a reason code
	 */
	public int reason() {
		return 1;
	}
	public Object getOwner() {
		return owner;
	}
	
}
