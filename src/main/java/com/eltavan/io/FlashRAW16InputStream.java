/*
 * Serves bytes out of a String in which each char carries two bytes, low byte first: byte index i
 * comes from char i/2, taking its low 8 bits when i is even and its high 8 bits when i is odd. The
 * position is the single index field, which read, toByteArray, reset and skip all move.
 */
package com.eltavan.io;

import java.io.IOException;
import java.io.InputStream;

public class FlashRAW16InputStream extends InputStream {
	String resource;
	int index;
	/**
	 * Reads bytes from a string holding two bytes per char, low byte first (RAW16)
	 * @param UnicodeEncodedString the RAW16 encoded resource
	 */
	public FlashRAW16InputStream(String UnicodeEncodedString) {
		this.resource=UnicodeEncodedString;
	}
	public byte[] toByteArray(int start,int finish) {
		int len=finish-start;
		byte[] ret;
		ret = new byte[len];
		index=start;
		read(ret,start,len);
		return ret;
	}
	
	public int read(byte[] target, int start, int len) {
		if (target==null) {
			return -1;
		}
		if (len>target.length) {
			len=target.length;
		}
		// Clamps len to the bytes left, so a request past the end returns a shorter count, or -1
		// when nothing remains.
		if (index+len>2*resource.length()) {
			len=2*resource.length()-index;
			if (len<=0) {
				return -1;
			}
		}
		try {
			int i=0;
			while (i<len) {
				target[i]=(byte)read();
				i=i+1;
			}
			return len;
		} catch (Exception e) {
			return -1;
		}
	}

	public int read() throws IOException {
		int ret;
		if (index>=2*resource.length()) {
			return -1;
		} else {
			// For char 0x4142, an even index yields 0x42 and the following odd index yields 0x41.
			ret = resource.charAt(index/2);
			if ((index & 1)==0) {
				ret=ret & 255;
			} else {
				ret = (ret>>8)&255;
			}
			index = index+1;
			return ret;
		}
	}

	public int available() {
		return resource.length()-index;
	}


	public void reset() throws IOException {
		index=0;
	}
	public int skip(int n) {
		index= index+n;
		return index;
	}
}
