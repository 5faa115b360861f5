/*
 * Exposes a reply's bytes either whole, parsed by an RMIResult, or as an InputStream read byte by
 * byte.
 */
package com.eltavan.web.services.protocols;

import java.io.IOException;
import java.io.InputStream;

public class WebResponse extends InputStream {
	private WebRequest myRequest;
	private byte[] myBuffer;
	private int myBufferPos = 0;

	public WebResponse(WebRequest request, byte[] response) {
		myRequest = request;
		myBuffer = response;
	}

	public WebRequest getRequest() {
		return myRequest;
	}

	public Object getResult(RMIResult parser) {
		return parser.parseRMIResult(myBuffer);
	}

	public byte[] getResult() {
		return myBuffer;
	}

	/**
	 * Returns bytes as 0-255 and throws IOException instead of returning -1 at the end.
	 */
	public int read() throws IOException {
		if (myBufferPos < myBuffer.length)
			return myBuffer[myBufferPos++] & 0xFF;
		else
			throw new IOException("read past end of file");
	}

	public int available() throws IOException {
		return myBuffer.length - myBufferPos;
	}
}
