/*
 * Builds HTTP GET requests that call a named remote method and turns the reply into a Java value.
 * The caller's host string is split into host, port and path prefix, and the parameters become a
 * query string. WebRequest sends the request and WebResponse hands the reply bytes back to
 * parseRMIResult. That method reads the first recognised XML tag as a String, Byte, Boolean,
 * Integer or base64 byte array. When result parsing is off, or no such tag is found, the raw reply
 * bytes are returned unchanged.
 */
package com.eltavan.web.services.protocols;

import java.net.SocketImplFactory;
import java.net.URL;

public class HttpGetClientProtocol extends RMIResult {

	/**
	 * Port used when the host string carries none, and always used by invokeFactory.
	 */
	private int httpPort = 80;
	/**
	 * When false, parseRMIResult skips parsing and returns the raw reply bytes.
	 */
	private boolean myParseResult = true;

	public HttpGetClientProtocol(int port, boolean parseResult) {
		httpPort = port;
		myParseResult = parseResult;
	}

	public HttpGetClientProtocol() {
	}

	/**
	 * Integer parameters get an "I=" prefix, other parameters are appended as their string form,
	 * and all are joined with '&'. For example, "add" with [3, "x=5"] gives "add?I=3&x=5".
	 */
	private String createHttpGetFileQuery(String methodName, Object[] parameters) {
		StringBuffer query = new StringBuffer();
		query.append(methodName + "?");
		if (parameters != null)
			for (int i = 0; i < parameters.length; i++) {
				if (parameters[i] instanceof Integer)
					query.append("I=" + parameters[i]);
				else
					query.append(parameters[i]);
				if (i < parameters.length - 1)
					query.append("&");
			}
		return query.toString();
	}

	public byte[] invoke(String requestHost, String httpQuery) {
		return invokeFactory(requestHost, httpQuery, null);
	}

	/**
	 * Returns the raw reply bytes, or null after printing the message of any exception.
	 */
	public byte[] invokeFactory(String requestHost, String httpQuery,
			SocketImplFactory factory) {
		try {
			URL url = new URL("http", requestHost, httpPort, httpQuery);
			return WebRequest.create(url).getResponse(factory).getResult();
		} catch (Exception e) {
			System.out.println(e.getMessage());

		}
		return null;
	}

	private String extendMethodName(String Url, String methodName) {
		int index = Url.indexOf(':');
		int indexSlash = Url.indexOf('/');
		// this is an IP address and port number.. so use this for the basic URL
		// root
		if (index != -1 && index < indexSlash) {
			String right = Url.substring(indexSlash);
			return right + methodName;
		} else {
			return methodName;
		}
	}

	private String getHost(String Url) {
		int index = Url.indexOf(':');
		int indexSlash = Url.indexOf('/');
		// this is an IP address and port number.. so use this for the basic URL
		// root
		if (index != -1 && index < indexSlash) {
			String left = Url.substring(0, index);
			return left;
		} else {
			return Url;
		}
	}

	private int getPort(String Url) {
		int index = Url.indexOf(':', 7); // look beyond http://
		int indexSlash = Url.indexOf('/', 7);
		// this is an IP address and port number.. so use this for the basic URL
		// root
		if (index != -1 && index < indexSlash) {
			String port = Url.substring(index + 1, indexSlash);
			return Integer.parseInt(port);
		} else {
			return httpPort;
		}
	}

	/**
	 * Parses the reply through this object's parseRMIResult and returns null after printing any
	 * exception.
	 */
	public Object invoke(String requestHost, String methodName, Object[] query) {
		try {
			URL url = new URL("http", getHost(requestHost),
					getPort(requestHost), createHttpGetFileQuery(extendMethodName(requestHost, methodName),
							query));
			return WebRequest.create(url).getResponse().getResult(this);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return null;
	}

	public Object parseRMIResult(byte[] xml) {
		if (!myParseResult)
			return xml;
		// Detect and return Primitive Types
		if (xml == null)
			return null;
		// The second and third characters of the tag name pick the type: "<sb" gives Byte, other
		// "<s" gives String, "<ba" gives base64 bytes, other "<b" gives Boolean, and "<i" gives
		// Integer. The value is read from just past the tag name.
		for (int i = 0; i < xml.length; i++) {
			if (xml[i] == '<') {
				switch (xml[i + 1]) {
				case 's':
					if (xml[i + 2] == 'b')
						return new Byte(getNextXMLTaggedValue(xml, i + 3));
					else
						return getNextXMLTaggedValue(xml, i + 3);
				case 'b':
					if (xml[i + 2] == 'a')
						return decodeBase64Binary(getNextXMLTaggedValue(xml,
								i + 3));
					else
						return new Boolean(getNextXMLTaggedValue(xml, i + 3));
				case 'i':
					return new Integer(getNextXMLTaggedValue(xml, i + 3));
				}
			}
		}
		return xml;

	}

	/**
	 * Maps a base64 character to its 6-bit value: 'A'-'Z' give 0-25, 'a'-'z' give 26-51, '0'-'9'
	 * give 52-61, '+' gives 62 and '/' gives 63. Any other value, including '=', yields -1.
	 */
	private int lookupBase64(int base64Byte) {
		if (base64Byte >= 'a') {
			return 26 + base64Byte - 'a';
		} else if (base64Byte >= 'A') {
			return base64Byte - 'A';
		} else if ((base64Byte) >= '0' && (base64Byte) <= '9') {
			return 52 + base64Byte - '0';
		}
		switch (base64Byte) {
		case '/':
			return 63;
		case '+':
			return 62;
		}
		return -1;
	}

	/**
	 * Each output byte is assembled by taking 8 bits MSB-first out of 6-bit values, testing bit
	 * 0x20 and then shifting left. Decoding stops at the end of the input or at the first -1, and
	 * a partly filled byte is dropped. For example, "TQ==" gives 19 and 16, so 010011 plus 01
	 * makes 0x4D; the four leftover zero bits are dropped when '=' is read, leaving one byte.
	 */
	private byte[] decodeBase64Binary(String s) {
		if (s == null)
			return null;
		if (s.equals(""))
			return new byte[0];
		byte[] b = s.getBytes();
		byte[] decoded = new byte[b.length];
		int len = b.length;
		int nextByte = 0;
		int decodedByte = 0;
		int byteBit = 0;
		int bytes = 0;
		int nextbase64Byte = 0;
		int codedBytes = 0;
		while (true) {
			for (int bit = 0; bit < 8; bit++) {
				// fill the byte...
				if (byteBit == 0) { // All 6-bits are retrieved, so load up
									// another
					if (codedBytes >= b.length)
						nextbase64Byte = -1;
					else
						nextbase64Byte = lookupBase64(b[codedBytes++]);
					if (nextbase64Byte == -1) {
						byte[] trim = new byte[bytes];
						System.arraycopy(decoded, 0, trim, 0, bytes);
						return trim;
					}
					byteBit = 6;
				}
				// Read the 0/1 bit
				decodedByte <<= 1; // Shift the decodedByte.
				if ((nextbase64Byte & (0x20)) == 0x20)
					decodedByte++;
				nextbase64Byte <<= 1;
				byteBit--;
			}
			decoded[bytes++] = (byte) decodedByte;
			decodedByte = 0;
		}

	}

}
