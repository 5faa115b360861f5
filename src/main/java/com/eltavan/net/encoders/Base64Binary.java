package com.eltavan.net.encoders;

/**
 * Simple class for Base64 encoding and decoding of binary data.
 */
public class Base64Binary {
	

	/**
	 * Maps a base 64 character to a 6 bit number
	 * 
	 * @param base64Byte
	 * @return bit 6 bit unsigned value
	 */
	private static int lookupBase64(int base64Byte) {
		// Ranges are tested from highest to lowest ('a' > 'A' > '9' in ASCII), so each test needs
		// only a lower bound. Characters outside the tested ranges, other than '+' and '/', give
		// -1.
		if (base64Byte >= 'a') {
			return ((26 + base64Byte) - 'a');
		}
		if (base64Byte >= 'A') {
			return base64Byte - 'A';
		}
		if ((base64Byte >= '0') && (base64Byte <= '9')) {
			return (52 + base64Byte) - '0';
		}
		switch (base64Byte) {
		case '+':
			return 62;
		case '/':
			return 63;
		}

		return -1;
	}

	/**
	 * Expects 0..63. Maps to A-Z, a-z, 0-9, '+', '/' in that order, the inverse of lookupBase64.
	 */
	private static byte encodeBase64(int base64Byte) {
		if (base64Byte < 26) {
			return (byte) ('A' + base64Byte);
		}
		if (base64Byte < 52) {
			return (byte) ('a' + (base64Byte - 26));
		}
		if (base64Byte < 62) {
			return (byte) ('0' + (base64Byte - 52));
		}
		if (base64Byte == 62) {
			return '+';
		}
		return '/';
	}

	/**
	 * Main decoding algorithm, decoding in place. A 16 bit buffer keeps the
	 * state up to date. Each character adds 6 bits below the bits already
	 * available. Whenever 8 bits are available, the upper byte of the buffer
	 * is written to the output array and the bit count is updated accordingly.
	 * 
	 * @param decode
	 *            the text to be decoded, also receives the decoded bytes
	 * @param start
	 * @param finish
	 * @return the number of bytes in the output stream
	 */
	public static int decodeBase64Binary(byte[] decode, int start, int finish) {

		int bitSream = 0;
		int bitsAvailable = 0;
		int writePos = 0;
		int data = 0;

		// A byte is written before each character is read, so bitsAvailable is 0, 2, 4 or 6 when
		// new bits go in, and the 16-bit window never overflows. The write index stays behind the
		// read index, so decoding in place never overwrites unread text.
		while (start < finish) {
			// Do we have enough bits to write a character?
			if (bitsAvailable >= 8) {
				byte v = (byte) (bitSream >> 8);
				if (v == '^') {
					System.out.println("!");
				}
				decode[writePos++] = (byte) (bitSream >> 8);
				bitsAvailable -= 8;
				// Drop the written byte
				bitSream = bitSream << 8;
			}

			// Escape the whitespace
			data = decode[start++];
			if ((data == 10) || (data == 13)) {
				continue;
			}

			if (data == '=') {
				return writePos;
			}

			// Example: "QU" gives 16 and 20. 010000 then 010100 fill bits 15..4, and the top byte
			// is 0x41.
			data = lookupBase64(data);

			// Store the data and OR with the buffer
			// Place the 6 bits just below the available bits
			data = data << (10 - bitsAvailable);
			bitSream = (bitSream | data) & 0xffff;
			// And update the bit flag
			bitsAvailable += 6;

		}

		// Write the byte completed by the last character
		if (bitsAvailable >= 8) {
			// For "QUJD", 'A' and 'B' are written inside the loop and 'C' here.
			decode[writePos++] = (byte) (bitSream >> 8);
		}

		return writePos;

	}

	/**
	 * Test to ensure that encoding and then decoding a binary block results in
	 * the same data
	 * 
	 * @param original
	 * @param encoded
	 * @return true if both byte arrays contain the same data
	 */
	private static boolean verifyDecoded(byte[] original, byte[] encoded) {

		System.out.println(new String(encoded));
		// Works on a copy because decoding overwrites its input.
		byte[] copyEncoded = new byte[encoded.length];
		System.arraycopy(encoded, 0, copyEncoded, 0, encoded.length);
		int len = decodeBase64Binary(copyEncoded, 0, copyEncoded.length);

		if (len != original.length) {
			return false;
		}

		for (int i = 0; i < len; i++) {
			if (original[i] != copyEncoded[i]) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Encode binary data as Base64
	 * 
	 * @param data
	 * @return the data in base64 format
	 */
	public static byte[] encodeBase64Binary(byte[] data) {

		// Example: 5 bytes give 20 / 3 = 6, rounded up to 8 characters; 3 bytes give exactly 4.
		int encodeLen = 4 * data.length / 3;
		// Round up to a multiple of 4
		if ((encodeLen & 0x03) != 0) {
			encodeLen = (encodeLen | 3) + 1;
		}
		byte[] encode = new byte[encodeLen];

		int bitSream = 0;
		int bitsAvailable = 0;
		int readPos = 0;
		int dataLen = data.length;

		for (int i = 0; i < encodeLen; i++) {

			// A byte is read only when fewer than 6 bits remain, and it is placed just below them
			// at the top of the 16-bit window.
			if (bitsAvailable < 6 && readPos < dataLen) {
				// Shift the data by the number of available bits
				bitSream |= (data[readPos++] & 0xff) << (8 - bitsAvailable);
				bitsAvailable += 8;
			}

			// After the data runs out, the last partial group is emitted once, zero-filled, and
			// bitsAvailable drops to zero or below. Every later position is '='. Example: 1 byte
			// gives two characters, then "==".
			if (bitsAvailable > 0) {
				// Write the top 6 bits
				encode[i] = encodeBase64((bitSream >> 10) & 0x3f);
				bitSream <<= 6;
				bitsAvailable -= 6;
			} else {
				encode[i] = '=';
			}

			// Drops bits shifted above bit 15, so >> 10 sees only the current top 6.
			bitSream &= 0xffff;

		}

		return encode;
	}

}
