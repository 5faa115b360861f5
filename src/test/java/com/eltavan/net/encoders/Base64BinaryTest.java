/*
 * Checks Base64Binary, whose decoder works in place: it decodes a range of an array, writes the
 * bytes from index 0 and returns how many it wrote. The tests cover text of several lengths, bytes
 * with the high bit set, and a reply that ends in a line break.
 */
package com.eltavan.net.encoders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class Base64BinaryTest {

	/**
	 * Decoding overwrites the encoded array, so its first len bytes are the decoded data.
	 */
	private static byte[] roundTrip(byte[] data) {
		byte[] encoded = Base64Binary.encodeBase64Binary(data);
		int len = Base64Binary.decodeBase64Binary(encoded, 0, encoded.length);
		return Arrays.copyOf(encoded, len);
	}

	@Test
	public void roundTripsWhateverIsLeftOver() {
		// lengths leaving 0, 1 and 2 bytes over a group of three
		String[] inputs = { "HiThereYouCan we get this wrong!", "HiThereYouCan we get this wrong", "abcd", "ab" };
		for (int i = 0; i < inputs.length; i++) {
			byte[] data = inputs[i].getBytes();
			assertArrayEquals(inputs[i], data, roundTrip(data));
		}
	}

	@Test
	public void roundTripsBinaryBytes() {
		// Bytes with the high bit set check that they are not treated as negative values.
		byte[] data = { (byte) 0xff, 0, (byte) 0x80, 0x7f, (byte) 0xfe };
		assertArrayEquals(data, roundTrip(data));
	}

	@Test
	public void stopsAtFinishWhenTheReplyEndsInANewline() {
		// a web service reply "...>SGk\r\n<": the proxy decodes up to the '<'
		byte[] reply = ">SGk\r\n<".getBytes();
		int len = Base64Binary.decodeBase64Binary(reply, 1, reply.length - 1);
		assertEquals("Hi", new String(reply, 0, len));
	}
}
