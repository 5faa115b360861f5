package com.eltavan.net.protocol;

import java.io.InputStream;

/**
 * A class for computing the internet checksum of an arbitary length sequence of bytes
 *
 */
public class CheckSum {

	/**
	 * Determines whether a sequence of bytes forms a valid TCP checksum
	 * @param source The sequence of bytes
	 * @param length The length of the sequence
	 * @return true if the sequence forms a valid TCP checksum, false if not
	 */
	public static boolean isAValidCheckSum(byte[] source, int length) {
		CheckSum verify = new CheckSum();
		verify.putBytes(source, length);
		return verify.isAValidChecksum();
	}
	
	/**
	 * Computes the checksum over a sequence of bytes
	 * @param source The sequence of bytes
	 * @param length The length of the sequence
	 * @return the checksum value
	 */
	public static int computeCheckSum(byte[] source, int length) {
		CheckSum calculator = new CheckSum();
		calculator.putBytes(source, length);
		return calculator.getCheckSum();
	}

	public boolean myCheckHigh = true;
	public long myCheckSum = 0;
	public int myCount = 0;

	public int count() {
		return myCount;
	}

	/**
	 * Bytes are summed as big-endian 16-bit words. For example, 0x12 0x34 0x56 gives 0x1234 +
	 * 0x5600 = 0x6834, with an odd final byte padded by a zero low byte.
	 */
	public void putBytes(byte[] bytes) {
		putBytes(bytes, bytes.length);
	}

	public void putBytes(byte[] bytes, int length) {
		for (int i = 0; i < length; i++) {
			putByte(bytes[i]);
		}
	}

	public void putBytes(InputStream bytes, int length) {
		try {
			for (int i = 0; i < length; i++) {
				putByte((byte) bytes.read());
			}
		} catch (Exception e) {
		}
	}

	public void putBytes(InputStream bytes) {
		try {
			int l = bytes.available();
			for (int i = 0; i < l; i++) {
				putByte((byte) bytes.read());
			}
		} catch (Exception e) {
		}
	}

	public int getHighByteInverted() {
		// ~ binds tighter than >>, so the sum is inverted before the high byte is taken.
		return ~getCheckSum() >> 8 & 0xFF;
	}

	public int getLowByteInverted() {
		return ~getCheckSum() & 0xFF;
	}

	public void putByte(int b) {
		long addVal = (long) b & 0xFF;
		boolean checkHigh = myCheckHigh;
		if (checkHigh) {
			addVal = addVal << 8;
		}
		// The total is kept in a long so carries pile up above bit 15 until getCheckSum folds
		// them.
		myCheckSum += addVal;
		myCheckHigh = !checkHigh;
		myCount++;
	}

	public void putInt16(int b) {
		putByte((b >> 8) & 0xff);
		putByte(b & 0xff);
	}

	public void putInt32(long b) {
		putByte((int) ((b >> 24) & 0xFFL));
		putByte((int) ((b >> 16) & 0xFFL));
		putByte((int) ((b >> 8) & 0xFFL));
		putByte((int) (b & 0xFFL));
	}

	public void checkString(String s) {
		// Only the low 8 bits of each char count.
		for (int i = 0; i < s.length(); i++)
			putByte(s.charAt(i));
	}

	public int getCheckSum() {
		long checksum = myCheckSum;
		// The carry bits are added to the sum until there are none left.
		while (checksum >> 16 != 0) {
			// For example, 0x12345 folds to 0x2345 + 0x1 = 0x2346. The result is always 0-0xFFFF.
			checksum = (checksum & 0xFFFF) + (checksum >> 16);
		}
		// The final sum is the ones-complement representation.
		// The result is not inverted here (essentially ~myCheckSum).
		return (int) checksum;
	}

	/**
	 * <p>
	 * Tests if the data that has been 'putBytes' into the checksum object forms a valid TCP/IP checksum.
	 * </p>
	 * <p>
	 * A valid TCP/IP checksum is one where the sum of the complete message (including the 16bit checksum word
	 * at the end of the message) when using one's complement addition equals 65535 (0xFFFF).
	 * </p>
	 */
	public boolean isAValidChecksum() {
		if (getCheckSum() == 65535)
			return true;
		return false;
	}

	public void reset() {
		myCheckHigh = true;
		myCheckSum = 0;
	}

	/**
	 * Forces the next byte into the high position, starting a new word.
	 */
	public void PadHigh() {
		myCheckHigh = true;
	}

}
