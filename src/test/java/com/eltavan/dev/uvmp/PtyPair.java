package com.eltavan.dev.uvmp;

import java.io.File;
import java.nio.file.Files;

/** Two pseudo-terminals joined by socat, standing for a serial cable: one end for the PC, one for the device. */
public class PtyPair {
	public final String pc;
	public final String device;
	private final Process socat;

	public PtyPair() throws Exception {
		File dir = Files.createTempDirectory("pty").toFile();
		pc = new File(dir, "pc").getPath();
		device = new File(dir, "device").getPath();
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + pc, "pty,raw,echo=0,link=" + device)
				.redirectErrorStream(true).start();
		for (int i = 0; i < 100 && !(new File(pc).exists() && new File(device).exists()); i++) {
			Thread.sleep(50);
		}
		if (!new File(pc).exists()) throw new IllegalStateException("socat made no pseudo-terminals (is socat installed?)");
		System.setProperty("javax.comm.ports", pc);
	}

	public void close() {
		socat.destroy();
	}
}
