package com.eltavan.net.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.net.Socket;
import com.eltavan.net.fileio.EEPROMDisk;
import com.eltavan.net.pcutils.EEPROMFileTableTest;
import com.eltavan.net.protocol.NetworkConnection;
import com.eltavan.net.protocol.PacketBuffer;
import com.eltavan.net.services.modbus.ModBusRegister;
import com.eltavan.net.services.modbus.ModBusServer;

/** The services' rules: request parsing, the servlet server's branches, Modbus, the EEPROM programmer service. */
public class ServicesRulesTest {

	/** A connection as the chip's stack hands it to a service: the received bytes in a PacketBuffer. */
	static class Connection extends Socket {
		InputStream in;
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		boolean closed;

		Connection(String received, int eventType) {
			this(received.getBytes(), eventType);
		}

		Connection(byte[] received, int eventType) {
			PacketBuffer rx = new PacketBuffer(0);
			rx.append(received);
			in = rx.getInputStream();
			myEventType = (byte) eventType;
		}

		public InputStream getInputStream() {
			return in;
		}

		public OutputStream getOutputStream() {
			return new OutputStream() {
				public void write(int b) {
					sent.write(b);
				}

				public void close() {
					closed = true;
				}
			};
		}

		Connection to(SerialPortListener listener) {
			listener.serialEvent(new SerialPortEvent(this));
			return this;
		}

		String reply() {
			return sent.toString();
		}
	}

	@Test
	public void requestLineGivesThePathAndTheParameters() {
		RequestImpl req = new RequestImpl("GET /v1.htm?value=42&xvalue=3 HTTP/1.1\r\n".getBytes());
		assertEquals("/v1.htm", req.getRequestURI());
		assertEquals("42", req.getParameter("value"));
		assertEquals("3", req.getParameter("xvalue"));
		assertNull(req.getParameter("missing"));
		// a name inside the path or another name is not the parameter
		req = new RequestImpl("GET /value.htm?avalue=1&value=2 HTTP/1.1\r\n".getBytes());
		assertEquals("2", req.getParameter("value"));
		assertEquals("/index.html", new RequestImpl("GET /index.html HTTP/1.0\r\n".getBytes()).getRequestURI());
		// a request line ending at the end of the buffer
		assertEquals("42", new RequestImpl("GET /v1.htm?value=42".getBytes()).getParameter("value"));
		assertEquals("/index.htm", new RequestImpl("GET /index.htm".getBytes()).getRequestURI());
	}

	@Test
	public void servletServerAnswersServletsResourcesAndClosesOnAnEmptyRequest() {
		HTTPServletServer server = new HTTPServletServer(80, null);
		server.add(new HttpServlet() {
			public void doGet(HttpServletRequest req, HttpServletResponse res) throws java.io.IOException {
				res.setContentType("text/plain");
				PrintWriter out = res.getWriter();
				out.println("id is " + req.getParameter("id"));
				out.write("end");
			}
		}, "/servlet");
		server.add("\u0000abcd", "/flash.txt");

		Connection empty = new Connection("", SerialPortEvent.CLOSE_INITIATED).to(server.createService());
		assertTrue(empty.closed);
		assertEquals("", empty.reply());

		String reply = new Connection("GET /servlet?id=7 HTTP/1.0\r\n\r\n", SerialPortEvent.DATA_AVAILABLE).to(server.createService()).reply();
		assertEquals("HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\n\r\nid is 7" + System.lineSeparator() + "end", reply);

		reply = new Connection("GET /flash.txt HTTP/1.0\r\n\r\n", SerialPortEvent.DATA_AVAILABLE).to(server.createService()).reply();
		assertTrue(reply, reply.startsWith("HTTP/1.1 200 OK\r\nContent-Length: 8\r\n"));
		assertEquals(reply, reply.indexOf("HTTP/1.1"), reply.lastIndexOf("HTTP/1.1"));
		assertTrue(reply, reply.endsWith("\r\n\r\na\u0000b\u0000c\u0000d\u0000"));
	}

	@Test
	public void modbusReadsHoldingRegistersWithFunctionThree() {
		final int[] function = new int[1];
		ModBusServer server = new ModBusServer();
		server.addRegister(new ModBusRegister() {
			public int readWord(int f, int port) {
				function[0] = f;
				return 0x1234 + port;
			}
		}, 5, 2);
		byte[] frame = { 0, 9, 0, 0, 0, 6, 1, 3, 0, 5, 0, 2 };
		Connection c = new Connection(frame, SerialPortEvent.DATA_AVAILABLE).to(server.createService());
		assertArrayEquals(new byte[] { 0, 9, 0, 0, 0, 7, 1, 3, 4, 0x12, 0x39, 0x12, 0x3a }, c.sent.toByteArray());
		assertEquals(3, function[0]);
	}

	@Test(timeout = 5000)
	public void modbusRefusesAnUnknownRegisterWhenAllSixtyFourAreTaken() {
		ModBusServer server = new ModBusServer();
		assertTrue(server.addRegister(new ModBusRegister(), 100, 64));
		byte[] frame = { 0, 9, 0, 0, 0, 6, 1, 3, 0, 5, 0, 1 };
		Connection c = new Connection(frame, SerialPortEvent.DATA_AVAILABLE).to(server.createService());
		assertEquals(0, c.sent.size());
	}

	@Test
	public void servletServerSendsAFileFromTheDriveItWasGiven() {
		HTTPServletServer server = new HTTPServletServer(80, EEPROMFileTableTest.mount("/index.htm", "home"));
		EEPROMFileTableTest.mount("/index.htm", "home"); // mounted again: a new drive is the global one
		String reply = new Connection("GET /index.htm HTTP/1.0\r\n\r\n", SerialPortEvent.DATA_AVAILABLE).to(server.createService()).reply();
		assertTrue(reply, reply.startsWith("HTTP/1.1 200 OK\r\nContent-Length: 4\r\n"));
		assertTrue(reply, reply.endsWith("\r\n\r\nhome"));
	}

	@Test
	public void programmerServiceWritesEveryByteOfABinaryUpload() {
		EEPROMFileTableTest.mount(new byte[0]);
		byte[] image = new byte[100];
		for (int i = 0; i < image.length; i++) {
			image[i] = (byte) (0xff - i);
		}
		SerialPortListener service = new EEPROMProgrammerService(NetworkConnection.EEPROM_PGMR_PORT).createService();
		Connection c = new Connection(image, SerialPortEvent.DATA_AVAILABLE).to(service);
		// it answers with the count written so far, high byte first
		assertArrayEquals(new byte[] { 0, 100 }, c.sent.toByteArray());
		assertArrayEquals(image, EEPROMDisk.getMountedEEPROM().read(0, new byte[100], 100));
		assertTrue(new Connection("", SerialPortEvent.CLOSE_INITIATED).to(service).closed);
	}
}
