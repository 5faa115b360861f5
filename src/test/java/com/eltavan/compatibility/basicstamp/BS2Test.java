package com.eltavan.compatibility.basicstamp;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import org.junit.Test;

import chip.ChipPorts;

import com.eltavan.io.PortIO;

/** J18: BS2's lookup tables and its port calls read back on the chip stand-in. */
public class BS2Test {

	/** sin, cos and atn as BS2Util.createSIN, createCOS and createATN compute them; atn(0, 0) is 0. */
	@Test
	public void tablesFollowBS2Util() {
		for (int a = 0; a < 256; a += 5) {
			int b = a & 127, sign = a < 128 ? 1 : -1;
			assertEquals("sin " + a, sign * (int) Math.rint(127.0 * Math.sin((180.0 * b / 127.0) * Math.PI / 180.0)), (short) BS2.sin(a));
			assertEquals("cos " + a, sign * (int) Math.rint(127.0 * Math.cos((180.0 * b / 128.0) * Math.PI / 180.0)), BS2.cos(a));
		}
		for (int x = -127; x <= 127; x += 9) {
			int y = (int) Math.ceil(Math.sqrt(127 * 127 - x * x)); // hyp(x, y) is 127: atn reads the table at |x|
			int f = (int) Math.rint(256 * Math.atan(Math.sqrt(127 * 127 - x * x) / Math.abs(x)) / Math.PI / 2.0);
			assertEquals("atn " + x + "," + y, x < 0 ? 128 - f : f, BS2.atn(x, y));
			assertEquals("atn " + x + "," + -y, x < 0 ? 128 + f : 256 - f, BS2.atn(x, -y));
		}
		assertEquals(0, BS2.atn(0, 0));
	}

	/** Nibbles 1-3, byte 1 and the tris nibble/byte/word calls read back what they wrote and keep the pins outside them. */
	@Test
	public void portsReadBack() {
		PortIO.port = new ChipPorts();
		// The port calls only need an IBS2 handed in; the kit has none, so a do-nothing one
		BS2.impl = (IBS2) Proxy.newProxyInstance(IBS2.class.getClassLoader(), new Class[] {IBS2.class}, (p, m, args) -> null);

		BS2.TRISWORD(0x1234, 0);
		assertEquals(0x1234, BS2.TRISWORD(0));
		assertEquals("PORTA 5-7, PORTC 3-7 stay inputs", 0xE0F8, (PortIO.getTris(0) & 0xE0) << 8 | PortIO.getTris(2) & 0xF8);
		BS2.TRISBYTE(0xA5, 1);
		assertEquals(0xA5, BS2.TRISBYTE(1));
		assertEquals("PORTA 5-7, PORTC 3-7 stay inputs", 0xE0F8, (PortIO.getTris(0) & 0xE0) << 8 | PortIO.getTris(2) & 0xF8);
		BS2.TRISWORD(0, 0); // all inputs, then nibble by nibble, keeping the others
		int[] dirs = {0x6, 0x9, 0x5, 0xA}, outs = {0x6, 0x9, 0xA, 0x5};
		for (int n = 0; n < 4; n++) {
			BS2.TRISNIB(dirs[n], n);
			assertEquals("dirs nib " + n, 0xA596 & ((0x10 << (4 * n)) - 1), BS2.TRISWORD(0));
		}

		BS2.TRISWORD(0xFFFF, 0); // all outputs: what is written reads back
		for (int n = 0; n < 4; n++) {
			BS2.INOUTNIB(outs[n], n);
			assertEquals("outs nib " + n, outs[n], BS2.INOUTNIB(n));
		}
		assertEquals(0x5A96, BS2.INOUTWORD(0));
		BS2.INOUTBYTE(0xC3, 1);
		assertEquals(0xC3, BS2.INOUTBYTE(1));
		assertEquals(0xC396, BS2.INOUTWORD(0));
		BS2.impl = null;
	}
}
