/*
 * Starts a JDK HttpServer on a loopback port chosen by the system, with two handlers, plus a
 * NetworkConnectionJavaNet. Requests then go through the project's HTTP GET client and its web
 * service proxy. The GET test waits on a monitor until the listener has stored the reply, while
 * the proxy test calls invoke and uses its return value directly. After each test, the
 * connection's private running flag is cleared by reflection and the server is stopped.
 */
package com.eltavan.net.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.net.Socket;
import com.eltavan.net.protocol.NetworkConnection;
import com.eltavan.net.protocol.NetworkConnectionJavaNet;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** J17: the HTTP client and the web service proxy on the stack over java.net, against a loopback server. */
public class HttpClientsTest {
	HttpServer server;
	NetworkConnectionJavaNet network;

	/**
	 * Sends status 200 with the exact body length, then closes the exchange, so the body ends
	 * where the data does.
	 */
	static void reply(HttpExchange exchange, String body) throws java.io.IOException {
		byte[] b = body.getBytes();
		exchange.sendResponseHeaders(200, b.length);
		exchange.getResponseBody().write(b);
		exchange.close();
	}

	@Before
	public void start() throws Exception {
		// Port 0 lets the system choose a free port; tests read it back with
		// getAddress().getPort().
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/hello", e -> reply(e, "hello " + e.getRequestURI().getRawQuery()));
		// the service answers with its parameter in capitals: Base64 without padding, then a line end
		server.createContext("/Service.asmx/Upper", e -> {
			// Takes everything after "text=", so the handler expects that to be the query's only
			// parameter.
			String text = e.getRequestURI().getRawQuery().substring("text=".length());
			String upper = new String(Base64.getDecoder().decode(text)).toUpperCase();
			reply(e, "<?xml version=\"1.0\"?>\r\n<base64Binary>" + Base64.getEncoder().withoutPadding().encodeToString(upper.getBytes())
					+ "\r\n</base64Binary>");
		});
		server.start();
		network = new NetworkConnectionJavaNet();
		network.start();
	}

	@After
	public void stop() throws Exception {
		// running is private to NetworkConnection, so it is reached by reflection and cleared to
		// let the connection's thread end.
		Field running = NetworkConnection.class.getDeclaredField("running");
		running.setAccessible(true);
		running.set(network, false);
		server.stop(0);
	}

	@Test
	public void getRequestFetchesAPageWithItsParameters() throws Exception {
		final String[] page = new String[1];
		HttpGETRequest request = new HttpGETRequest(network, "127.0.0.1", "localhost", "/hello");
		request.setPort(server.getAddress().getPort());
		request.setParameter("id", "2123");
		request.setParameter("name", "chip");
		request.addListener(new SerialPortListener() {
			public void serialEvent(SerialPortEvent e) {
				// The listener runs on the network's thread. It stores the socket's received bytes
				// and wakes the waiting test.
				synchronized (page) {
					page[0] = new String(((Socket) e.getSource()).flushData());
					page.notify();
				}
			}
		});
		// submit is called while holding the monitor, so the listener's notify cannot come before
		// wait starts. The wait lasts at most 10 s.
		synchronized (page) {
			request.submit();
			page.wait(10000);
		}
		assertTrue(page[0], page[0].startsWith("HTTP/1.1 200 OK"));
		// The parameters are sent in the order they were set, joined by &.
		assertTrue(page[0], page[0].endsWith("\r\n\r\nhello id=2123&name=chip"));
	}

	@Test
	public void webServiceProxyDecodesTheReply() throws Exception {
		HttpGETRequest request = new HttpGETRequest(network, "127.0.0.1", "localhost", "/Service.asmx/");
		request.setPort(server.getAddress().getPort());
		// The base path plus the method name "Upper" reaches the server's context. The handler
		// upper-cases the decoded text, and the proxy decodes the Base64 reply back to bytes.
		byte[] reply = new HttpWebServiceProxy(request).invoke("Upper", new String[] { "text" },
				new String[] { "hello from the chip!" });
		assertEquals("HELLO FROM THE CHIP!", new String(reply));
	}
}
