package com.eltavan.net.client;

import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.debug.Debug;
import com.eltavan.net.InetAddress;
import com.eltavan.net.Socket;
import com.eltavan.net.protocol.NetworkConnection;
import com.eltavan.net.protocol.TickListener;

import java.io.OutputStream;

/**
 * This class makes a HTTP request to a given internet address and a given URL.
 * Parameters can be assigned to the URL by making calls to the
 * <code>setParameter()</code> methods.
 * 
 * Example :
 * 
 * <pre>
 * HttpGETRequest request = new HttpGETRequest(connection, &quot;192.168.0.21&quot;,
 * 		&quot;server.example&quot;, &quot;/data&quot;);
 * request.addListener(new SerialPortListener() {
 * 	public void serialEvent(SerialPortEvent arg0) {
 * 		byte[] data = (byte[]) arg0.getEventData();
 * 		System.out.println(new String(data));
 * 	}
 * });
 * request.setParameter(&quot;id&quot;, &quot;2123&quot;);
 * request.submit();
 * </pre>
 * 
 * The socket is closed after the listener has been notified.
 */
public class HttpGETRequest implements SerialPortListener, TickListener {

	/**
	 * Byte array of the URL and paramaters
	 */
	byte[] params;

	/**
	 * Start of a parameter in bytes
	 */
	int[] paramIndex;

	/**
	 * How many parameters have been added
	 */
	int paramCount;

	/**
	 * Current length in bytes
	 */
	int length;

	/**
	 * The ip of the server
	 */
	long ipAddress;

	/**
	 * Host string incl HTTP version
	 */
	byte[] host;

	/**
	 * URL as a byte array
	 */
	byte[] request;

	/**
	 * Bytes written directly after the URL
	 */
	byte[] subRequest;

	/**
	 * Port number
	 */
	int port = 80;

	/**
	 * Listener
	 */
	SerialPortListener listener;

	/**
	 * Holder for the network connection
	 */
	NetworkConnection connection;

	/**
	 * Submit the form
	 */
	boolean submit;

	/**
	 * Minimum size of form
	 */
	private static final int MIN_SIZE = 200;

	/**
	 * Minimum number of parameters
	 */
	private static final int MIN_PARAMS = 10;

	private static final byte TICKSTATE_IDLE = 0;

	private static final byte TICKSTATE_SUBMIT = 1;

	private static final byte TICKSTATE_CONNECTING = 2;

	private static final byte TICKSTATE_SUBMITTING = 3;

	private static final byte TICKSTATE_WAITING_FOR_DATA = 4;

	long tickTime;

	byte tickState;

	Socket sock;

	/**
	 * Create a new HTTP get request with the server address given as a dotted
	 * IP string
	 * 
	 * @param connection
	 *            for the http request
	 * @param url
	 *            IP address of the server
	 * @param name
	 *            of the web server
	 * @param locator
	 *            for the request
	 */
	public HttpGETRequest(NetworkConnection connection, String url, String name,
			String locator) {
		this(connection, InetAddress.parseIPString(url), name, locator);
	}

	/**
	 * Create a new HTTP get request
	 * 
	 * @param connection
	 *            for the http request
	 * @param ipAddress
	 *            of the server
	 * @param name
	 *            of the web server
	 * @param locator
	 *            for the request
	 */
	public HttpGETRequest(NetworkConnection connection, long ipAddress,
			String name, String locator) {

		this.connection = connection;
		this.ipAddress = ipAddress;

		StringBuffer mb = new StringBuffer("GET ");
		mb.append(locator);
		locator = mb.toString();

		mb = new StringBuffer(" HTTP/1.1\r\nAccept: */*\r\nHost:");
		mb.append(name);
		mb.append("\r\nConnection: close\r\n\r\n");
		name = mb.toString();

		request = locator.getBytes();
		host = name.getBytes();
		params = new byte[MIN_SIZE];
		paramIndex = new int[MIN_PARAMS];

	}

	private boolean bytesMatch(String a, byte[] b, int start, int len) {
		for (int i = 0; i < len; i++) {
			if (a.charAt(i) != b[start++]) {
				return false;
			}
		}
		return true;
	}

	private void stripParameter(String name) {

		byte[] buf = params;
		int nameLen = name.length();
		int l = paramCount;
		for (int i = 0; i < l; i++) {
			int thisIndex = paramIndex[i];
			if (buf[thisIndex + nameLen + 1] == '=') {
				if (bytesMatch(name, buf, thisIndex + 1, nameLen)) {
					int nextIndex = paramIndex[i + 1];
					// Move all parmeters down
					System.arraycopy(params, nextIndex, params, thisIndex,
							length - nextIndex);
					int delta = nextIndex - thisIndex;
					length -= delta;
					// Shift the remaining index entries down
					for (; i < l; i++) {
						paramIndex[i] = paramIndex[i + 1] - delta;
					}

					paramCount--;
					return;

				}
			}
		}

	}

	private void ensureCapacity(int extra) {
		if (length + extra > params.length) {
			byte[] b = new byte[Math.max(params.length * 2, length + extra)];
			System.arraycopy(params, 0, b, 0, length);
			params = b;
		}
		if (paramCount + 2 > paramIndex.length) {
			int[] n = new int[paramIndex.length * 2];
			System.arraycopy(paramIndex, 0, n, 0, paramCount + 1);
			paramIndex = n;
		}
	}

