/*
 * Starts an AssimilatorServer on a free port and points the programmer at it through the
 * assimilator.endpoint property. It then runs the programmer with a certificate the server refuses
 * and captures its console. The checks require the certificate failure to be reported and the
 * serial port search never to begin. The finally block restores System.out, clears the property
 * and stops the server whatever run does.
 */
package com.eltavan.dev.uvmp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import assimilator.AssimilatorServer;

public class EltavanOSProgrammerTest {

	@Test
	public void licenceServerRefusesAndThePortIsNeverOpened() throws Exception {
		HttpServer server = AssimilatorServer.start(0);
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			System.setProperty("assimilator.endpoint",
					"http://127.0.0.1:" + server.getAddress().getPort() + AssimilatorServer.PATH);
			System.setOut(new PrintStream(out, true));
			new EltavanOSProgrammer("/dev/null", 115200, "CERT-1234", null).run();
		}
		finally {
			System.setOut(console);
			System.clearProperty("assimilator.endpoint");
			server.stop(0);
		}
		String said = out.toString();
		assertTrue(said, said.contains("Certificate not recognised (9 bytes received)"));
		assertTrue(said, said.contains("Verifying certificate...Failed"));
		assertTrue(said, said.contains("Error creating session: Invalid certificate"));
		assertFalse(said, said.contains("Searching available Serial COM ports"));
	}
}
