/*
 * Checks uVMCommProtocol at two levels: the bytes of the packets it builds, written into a byte
 * array, and its handshakes and console pass-through over a PtyPair opened through javax.comm.
 * device plays the far end on a daemon thread and answers each one-byte request with the next
 * reply in its list. The handshake test depends on that order, because replies and waitFor calls
 * match one to one. A null reply leaves the last request unanswered, so that call times out.
 */
package com.eltavan.dev.uvmp;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;

import org.junit.Test;

public class uVMCommProtocolTest {

	@Test
	public void packetEndsWithInvertedSumOfCommandAndParameters() {
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		uVMCommProtocol protocol = new uVMCommProtocol(new ByteArrayInputStream(new byte[0]), sent, null, 0);
		protocol.sendCommand(uVMCommProtocol.uVM18_BOOTLOADER_BOOTMODE);
		protocol.sendCommand(uVMCommProtocol.uVM16_BOOTLOADER_VERSION);
		byte[] b = sent.toByteArray();
		// Two commands give two 16-byte packets.
		assertEquals(32, b.length);
		// The last byte inverts the low byte of the sum: 0x14 + 0xff = 0x113, whose low byte 0x13
		// inverts to 0xec.
		assertArrayEquals(new byte[] {0x0f, 0x0f, 0x14, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) 0xff, (byte) 0xec},
				java.util.Arrays.copyOfRange(b, 0, 16));
		assertEquals((byte) 0xfe, b[31]);
	}

	/** The device end answers each request with the next reply, written in one go. */
	private static void device(final String path, final String[] replies) {
		Thread t = new Thread() {
			public void run() {
				try {
					FileInputStream in = new FileInputStream(path);
					FileOutputStream out = new FileOutputStream(path);
					for (int i = 0; i < replies.length; i++) {
						// Reads one byte per request, which matches the one-byte "?" each waitFor
						// sends.
						in.read();
						if (replies[i] != null) out.write(replies[i].getBytes());
					}
				} catch (Exception e) {
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	@Test
	public void handshakeAnswersOkNoValueAndTimeout() throws Exception {
		PtyPair pty = new PtyPair();
		SerialPort port = null;
		try {
			// "NOx" fails and leaves an x behind, "11OK" read with the pattern "*OK" gives the
			// value 11, and null lets the fifth request time out.
			device(pty.device, new String[] {"OK", "NOx", "OK", "11OK", null});
			Enumeration ports = CommPortIdentifier.getPortIdentifiers();
			// PtyPair puts its PC end into javax.comm.ports, so the scan reaches it; if it were
			// absent, nextElement would throw.
			while (port == null) {
				CommPortIdentifier id = (CommPortIdentifier) ports.nextElement();
				if (id.getName().equals(pty.pc)) port = (SerialPort) id.open("test", 2000);
			}
			uVMCommProtocol protocol = new uVMCommProtocol(port.getInputStream(), port.getOutputStream(), null, 0);
			// The protocol learns of incoming bytes through the port event, so data-available
			// notification must be switched on.
			port.addEventListener(protocol);
			port.notifyOnDataAvailable(true);

			assertEquals(uVMCommProtocol.RESPONSE_OK, protocol.waitFor("?".getBytes(), "OK", "NO", 2000));
			assertEquals(uVMCommProtocol.RESPONSE_FAIL, protocol.waitFor("?".getBytes(), "OK", "NO", 2000));
			// the bytes after a finished handshake must not end the next one early
			assertEquals(uVMCommProtocol.RESPONSE_OK, protocol.waitFor("?".getBytes(), "OK", "NO", 2000));
			// The leading * makes the bytes before OK the response value.
			assertEquals(uVMCommProtocol.RESPONSE_OK, protocol.waitFor("?".getBytes(), "*OK", "NO", 2000));
			assertEquals("11", protocol.getResponseValue());
			long start = System.currentTimeMillis();
			assertEquals(uVMCommProtocol.RESPONSE_TIMEOUT, protocol.waitFor("?".getBytes(), "OK", "NO", 300));
			// A timeout must wait out the whole 300 ms before returning.
			assertTrue(System.currentTimeMillis() - start >= 300);
			PrintStream out = System.out;
			ByteArrayOutputStream stdout = new ByteArrayOutputStream();
			System.setOut(new PrintStream(stdout, true));
			try {
				FileOutputStream chip = new FileOutputStream(pty.device);
				chip.write("hello chip\n".getBytes());
				chip.close();
				// Polls every 50 ms for up to two seconds until a whole line has arrived.
				for (long end = System.currentTimeMillis() + 2000; !stdout.toString().endsWith("\n") && System.currentTimeMillis() < end; Thread.sleep(50)) {
				}
			} finally {
				System.setOut(out);
			}
			// Bytes that arrive with no handshake pending go straight to System.out.
			assertEquals("hello chip\n", stdout.toString());
		} finally {
			if (port != null) port.close();
			pty.close();
		}
	}
}
