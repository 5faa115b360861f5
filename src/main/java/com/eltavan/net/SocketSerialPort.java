/*
 * Exposes a pair of byte streams and a single listener through the SerialPort interface. The
 * streams and event type are protected fields that this class never assigns, so a subclass or
 * same-package code must set them. Start, stop and both buffer-size setters do nothing, and both
 * size getters return -1.
 */
package com.eltavan.net;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.apt.TooManyListenersException;

import java.io.InputStream;
import java.io.OutputStream;

public class SocketSerialPort  implements SerialPort {
	protected SerialPortListener listener;
	protected InputStream in;
	protected OutputStream out;
	protected byte myEventType;
	  
	/**
	 * Keeps only the latest listener; each call replaces the one stored before and never throws.
	 */
	public void addListener(SerialPortListener listener) throws TooManyListenersException {
		this.listener=listener;
	}
	
	public void removeListener(SerialPortListener listener) {
		
	}
	public OutputStream getOutputStream() {  return out; }
	
	public InputStream getInputStream() { return in; }
	
	public void start() throws PeripheralUnavailableException { }
	public void stop() { }
	public void setOutputBufferSize(int size) { } 
	public void setInputBufferSize(int size) { } 
	public int getOutputBufferSize() { return -1; } 
	public int getInputBufferSize() { return -1; } 
	public int getEventType() { return myEventType; }
	  
}
