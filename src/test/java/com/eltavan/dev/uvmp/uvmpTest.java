/*
 * Exercises a uvmp session against a ChipBootloader on a PtyPair. Each test gets a fresh pair with
 * the chip thread already listening, and the pair is closed after the test. The main test writes a
 * small .uvm by hand and walks one session through connect, programming, run, console and HTTP
 * traffic, an RMI call and a soft boot. The other tests cover the command reader at end of input
 * and a port that does not exist. Session messages go into the console buffer.
 */
package com.eltavan.dev.uvmp;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.ChipBootloader;

/** J2: uvmp against the bootloader stand-in on a pseudo-terminal. */
public class uvmpTest {
	private PtyPair pty;
	private ChipBootloader chip;
	private ByteArrayOutputStream console = new ByteArrayOutputStream();
	private PrintStream consoleOut = new PrintStream(console, true);

	@Before
	public void cable() throws Exception {
		pty = new PtyPair();
		chip = pty.plugInChip();
	}

	@After
	public void unplug() {
		pty.close();
	}

	@Test
	public void programsRunsTalksAndSoftBoots() throws Exception {
		// Thirty 12-byte packets, filled with i * 7 + 3 so that neighbouring bytes differ.
		byte[] packets = new byte[12 * 30];
		for (int i = 0; i < packets.length; i++) packets[i] = (byte) (i * 7 + 3);
		File uvm = File.createTempFile("prog", ".uvm");
		FileOutputStream f = new FileOutputStream(uvm);
		// The header is two bytes, the core name and a newline, then the count 0, 30, which reads
		// big-endian as 30 packets.
		f.write(new byte[] {1, 3});
		f.write("uVM-18F452\n".getBytes());
		f.write(new byte[] {0, 30});
		f.write(packets);
		f.close();

		// -f18 matches the family the chip thread was started with.
		uvmp session = new uvmp(new String[] {"-b115200", "-c" + pty.pc, "-f18", "-i10.1.1.2", "-wOFF"});
		assertTrue(session.createSerialPort(consoleOut, null));
		assertTrue(session.connect());
		// Once connected, the chip's version and core name must both be read back.
		assertEquals("11", session.getVersion());
		assertEquals("uVM-18F452", session.getDevice());

		assertTrue(session.programDevice(uvm.getPath()));
		PtyPair.assertUploaded(uvm, chip.packets);

		session.commandRun();
		PrintStream out = System.out;
		ByteArrayOutputStream stdout = new ByteArrayOutputStream();
		System.setOut(new PrintStream(stdout, true));
		try {
			session.commandStdOut("hello chip", consoleOut);
			// The chip's echo reaches System.out asynchronously, so the test waits before
			// restoring the stream.
			Thread.sleep(300);
		} finally {
			System.setOut(out);
		}
		assertEquals("hello chip\n", stdout.toString());

		ByteArrayOutputStream browser = new ByteArrayOutputStream();
		session.commandHttp("/index.html ", consoleOut, new PrintStream(browser, true));
		assertTrue(browser.toString(), browser.toString().contains("<p>GET /index.html</p>"));
		assertEquals(new Integer(7), session.commandRMI("(II)I", "add", new Object[] {new Integer(3), new Integer(4)}, consoleOut, null));

		session.commandSoftBoot();
		// Reading the version again shows the chip is back in its bootloader after the soft boot.
		assertEquals("11", session.getVersion());
		session.quit();
	}

	@Test
	public void endOfInputQuits() {
		InputStream in = System.in;
		// After the one "r" line the input is empty, and end of input must read as quit.
		System.setIn(new ByteArrayInputStream("r\n".getBytes()));
		try {
			uVMCommandProcessor processor = new uVMCommandProcessor();
			assertEquals(uVMCommandProcessor.COMMAND_RUN, processor.getNextCommand());
			assertEquals(uVMCommandProcessor.COMMAND_QUIT, processor.getNextCommand());
		} finally {
			System.setIn(in);
		}
	}

	@Test
	public void missingPortIsReportedNotFound() {
		uvmp session = new uvmp(new String[] {"-b115200", "-c/dev/no-such-port", "-f18"});
		assertFalse(session.createSerialPort(consoleOut, null));
		// The message names the port exactly as given after -c.
		assertTrue(console.toString().contains("/dev/no-such-port not found"));
	}
}