	private byte[] encodeString(String rawString) {
		return rawString.getBytes();
	}

	/**
	 * Write a string into the buffer
	 * 
	 * @param s
	 * @param param
	 * @param pos
	 * @return the new position in the byte array
	 */
	private int writeString(String s, byte[] param, int pos) {

		int l = s.length();
		for (int i = 0; i < l; i++) {
			param[pos++] = (byte) s.charAt(i);
		}

		return pos;
	}

	/**
	 * Replace the parameter buffer with one of the given length and clear all
	 * parameters.
	 * 
	 * @param len
	 */
	public void resetParameters(int len) {
		params = new byte[len];
		paramIndex = new int[MIN_PARAMS];
		paramCount = 0;
		length = 0;
	}

	/**
	 * Add a bytes parameter.
	 * 
	 * @param name
	 *            of parameter
	 * @param value
	 *            of parameter.
	 */
	public void setParameter(String name, byte[] value) {
		setParameter(name, value, value.length);
	}

	/**
	 * Set a bytes parameter using the first len bytes of the value.
	 * 
	 * @param name
	 * @param value
	 * @param len
	 *            of value
	 */
	public void setParameter(String name, byte[] value, int len) {
		stripParameter(name);
		ensureCapacity(name.length() + 2 + len);
		int pos = paramIndex[paramCount];
		params[pos++] = '&';
		pos = writeString(name, params, pos);
		params[pos++] = '=';
		for (int i = 0; i < len; i++) {
			params[pos++] = value[i];
		}
		// Finally update the pointers
		paramCount++;
		paramIndex[paramCount] = pos;
		length = pos;
	}

	/**
	 * Add a parameter name and value. The value is written as is.
	 * 
	 * @param name
	 * @param value
	 */
	public void setParameter(String name, String value) {
		stripParameter(name);
		ensureCapacity(name.length() + 2 + value.length());
		int pos = paramIndex[paramCount];
		params[pos++] = '&';
		pos = writeString(name, params, pos);
		params[pos++] = '=';
		pos = writeString(value, params, pos);
		paramCount++;
		paramIndex[paramCount] = pos;
		length = pos;
	}

	/**
	 * Add an integer parameter
	 * 
	 * @param name
	 * @param value
	 */
	public void setParameter(String name, int value) {
		setParameter(name, String.valueOf(value));
	}

	/**
	 * Set the server port
	 * 
	 * @param port
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * Assign the listener that receives the response
	 * 
	 * @param listener
	 *            The response listener.
	 */
	public void addListener(SerialPortListener listener) {
		this.listener = listener;
	}

	/**
	 * Set bytes that are sent directly after the request URL and before the
	 * parameters.
	 * 
	 * @param subRequest
	 */
	public void setRequestExtension(byte[] subRequest) {
		this.subRequest = subRequest;
	}

	/**
	 * Submit the request
	 */
	public void submit() {
		// Check that we are not already doing a connection
		if (tickState == TICKSTATE_IDLE) {
			tickTime = System.currentTimeMillis();

			sock = connection.createSocket(ipAddress, port);
			if (sock != null) {
				tickState = TICKSTATE_CONNECTING;
				connection.addTickListener(this);
				sock.connect();
			} else {
				System.out.println("Sock is null!");
			}

		}
	}

	public int tick(int elapsedMs) {

		Debug.print("HttpGETRequest-tick");

		switch (tickState) {

		case TICKSTATE_CONNECTING:
			if (!sock.isConnected()) {
				if (System.currentTimeMillis() - tickTime > Socket.CONNECT_TIMEOUT) {
					// the server never answered: free the socket so submit can try again
					connection.closeSocket(sock);
					sock = null;
					tickState = TICKSTATE_IDLE;
					connection.removeTickListener(this);
				}
				return 100;
			}
			tickState = TICKSTATE_SUBMITTING;
		case TICKSTATE_SUBMITTING:
			try {
				Debug.print("HttpGETRequest-transmitting");
				sock.addListener(this);

				OutputStream out = sock.getOutputStream();

				out.write(request);
				if (subRequest != null) {
					out.write(subRequest);
				}
				if (length > 0) {
					// The first parameter's '&' becomes the query separator
					params[0] = '?';

					out.write(params, 0, length);
				}
				out.write(host);
				out.flush();
			} catch (Exception e) {
		 }
			tickState = TICKSTATE_WAITING_FOR_DATA;

			break;
		case TICKSTATE_WAITING_FOR_DATA:

			break;
		}

		return 1000;
	}

	/**
	 * Event from the socket
	 */
	public void serialEvent(SerialPortEvent e) {
		Debug.print("serialEvent!");

		if (listener != null) {
			listener.serialEvent(e);
		} else {
			System.out.println("No Listener ??");
		}
		tickState = TICKSTATE_IDLE;
		if (sock != null) {
			sock.socketClose();
			sock = null;
			connection.removeTickListener(this);
		} else {
			Debug.print("Sock (serialEvent) is Null!");
		}

	}

}
