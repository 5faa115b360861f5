/*
 * Connects a SlipSocketImpl to a host and port and exposes its two streams, whose accessors are
 * protected, to code outside this package.
 */
package com.eltavan.net.socketImpls;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SlipSocketImplFilter {
	InputStream in;
	OutputStream out;
	/** Creates a new instance of SlipSocketImplFilter */
	public SlipSocketImplFilter(SlipSocketImpl slipSocket, String host, int port) throws IOException {
		slipSocket.connect(host, port);
		in = slipSocket.getInputStream();
		out = slipSocket.getOutputStream();
	}
	
	public InputStream getInputStream() {
		return in;
	}
	
	public OutputStream getOutputStream() {
		return out;
	}
	
}
