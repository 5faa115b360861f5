/*
 * Joins a packet array and the parts held in a Vector, each a byte array or an InputStream, into
 * one stream that ends after len bytes in total.
 */
package com.eltavan.net.protocol;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public class BufferStream extends InputStream {
	Enumeration enumeration;
	byte[] currentBytes;
	InputStream currentIn;
	int currentIndex;
	int remainingCurrent;
	int remainingTotal;
	
	
	
	/**
	 * With a buffer and a packetLen of 0, reading starts at the buffer's first part; a nonzero
	 * packetLen reads that many bytes from packet, starting at startIndex, before moving on.
	 * Without a buffer only packet is read.
	 */
	BufferStream(int startIndex, int len, byte[]packet, int packetLen, Vector buffer){
		remainingTotal=len;
		remainingCurrent=len;
		currentBytes=packet;
		currentIndex=startIndex;
		if(buffer!=null) {
			enumeration = buffer.elements();
			if(packetLen==0) {
				next();
			} else remainingCurrent=packetLen;
					
		}
	}
	public int available() {
		return remainingTotal;
	}
	
	public int read() {
		if(remainingTotal==0) return -1;
		byte returnValue=0;
		if(currentIn!=null) {
			try {
				returnValue = (byte)currentIn.read();
				
			} catch (Exception e) {
			}
		} else {
			returnValue = currentBytes[currentIndex++];
		}
		remainingTotal--;
		remainingCurrent--;
		
		if(remainingCurrent==0 && remainingTotal != 0) {
			next();
		}
		return returnValue & 0xFF;
	}
	/**
	 * Each stream part is reset to its start and sized by available().
	 */
	private void next() {
		currentIn=null;
		currentBytes=null;
		if(enumeration != null & enumeration.hasMoreElements()) {
			Object nxt = enumeration.nextElement();
			if(nxt==null) {
				remainingCurrent=0;
				currentIndex=0;
			} else {
				currentIndex=0;
				if(nxt instanceof InputStream) {
					currentIn=(InputStream)nxt;
					try {
						currentIn.reset();
						remainingCurrent=currentIn.available();
					} catch (Exception e) {
						
					}
					
				} else {
					currentBytes = (byte[])nxt;
					remainingCurrent = currentBytes.length;
				}
			}
		}
	}
}
