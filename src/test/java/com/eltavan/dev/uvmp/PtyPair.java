package com.eltavan.dev.uvmp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Assert;

import standin.ChipBootloader;

/** Two pseudo-terminals joined by socat, standing for a serial cable: one end for the PC, one for the device. */
public class PtyPair {
	public final String pc;
	public final String device;
	private final Process socat;

	public PtyPair() throws Exception {
		// A fresh folder for each pair keeps the link names pc and device from clashing between
		// tests.
		File dir = Files.createTempDirectory("pty").toFile();
		pc = new File(dir, "pc").getPath();
		device = new File(dir, "device").getPath();
		// raw and echo=0 pass bytes through unchanged and without echo, as a cable would; link=
		// gives each pseudo-terminal a fixed path.
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + pc, "pty,raw,echo=0,link=" + device)
				.redirectErrorStream(true).start();
		// socat makes the links after it starts, so this waits up to 100 checks 50 ms apart, about
		// 5 s.
		for (int i = 0; i < 100 && !(new File(pc).exists() && new File(device).exists()); i++) {
			Thread.sleep(50);
		}
		if (!new File(pc).exists()) throw new IllegalStateException("socat made no pseudo-terminals (is socat installed?)");
		// Names the PC end in javax.comm.ports so the serial port lookup can find it; each new
		// pair replaces the value.
		System.setProperty("javax.comm.ports", pc);
	}

	public void close() {
		socat.destroy();
	}

	/** Starts the bootloader stand-in of an 18F chip on the device end, on a thread of its own. */
	public ChipBootloader plugInChip() throws Exception {
		ChipBootloader chip = new ChipBootloader(new FileInputStream(device), new FileOutputStream(device), new String[] {"-f18"});
		Thread t = new Thread(chip);
		// Daemon thread, so a chip still blocked on reading never keeps the JVM alive.
		t.setDaemon(true);
		t.start();
		return chip;
	}

	/**
	 * Asserts that a chip stand-in kept the packets of the .uvm and nothing else, in order. A packet
	 * that came again right after itself counts once in both: uvmp sends it again when the OK is late.
	 */
	public static void assertUploaded(File uvm, Vector packets) throws Exception {
		byte[] b = Files.readAllBytes(uvm.toPath());
		// ISO-8859-1 maps each byte to one char, so the index of the first newline is its byte
		// offset; the count and then the packets follow it.
		int n = new String(b, "ISO-8859-1").indexOf('\n');
		Vector expected = new Vector();
		for (int i = 0; i < (b[n + 1] & 0xFF) * 256 + (b[n + 2] & 0xFF); i++) {
			expected.addElement(Arrays.copyOfRange(b, n + 3 + i * 12, n + 15 + i * 12));
		}
		Assert.assertEquals(once(expected), once(packets));
	}

	/**
	 * Drops any packet equal to the one just before it, comparing contents as text because arrays
	 * compare by identity: A A B A gives A B A.
	 */
	private static Vector once(Vector packets) {
		Vector v = new Vector();
		for (int i = 0; i < packets.size(); i++) {
			String p = Arrays.toString((byte[]) packets.elementAt(i));
			if (v.isEmpty() || !p.equals(v.lastElement())) v.addElement(p);
		}
		return v;
	}
}
