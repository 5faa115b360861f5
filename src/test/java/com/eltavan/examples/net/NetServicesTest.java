/*
 * Starts NetServices once for the whole class, as a separate process built by
 * ChipProgramsTest.chip. System properties move its HTTP, file and Modbus ports to free loopback
 * ports, and all its output goes to a temporary file. launch waits for the ready line, and output
 * and awaitOutput reread that file so tests can wait for log lines. exchange, get and modbus open
 * a fresh socket for each request. The tests check the home page, Modbus writes and reads, files
 * uploaded with EEPROMProgrammer, and the visij pages, all against the one shared process.
 */
package com.eltavan.examples.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import chip.ChipProgramsTest;

import com.eltavan.net.pcutils.EEPROMProgrammer;

/**
 * J9, J17 services and the visij web blocks: NetServices started on the chip stand-in as the
 * README says, with its HTTP and Modbus ports moved to free loopback ports.
 */
public class NetServicesTest {
	static Process process;
	static File out;
	/**
	 * Static because launch fills them once and every test uses the same process.
	 */
	static int http, files, modbus;

	/**
	 * Binding port 0 makes the system choose a free port; closing the socket releases it for the
	 * child process to bind.
	 */
	static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	@BeforeClass
	public static void launch() throws Exception {
		http = freePort();
		files = freePort();
		modbus = freePort();
		out = File.createTempFile("netservices", ".out");
		// Each -Djavanet.port.N property moves the service on port N to the free port chosen
		// above.
		process = ChipProgramsTest.chip(NetServices.class.getName(), "-XX:+DisableExplicitGC", "-Djavanet.port.80=" + http,
				"-Djavanet.port.81=" + files, "-Djavanet.port.502=" + modbus).redirectErrorStream(true).redirectOutput(out).start();
		// Waits up to 20 s for the line printed once the services listen; awaitOutput returns
		// either way.
		awaitOutput("port 5031 listens", 20000);
	}

	@AfterClass
	public static void stop() throws Exception {
		process.destroy();
		// Waits up to ten seconds for the process to end before its output file is deleted.
		process.waitFor(10, TimeUnit.SECONDS);
		out.delete();
	}

