/*
 * Declares a header type that pairs destination and source address holders, each wrapping raw
 * bytes.
 */
package com.eltavan.net.stack;

public interface MAC {

	public static class IEEE_HEADER {
		MAC_ADDR DestMACAddr;
		MAC_ADDR SourceMACAddr;
	}

	public static class MAC_ADDR {
		public byte[] address;
	}

}
