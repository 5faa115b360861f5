package com.eltavan.net;

import com.eltavan.apt.SerialPortListener;

/**
 * A SocketService is created with a TCP port number and supplies the
 * {@link SerialPortListener} returned from the {@link #createService()} method.
 */
public abstract class SocketService {
	
	public int port;
	public long ipAddress;
	public boolean receiveConnectionEvent;
	
	public SocketService ()  {
		
	}
	
	/**
	 * ipAddress stays 0 when only a port is given.
	 */
	public SocketService (int port) {
		this.port = port;
	}

	public SocketService (long ipAddress, int port) {
		this.ipAddress = ipAddress;
		this.port = port;
	}
	
	/**
	 * This method may return either a reference to a static serial port listener or a new 
	 * serial port listener.
	 */
	public abstract SerialPortListener createService (); 
	
}
