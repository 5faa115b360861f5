/*
 * IOException that marks a SLIP request timeout, which doSlipRequest retries instead of
 * rethrowing.
 */
package com.eltavan.net.socketImpls;

import java.io.IOException;

public class TimeOutException extends IOException {
	/**
	 * Package-private, so only the socket classes here create it.
	 */
	TimeOutException(String msg)
	{
		super(msg);
	}
}
