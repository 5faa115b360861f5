/*
 * Turns the buffered request into an HTTP GET request line. The header is written into the shared
 * buffer either when the output stream is first requested or, if that never happened, just before
 * sending. Bytes written through the stream after that are appended behind it.
 */
package com.eltavan.web.services.protocols;

import java.io.OutputStream;
import java.net.SocketImplFactory;
import java.net.URL;

public class HttpWebRequest extends WebRequest {
	private URL myURL;
	private boolean myHeaderSubmitted = false;

	public HttpWebRequest(URL url) {
		myURL = url;
	}

	public URL getURL() {
		return myURL;
	}

	public OutputStream getOutputStream() {
		submitHeader();
		return this;
	}

	public WebResponse getResponse() {
		return getResponse(null);
	}

	/**
	 * Replaces any bytes buffered so far and sets the write position to the end of the header, so
	 * later writes extend it.
	 */
	private void submitHeader() {
		myHeaderSubmitted = true;
		// replace the buffer with the http reqestHeader
		String httpGetHeader = "GET "+myURL.getFile()+"                                        ";
		myBuffer = httpGetHeader.getBytes();

		myBufferPos = myBuffer.length;
	}

	/**
	 * The header goes in at most once per request object. The static factory, if set, still
	 * overrides the factory passed here inside doRequest.
	 */
	public WebResponse getResponse(SocketImplFactory factory) {
		if (!myHeaderSubmitted)
			submitHeader();
		return super.getResponse(factory);
	}

}
