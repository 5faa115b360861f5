package com.eltavan.net.protocol;

import com.eltavan.debug.Debug;

/**
 * DHCP option
 * 
 */
public class Option {

	private static final int OPTION_TYPE_DATA = 0;

	private static final int OPTION_TYPE = 0;

	private static final int OPTION_LENGTH = 1;

	private static final int OPTION_DATA = 2;

	protected byte myType;

	/**
	 * Counts the type byte, the length byte and the data, so it is always data length + 2.
	 */
	protected int myLen;

	protected byte[] myData;

	/**
	 * Create a default option ready to be populated
	 * 
	 */
	public Option() {
	}

	/**
	 * Create a byte option
	 * 
	 * @param type
	 *            The type of the option
	 * @param data
	 *            Data to pack in byte order (ASCII or HEX)
	 */
	public Option(byte type, byte[] data) {
		myType = type;
		myLen = data.length + 2;
		myData = data;
	}

	/**
	 * Create a new long option
	 * 
	 * @param type
	 *            of the option
	 * @param data
	 *            32 bit IP Address
	 */
	public Option(byte type, long data) {
		myType = type;
		myLen = 6;
		myData = new byte[4];
		// Big-endian: 0xC0A80001 becomes C0 A8 00 01.
		myData[0] = (byte) ((data >> 24) & 0xff);
		myData[1] = (byte) ((data >> 16) & 0xff);
		myData[2] = (byte) ((data >> 8) & 0xff);
		myData[3] = (byte) (data & 0xff);
		Debug.beginDebug();
		// The round-trip check only prints under debug. Bits above 32 are lost.
		if (data != getDataLong()) {
			Debug.print("ASSERT! 1");
		}
		Debug.endDebug();
	}

	/**
	 * Create a 16 bit option.
	 * 
	 * @param type
	 * @param data
	 */
	public Option(byte type, int data) {
		myType = type;
		myLen = 4;
		myData = new byte[2];
		// Only the low 16 bits are kept, so a value outside 0..65535 fails the round-trip check.
		myData[0] = (byte) ((data >> 8) & 0xff);
		myData[1] = (byte) (data & 0xff);
		Debug.beginDebug();
		if (data != getDataInt()) {
			Debug.print("ASSERT! 2");
		}
		Debug.endDebug();
	}

	/**
	 * Create an 8 bit option
	 * 
	 * @param type
	 *            of the option
	 * @param data
	 *            8 bit number
	 */
	public Option(byte type, byte data) {
		myType = type;
		myLen = 3;
		myData = new byte[1];
		myData[0] = data;
	}

	/**
	 * Create a hardcoded option, for example END.
	 * 
	 * @param type
	 *            of the option
	 */
	public Option(byte type) {
		// myData stays null, so writeBytes emits only the two header bytes.
		myType = type;
		myLen = 2;
	}

	/**
	 * Obtain the length of the option including the ID and the length byte
	 * 
	 * @return the length of the option
	 */
	public int getLength() {
		return myLen;
	}

	/**
	 * Get the data as a 16 bit number
	 * 
	 * @return the byte data (network byte order) as a 16 bit number
	 */
	public int getDataInt() {
		// The masks undo byte sign extension, so bytes FF 01 give 65281, not a negative number.
		int i = myData[0] & 0xff;
		return (i << 8) | (myData[1] & 0xff);
	}

	/**
	 * Get the data as a 32 long bit number
	 * 
	 * @return the data as a long
	 */
	public long getDataLong() {
		long l = myData[0] & 0xff;
		l = (l << 8) | (myData[1] & 0xff);
		l = (l << 8) | (myData[2] & 0xff);
		l = (l << 8) | (myData[3] & 0xff);

		return l;
	}

	/**
	 * Set the long data value for this option, It is assumed to be in the
	 * correct byte order
	 * 
	 * @param longValue
	 *            The long data for the option
	 */
	public void setDataLong(long longValue) {
		// Needs myData of at least 4 bytes, as built by the long constructor or parsed from a
		// 4-byte option.
		byte[] data = myData;
		data[0] = (byte) ((longValue >> 24) & 0xff);
		data[1] = (byte) ((longValue >> 16) & 0xff);
		data[2] = (byte) ((longValue >> 8) & 0xff);
		data[3] = (byte) (longValue & 0xff);
	}

