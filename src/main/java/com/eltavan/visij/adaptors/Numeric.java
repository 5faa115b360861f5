/*
 * Holds one long, built from a digit byte array or a number, and turns it back into little-endian
 * bytes or one-digit-per-byte BCD.
 */
package com.eltavan.visij.adaptors;

public class Numeric {
	
	private long value;
	private byte[] data;
	
	/**
	 * The last index is the most significant ASCII digit, and zero bytes count as 0, so {'3','1'}
	 * gives 13.
	 */
	public Numeric(byte[] numeric) {
		data = numeric;
		long val = 0;
		for (int i=numeric.length-1 ; i>=0 ; i--) {
			int num = numeric[i];
			val *= 10l;
			if (num != 0) val += (num - '0');
		}
		value = val;
	}
	
	public Numeric(long numeric) {
		value = numeric;
	}
	
	public Numeric(int numeric) {
		value = ((long) numeric);
	}
	
	public Numeric(byte numeric) {
		value = ((long) numeric);
	}
	
	public int getIntValue() {
		return (int) value;
	}

	public byte getByteValue() {
		return (byte)((int) value);
	}

	public long getLongValue() {
		return value;
	}

	/**
	 * The result is cached; after the byte constructor this is the digit array as given.
	 */
	public byte[] getBytes() {
		if (data == null) {
			long v = value;
			int size = 0;
			while (v != 0) {
				size++;
				v >>= 8;
			}
			v = value;
			byte[] dat = new byte[size];
			for (int i=0 ; i<size ; i++) {
				dat[i] = (byte) (v & 0xFF) ;
				v >>= 8;
			}
			data = dat;
		}
		
		return data;
		
	}

	public byte[] getBytes(int len) {
		byte[] b = getBytes();
		if (len == b.length) return b;
		byte[] resize = new byte[len];
		System.arraycopy(b, 0, resize, 0, Math.min(len, b.length));
		return resize;
	}

	/**
	 * Least significant digit first, so 305 with n=4 gives {5,0,3,0}.
	 */
	public byte[] getBCD(int n) {
		long val = value;
		byte[] bcd = new byte[n];
		
		for (int i=0 ; i<n ; i++) {
			bcd[i] = (byte) (val % 10l);
			val /= 10l;
			if (val == 0) break;
		}
		
		return bcd;
		
	}

}
