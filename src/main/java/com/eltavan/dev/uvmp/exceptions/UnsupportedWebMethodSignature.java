/*
 * Checked exception whose message carries a hint about an unsupported web method signature.
 */
package com.eltavan.dev.uvmp.exceptions;

public class UnsupportedWebMethodSignature extends Exception {

	public UnsupportedWebMethodSignature(String signatureHint) {
		super(signatureHint);
	}

}
