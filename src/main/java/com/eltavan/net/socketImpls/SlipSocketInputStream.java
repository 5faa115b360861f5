/*
 * Input stream over the latest reply: setBuffer replaces the contents and rewinds, and reads
 * consume from myCount. Once the buffer is used up, reads return -1 until the next reply arrives.
 */
package com.eltavan.net.socketImpls;

import java.io.InputStream;

public class SlipSocketInputStream extends InputStream {
	private byte[] myBuffer = null;
	private int myCount = 0;
	
	/** Creates a new instance of SlipSocketInputStream */
	public SlipSocketInputStream() {
	}
	
	public void setBuffer(byte[] buffer) {
		myBuffer = buffer;
		myCount = 0;
	}
	
	public int available() {
		if (myBuffer==null)
			return 0;
		return myBuffer.length-myCount;
	}
	
	public int read() {
		if (myBuffer!=null && myCount!=myBuffer.length)
			return myBuffer[myCount++] & 0xFF;
		return -1;
	}
	
	/**
	 * Copies as much as fits, so a 10-byte array with 4 bytes left receives 4.
	 */
	public int read(byte[] buffer) {
		int n = Math.min(available(), buffer.length);
		if (n == 0)
			return buffer.length == 0 ? 0 : -1;
		System.arraycopy(myBuffer, myCount, buffer, 0, n);
		myCount += n;
		return n;
	}
	
}
