/*
 * Runs two stacks on their own threads, each PHY pointed at the other's port, so frames pass
 * between them over loopback. The test first pings from A to B and watches System.out for the
 * reply. It then checks that each stack learned the other's MAC through ARP. Finally, B serves a
 * servlet that A fetches with an HttpGETRequest: A first submits while its PHY points at a socket
 * that never answers, then submits again once the link is restored. bringDown clears the private
 * running flag of both stacks by reflection before closing the PHYs.
 */
package com.eltavan.net.protocol;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.InetAddress;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.net.client.HttpGETRequest;
import com.eltavan.net.services.HTTPServletServer;

/**
 * J17: two stacks on the PHY stand-in answer ARP, ping each other, and an HttpGETRequest from
 * one gets a page from an HTTPServletServer on the other, on a second submit after the first
 * found the cable unplugged.
 */
public class TwoStacksTest {
	NetworkConnectionEth a, b;
	PHY_PIC18F97J60 phyA, phyB;

	static NetworkConnectionEth stack(int last) throws Exception {
		NetworkConnectionEth eth = new NetworkConnectionEth(new byte[] { 2, 0, 0, 0, 0, (byte) last });
		eth.configureManual("10.0.0." + last, "10.0.0.254", "255.255.255.0");
		return eth;
	}

	@Before
	public void bringUp() throws Exception {
		a = stack(1);
		b = stack(2);
		phyA = new PHY_PIC18F97J60(a, 0);
		phyB = new PHY_PIC18F97J60(b, 0);
		// Each PHY sends to the other's port, linking the two stacks directly.
		phyA.setPeer(phyB.getLocalPort());
		phyB.setPeer(phyA.getLocalPort());
		a.start();
		b.start();
	}

	@After
	public void bringDown() throws Exception {
		// running is private to NetworkConnection, so it is reached by reflection and set to false
		// on both stacks.
		Field running = NetworkConnection.class.getDeclaredField("running");
		running.setAccessible(true);
		running.set(a, false);
		running.set(b, false);
		phyA.close();
		phyB.close();
	}

	@Test
	public void pingsAndGetsAPageFromTheOtherStack() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		// The ping result is only printed, so System.out is captured here and restored in finally.
		System.setOut(new PrintStream(seen, true));
		try {
			a.ping("10.0.0.2");
			// Polls for up to 50 × 100 ms for the printed reply.
			for (int i = 0; i < 50 && seen.toString().indexOf("reply in") < 0; i++) {
				Thread.sleep(100);
			}
		} finally {
			System.setOut(out);
		}
		assertTrue("ping answered", seen.toString().indexOf("reply in") >= 0);
		assertTrue("ARP taught A the MAC of B", a.getMAC(0x0A000002L) != null);
		assertTrue("ARP taught B the MAC of A", b.getMAC(0x0A000001L) != null);

		HTTPServletServer server = new HTTPServletServer(80, null);
		server.add(new HttpServlet() {
			public void doGet(HttpServletRequest req, HttpServletResponse res) {
				res.setContentType("text/html");
				try {
					PrintWriter w = res.getWriter();
					w.print("<html>Hello from " + req.getRequestURI() + "</html>");
				} catch (Exception e) {
				}
			}
		}, "/hello");
		b.addSocketService(server);

		final StringBuffer page = new StringBuffer();
		HttpGETRequest request = new HttpGETRequest(a, "10.0.0.2", "b", "/hello");
		// This socket is bound but never read, so A's frames get no answer.
		DatagramSocket unplugged = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		phyA.setPeer(unplugged.getLocalPort());
		request.submit(); // nothing answers: the request gives up, and is submitted again below
		Thread.sleep(3000);
		// After a 3-second wait, A is linked to B again.
		phyA.setPeer(phyB.getLocalPort());
		unplugged.close();
		request.addListener(new SerialPortListener() {
			public void serialEvent(SerialPortEvent e) {
				try {
					InputStream in = ((SerialPort) e.getSource()).getInputStream();
					byte[] data = new byte[in.available()];
					in.read(data);
					// The page is appended under its lock as each chunk arrives from a stack
					// thread, and read under the same lock below.
					synchronized (page) {
						page.append(new String(data));
					}
				} catch (Exception x) {
				}
			}
		});
		request.submit();
		// Waits up to 100 × 100 ms for the first data.
		for (int i = 0; i < 100 && page.length() == 0; i++) {
			Thread.sleep(100);
		}
		synchronized (page) {
			assertTrue(page.toString(), page.toString().startsWith("HTTP/1.1 200 OK\r\n"));
			assertTrue(page.toString(), page.toString().indexOf("<html>Hello from /hello</html>") > 0);
		}
	}
}
