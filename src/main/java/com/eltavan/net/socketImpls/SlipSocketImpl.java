/*
 * SocketImpl whose streams carry request/response exchanges over SLIP on a serial port. connect
 * records the destination and creates a buffering output stream and an input stream fed by
 * replies. Flushing the output stream calls doSlipRequest, which retries trySlipRequest up to
 * RETRYCOUNT times. Each try wraps the bytes in TCPLite, IP and Slip layers, writes them, and
 * polls the port until protocolArrived stores the reply in the input stream and clears
 * waitingForResponse. The source address and port are fixed, and the timeout and retry count are
 * static, so they apply to every instance.
 */
package com.eltavan.net.socketImpls;

import com.eltavan.net.protocol.lite.IP;
import com.eltavan.net.protocol.lite.ProtocolStackElement;
import com.eltavan.net.protocol.lite.ProtocolStackListener;
import com.eltavan.net.protocol.lite.Slip;
import com.eltavan.net.protocol.lite.TCPLite;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;

import javax.comm.SerialPort;

public class SlipSocketImpl extends SocketImpl implements ProtocolStackListener {
	private static int TIMEOUT = 400;			// retry timeout in millis
	private static int RETRYCOUNT = 10;			// retry count
	private OutputStream 	myOutputStream		;
	private InputStream		myInputStream		;
	private SerialPort		    mySerialPort;
	private boolean				myHttRequestsOnly;
	/**
	 * The TCP flag bits 8 and 16 add up to 24.
	 */
	private int 			myRequestType 		= 24;	// PSH | ACK
	private String				mySourceIP 			= "127.0.0.1";
	private String				myDestIP			;
	private int					mySourcePort		= 99;
	private int					myDestPort			;
	/**
	 * Set true by trySlipRequest and cleared by protocolArrived, which ends the polling loop.
	 */
	private boolean				waitingForResponse;

	/** Creates a new instance of SlipSocketImpl */
	public SlipSocketImpl() {
	}
	
	public SlipSocketImpl(SerialPort serialPort, boolean httpOnly) {
		super();
		mySerialPort = serialPort;
		myHttRequestsOnly = httpOnly;
	}
	
	public static void setRetryTimeout(int ms) {
		TIMEOUT = ms;
	}
	
	public static int getRetryTimeout() {
		return TIMEOUT;
	}
	
	public static void setRetryCount(int count) {
		RETRYCOUNT = count;
	}
	
	public static int getRetryCount() {
		return RETRYCOUNT;
	}
	
	protected String getSourceIP() {
		return mySourceIP;
	}
	
	protected int getSourcePort() {
		return mySourcePort;
	}
	
	protected String getDestIP() {
		return myDestIP;
	}
	
	protected int getDestPort() {
		return myDestPort;
	}
	
	protected int getRequestType() {
		return myRequestType;
	}
	
	protected SerialPort getSerialPort() {
		return mySerialPort;
	}
	
	protected void turnOffEvents() {
		mySerialPort.notifyOnDataAvailable(false);
	}
	
	protected void turnOnEvents() {
		mySerialPort.notifyOnDataAvailable(true);
	}
	
	/**
	 * The wait ends even when the cast or buffer update fails, and the input stream then keeps its
	 * earlier buffer.
	 */
	public void protocolArrived(ProtocolStackElement element) {
	    try {
            byte data[] = ((TCPLite) element).getData();
            ((SlipSocketInputStream) getInputStream()).setBuffer(data);
        } catch (Exception e) { }
        waitingForResponse = false;
        Thread.yield();
	}

	private synchronized void trySlipRequest(byte[] requestData)
	throws IOException {
		// Notifications stay off while this method reads the port directly.
		turnOffEvents();

		// A new protocol session is built for every attempt, with this impl as the listener for
		// the reply.
		Slip mySlipSession = new Slip(new IP(getSourceIP(), getDestIP(), new TCPLite(this, getRequestType(),
                                             getSourcePort(), getDestPort())));
		OutputStream out = getSerialPort().getOutputStream();
		InputStream in = getSerialPort().getInputStream();

		// Discards bytes already waiting so they are not parsed as part of the reply.
		while (in.available()>0)
			in.read();
		out.write(mySlipSession.transmitPacket(requestData));
		out.flush();
 
		byte[] buffer = new byte [1024];
		byte[] response=null;
		long timeOutMarker = System.currentTimeMillis();
		int loopCount=0;
		waitingForResponse = true;
		while(waitingForResponse) {
            loopCount++;
			if (in.available()>0) {
				// The timer restarts whenever bytes arrive. With TIMEOUT 400, the try fails 400 ms
				// after the send or after the last received bytes.
				timeOutMarker = System.currentTimeMillis();
				int bytesRead = in.read(buffer, 0, buffer.length);
				mySlipSession.receivedPacket(buffer, bytesRead);
			}
			
	         // Notifications are restored before throwing, so the port keeps working after a
	         // timeout.
	         if (System.currentTimeMillis()-TIMEOUT > timeOutMarker) {
				System.out.println("Slip Timed Out");
				turnOnEvents();
				throw new TimeOutException("Request Timed Out");
	         }
	         Thread.yield();
		}
		turnOnEvents();
	}

	/**
	 * Static and synchronized, so only one request is in progress across all instances. Only
	 * timeouts are retried, and other IOExceptions propagate at once. With the defaults of 10
	 * tries at 400 ms, the final exception comes after at least about 4 seconds. A retry count of
	 * 0 throws immediately.
	 */
	protected static synchronized void doSlipRequest(SlipSocketImpl slipSocket, byte[] requestData)
	throws IOException {
		for (int i=0; i<RETRYCOUNT; i++) {
			try {
				slipSocket.trySlipRequest(requestData);
				return;
			} catch (IOException e) {
				if (e instanceof TimeOutException)
					continue;
				else
					throw e;
			}
		}
		throw new TimeOutException("TimeOut after "+String.valueOf(RETRYCOUNT)+" attempts");
	}
	
    protected void create(boolean stream) throws IOException { }
	
	/**
	 * Creates new streams on every connect, so data buffered in the earlier output stream is
	 * dropped. Before the first connect both streams are null.
	 */
	protected void connect(String host, int port) throws IOException {
		myDestIP = host;
		myDestPort = port;
	    myInputStream = new SlipSocketInputStream();
        myOutputStream = new SlipSocketOutputStream(this);
	}

	/**
	 * Uses the dotted address text as the destination.
	 */
	protected void connect(InetAddress address, int port) throws IOException {
		this.connect(address.getHostAddress(), port);
	}
	
	protected void bind(InetAddress host, int port) throws IOException {
	}
	
	protected void listen(int backlog) throws IOException { }
	
	protected void accept(SocketImpl s) throws IOException { }
	
	protected InputStream getInputStream() throws IOException {
		return myInputStream;
	}
	
	protected OutputStream getOutputStream() throws IOException {
		return myOutputStream;
	}
	
	/**
	 * Always reports 0; replies are read through the input stream's own available.
	 */
	protected int available() throws IOException {
		return 0;
	}
	
	protected void close() throws IOException {
	}

    public void setOption(int optID, Object value) throws SocketException { }
	public Object getOption(int optID) throws SocketException {
		return null;
	}
	
	public void connect(SocketAddress endpoint, int timeout) throws IOException { }
	public void sendUrgentData(int data) throws IOException { }

}
