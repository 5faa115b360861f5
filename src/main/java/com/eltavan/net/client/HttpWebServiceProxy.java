package com.eltavan.net.client;

import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.net.Socket;
import com.eltavan.net.encoders.Base64Binary;

/**
 * Simple service proxy for a Web Service using a HTTP GET request. The method
 * name is appended to the request URL and the parameter values are sent
 * Base64 encoded. The response is the Base64 data found between the last
 * '&gt;' and the following '&lt;' of the reply, decoded into bytes.
 */
public class HttpWebServiceProxy implements SerialPortListener {

	private static final int INVOKE_TIME_OUT = 30000;

	public static final int RETURN_TYPE_INT = 1;

	public static final int RETURN_TYPE_STRING = 2;

	/**
	 * The invoker used for sending the data
	 */
	HttpGETRequest invoker;

	/**
	 * Flag cleared by the event reciever called <code>serialEvent()</code>
	 * since calls are synchronous.
	 */
	boolean waitingForResponse;

	/**
	 * The decoded response
	 */
	byte[] encodedResponse;

	/**
	 * Time of request
	 */
	long timeMarker;

	/**
	 * Create a web service proxy
	 * 
	 * @param rmi
	 *            the request used for invoking the service
	 */
	public HttpWebServiceProxy(final HttpGETRequest rmi) {

		this.invoker = rmi;
	}

	public void serialEvent(SerialPortEvent e) {
		Socket s = (Socket) e.getSource();

		byte[] data = s.flushData();
		int len = data.length;
		int finishPos = len;
		// Scans backward. finishPos tracks the nearest '<' seen so far, so at the first '>'
		// reached the Base64 text lies between them. Example: a reply ending "<r>QUJD</r>" decodes
		// "QUJD" to "ABC", len 3.
		for (int i = len - 2; i > 0; i--) {
			byte val = data[i];
			if (val == '<') {
				finishPos = i;
			}

			if (val == '>') {
				// Decoded bytes overwrite the front of data, which is why the copy below starts at
				// 0.
				len = Base64Binary.decodeBase64Binary(data, i + 1, finishPos);
				break;
			}
		}
		// If a response was returned, copy its contents into a new buffer and
		// assign it to the response buffer
		if (len > 0) {
			// A zero-length result leaves encodedResponse null, so invoke returns null, just as on
			// timeout.
			encodedResponse = new byte[len];
			System.arraycopy(data, 0, encodedResponse, 0, len);
		}

		// Release the waiting invoke()
		waitingForResponse = false;

	}

	/**
	 * This is the main invoke method for retrieving Web data
	 * 
	 * @param method
	 *            to invoke
	 * @param paramNames
	 *            Parameter names
	 * @param paramValues
	 *            Parameter values
	 * @return the decoded response, or null on timeout
	 */
	public byte[] invoke(String method, String[] paramNames,
			String[] paramValues) {

		// The method name is written directly after the locator, before the '?' parameters.
		invoker.setRequestExtension(method.getBytes());

		int retry = 0;
		if (retry >= 2) {
			return null;
		}

		int paramCount = paramNames.length;
		// Room for separators
		int len = 10;
		// Scan the length first
		Object[] encodedParamValues = new Object[paramValues.length];

		byte[] encoded = (byte[]) null;
		for (int i = 0; i < paramCount; i++) {
			// Per parameter: the name, '&', '=' and the Base64 value. Together with the 10 spare
			// bytes this sizes the buffer so setParameter needs no growth.
			len += paramNames[i].length() + 2;
			// Create the binary data first
			encoded = Base64Binary.encodeBase64Binary(paramValues[i]
					.getBytes());
			encodedParamValues[i] = encoded;
			len += encoded.length;

		}

		// Resize the buffer
		invoker.resetParameters(len);
		// Ok now encode the parameters into the buffer
		for (int i = 0; i < paramCount; i++) {

			encoded = (byte[]) encodedParamValues[i];

			invoker.setParameter(paramNames[i], encoded, encoded.length);

		}

		// Submit the request and wait for the response
		waitingForResponse = true;

		// The listener is set and waitingForResponse raised before submit, so a fast reply cannot
		// be missed.
		invoker.addListener(this);
		invoker.submit();

		// Retrieve the time
		timeMarker = System.currentTimeMillis();
		// Wait until the callback has set the object free
		while (waitingForResponse) {
			// Polls every 100 ms for at most INVOKE_TIME_OUT (30 s).
			if (System.currentTimeMillis() - timeMarker > INVOKE_TIME_OUT) {
				System.out.println("Timeout out ");
				return null;
			}
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				// NA.
			}
		}

		/* Put the response into a local variable */
		encoded = encodedResponse;
		// Cleared so the next invoke does not see this response.
		encodedResponse = null;

		return encoded;
	}

}