	static String output() throws Exception {
		// ISO-8859-1 maps each byte to one char, so any output decodes.
		return new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1);
	}

	static byte[] exchange(int port, byte[] request) throws Exception {
		Socket s = new Socket("127.0.0.1", port);
		// The 10 s read timeout makes a silent server throw SocketTimeoutException instead of
		// blocking the test.
		s.setSoTimeout(10000);
		s.getOutputStream().write(request);
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		InputStream in = s.getInputStream();
		byte[] b = new byte[1024];
		// Reads until the server closes the connection, which a HTTP/1.0 request lets it do after
		// one reply.
		for (int n; (n = in.read(b)) != -1;) {
			reply.write(b, 0, n);
		}
		s.close();
		return reply.toByteArray();
	}

	static String get(int port, String path) throws Exception {
		String request = "GET " + path + " HTTP/1.0\r\nHost: chip\r\n\r\n";
		return new String(exchange(port, request.getBytes()), StandardCharsets.ISO_8859_1);
	}

	static byte[] modbus(byte[] frame) throws Exception {
		Socket s = new Socket("127.0.0.1", modbus);
		s.setSoTimeout(10000);
		s.getOutputStream().write(frame);
		byte[] head = new byte[6];
		InputStream in = s.getInputStream();
		// The first 6 bytes are the Modbus TCP header.
		for (int n = 0; n < 6;) {
			n += in.read(head, n, 6 - n);
		}
		// head[5] is the low byte of the header's length field, which counts the bytes after the
		// header; for example the write reply's 6 makes 12 bytes in all.
		byte[] reply = Arrays.copyOf(head, 6 + head[5]);
		for (int n = 6; n < reply.length;) {
			n += in.read(reply, n, reply.length - n);
		}
		s.close();
		return reply;
	}

	/**
	 * Returns the last text read whether or not part turned up, so callers assert on the result.
	 */
	static String awaitOutput(String part, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		String text = output();
		while (!text.contains(part) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			text = output();
		}
		return text;
	}

	@Test
	public void servletServerAndModbusAnswerOnLoopback() throws Exception {
		String home = get(http, "/");
		assertTrue(home, home.startsWith("HTTP/1.1 200 OK\r\n"));
		assertTrue(home, home.contains("Eltavan Servlet Server Home Page</b><p><a href=\"/visij.htm\">"));
		// The Content-Length header must equal the number of chars after the blank line that ends
		// the headers.
		int length = Integer.parseInt(home.replaceAll("(?s).*Content-Length: (\\d+).*", "$1"));
		assertEquals(home, length, home.length() - home.indexOf("\r\n\r\n") - 4);

		// function 16 writes registers 2 and 3, function 3 reads 0 to 3
		byte[] written = modbus(new byte[] { 0, 1, 0, 0, 0, 11, 1, 16, 0, 2, 0, 2, 4, 0, 7, 1, 44 });
		// The reply repeats the start register and the count.
		assertArrayEquals(new byte[] { 0, 1, 0, 0, 0, 6, 1, 16, 0, 2, 0, 2 }, written);
		byte[] read = modbus(new byte[] { 0, 2, 0, 0, 0, 6, 1, 3, 0, 0, 0, 4 });
		// Eight data bytes: registers 0 and 1 read 0, and 2 and 3 read the 7 and 300 just written.
		assertArrayEquals(new byte[] { 0, 2, 0, 0, 0, 11, 1, 3, 8, 0, 0, 0, 0, 0, 7, 1, 44 }, read);
	}

	@Test
	public void programmerUploadsAFolderTheFileServerServes() throws Exception {
		File dir = Files.createTempDirectory("site").toFile();
		File images = new File(dir, "images");
		images.mkdir();
		byte[] page = "<html><body>Hello from the EEPROM</body></html>".getBytes();
		byte[] gif = { 'G', 'I', 'F', '8', '9', 'a', (byte) 0xff, (byte) 0xff, 0, 1 };
		Files.write(new File(dir, "index.html").toPath(), page);
		Files.write(new File(images, "dot.gif").toPath(), gif);

		// Uploads the folder, subfolder included, to the server at the given address.
		EEPROMProgrammer.main(new String[] { "127.0.0.1", dir.getPath() });

		byte[] reply = exchange(files, "GET /index.html HTTP/1.0\r\n\r\n".getBytes());
		String head = "HTTP/1.1 200 OK\r\nContent-Length: " + page.length + "\r\nContent-Type: text/html\r\n\r\n";
		assertEquals(head + new String(page), new String(reply, StandardCharsets.ISO_8859_1));
		reply = exchange(files, "GET /images/dot.gif HTTP/1.0\r\n\r\n".getBytes());
		// The GIF body must be the last bytes of the reply, unchanged.
		assertArrayEquals(gif, Arrays.copyOfRange(reply, reply.length - gif.length, reply.length));
		assertTrue(new String(reply, StandardCharsets.ISO_8859_1).contains("Content-Type: image/gif\r\n"));
		// Files go before their folders, because File.delete removes a folder only when it is
		// empty.
		for (File f : new File[] { new File(dir, "index.html"), new File(images, "dot.gif"), images, dir }) {
			f.delete();
		}
	}

	@Test
	public void visijBlocksAnswerAndPassOnWhatTheyAreSent() throws Exception {
		// The v2 form must echo the submitted value back into its field.
		assertTrue(get(http, "/v2.htm?value=42").contains("name=\"value\" value=\"42\""));
		String shown = "";
		long end = System.currentTimeMillis() + 5000;
		// The value reaches the v1 page asynchronously, so the page is polled for up to five
		// seconds.
		while (!shown.contains("Value ( = 42 )") && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shown = get(http, "/v1.htm");
		}
		assertTrue(shown, shown.contains("Value ( = 42 )"));

		String time = get(http, "/v3.htm?h=12&m=30&s=15");
		assertTrue(time, time.contains("name=\"m\" value=\"30\""));
		assertTrue(awaitOutput("Time set to 12:30:15", 5000).contains("Time set to 12:30:15"));
		get(http, "/v4.htm?trigger=1");
		// Setting the time and pulling the trigger are shown only in the process output, so the
		// test waits on that file.
		assertTrue(awaitOutput("Trigger fired", 5000).contains("Trigger fired"));

		// The SVG reply must carry its content type and a complete document with a polyline.
		String svg = get(http, "/v0.svg");
		assertTrue(svg, svg.contains("Content-Type: image/svg+xml\r\n\r\n<svg"));
		assertTrue(svg, svg.contains("<polyline") && svg.endsWith("</svg>"));
		assertTrue(get(http, "/visij.htm").contains("<p><a href=\"v1.htm\">Value</a></p>"));
	}
}