	/**
	 * Parse the options from the given buffer at the given start.
	 * 
	 * @param buffer
	 *            The buffer in which to parse
	 * @param start
	 *            The start in the buffer in which to being parsing
	 * @return the next position in the buffer where options can be parsed from
	 */
	public int parse(byte[] buffer, int start) {
		myType = buffer[start++];
		// The length byte is unsigned, 0..255. Example: a length byte of 4 gives myLen 6, and the
		// method returns the original start + 6.
		myLen = (buffer[start++] & 0xff) + 2;
		int dataLen = myLen - 2;

		// Copy the data
		if (dataLen > 0) {
			myData = new byte[dataLen];
			System.arraycopy(buffer, start, myData, 0, dataLen);
		}

		return start + dataLen;

	}

	/**
	 * Put an option in the byte stream
	 * 
	 * @param packet
	 * @param pos
	 *            The position to place the option in the byte array
	 * @return the new position
	 */
	public int writeBytes(byte[] packet, int pos) {

		// Scan for overflow
		if ((packet == null) || (pos + myLen) > packet.length) {
			Debug.print("ASSERT?");
		}

		// Insert ID and length
		if (myType == OPTION_TYPE_DATA) {
			// Type 0 writes a single header byte holding myLen - 1, which is the data length + 1,
			// so the option takes myLen - 1 bytes in total.
			packet[pos++] = (byte) (myLen - 1);
		} else {
			packet[pos++] = myType;
			// The length field carries only the data length.
			packet[pos++] = (byte) (myLen - 2);
		}

		// Insert Data anyway
		if (myData != null) {
			for (int i = 0; i < myData.length; i++) {
				packet[pos++] = myData[i];
			}

			return pos;
		}
		return pos;

	}

	/**
	 * Encode the data as HEX
	 * 
	 * @param binaryBytes
	 *            The binary input array
	 * @return the HEX characters of the binary array
	 */
	public static byte[] encodeHex(byte[] binaryBytes) {

		int len = binaryBytes.length;
		// Two characters per byte, upper case, high nibble first.
		byte[] encoded = new byte[len * 2];

		int place = 0;
		byte b;

		for (int i = 0; i < len; i++) {

			// Get the byte for this index
			b = binaryBytes[i];

			// High nibble first
			for (int j = 1; j >= 0; j--) {
				// & 0xF strips the sign extension of b, so -1 yields 'F', 'F' and 0x3C yields '3',
				// 'C'.
				switch ((b >> (j * 4)) & 0xF) {
				case 0:
					encoded[place++] = '0';
					break;

				case 1:
					encoded[place++] = '1';
					break;
				case 2:
					encoded[place++] = '2';
					break;
				case 3:
					encoded[place++] = '3';
					break;
				case 4:
					encoded[place++] = '4';
					break;
				case 5:
					encoded[place++] = '5';
					break;
				case 6:
					encoded[place++] = '6';
					break;
				case 7:
					encoded[place++] = '7';
					break;
				case 8:
					encoded[place++] = '8';
					break;
				case 9:
					encoded[place++] = '9';
					break;

				case 0xA:
					encoded[place++] = 'A';
					break;
				case 0xB:
					encoded[place++] = 'B';
					break;
				case 0xC:
					encoded[place++] = 'C';
					break;
				case 0xD:
					encoded[place++] = 'D';
					break;
				case 0xE:
					encoded[place++] = 'E';
					break;
				case 0xF:
					encoded[place++] = 'F';
					break;
				}

			}

		}

		return encoded;

	}

	/**
	 * Returns hex when encode is true, otherwise the bytes as a default-charset string. Empty when
	 * there is no data.
	 */
	public String getOptionData(boolean encode) {
		String description = "";
		Debug.beginDebug();
		if (myData != null) {

			if (encode) {
				description = new String(encodeHex(myData));
			} else {
				description = new String(myData);
			}
		}
		Debug.endDebug();
		return description;
	}

}
