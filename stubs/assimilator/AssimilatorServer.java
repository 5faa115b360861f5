/*
 * Stand-in for the vendor's Assimilator licence web service (SOAP 1.1, document/literal,
 * namespace http://tempuri.org/), called by EltavanOSInstaller and the IDE's Inspect button
 * through com.eltavan.dev.uvmp.assimilatorService. As a licence server that can't be had here,
 * it always refuses: no certificate is recognised, beginSession answers -1, getMessage says the
 * session is refused and sessionTransaction answers nothing (the session is over).
 * echoBytes and echoString echo what they are sent.
 * Start: assimilator.AssimilatorServer <port>  (listens on the loopback address only)
 */
package assimilator;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Base64;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class AssimilatorServer implements HttpHandler {
	static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String NS = "http://tempuri.org/";
	public static final String PATH = "/Assimilator/Assimilator.asmx";

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, new AssimilatorServer());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("Assimilator stand-in (always refuses) on http://127.0.0.1:"
				+ server.getAddress().getPort() + PATH);
	}

	public void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(exchange.getRequestBody());
			Element request = firstElement(doc.getElementsByTagNameNS(SOAP_NS, "Body").item(0));
			body = answer(request.getLocalName(), request);
		}
		catch (Exception e) {
			status = 500;
			body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(e.toString())
					+ "</faultstring></soap:Fault>";
		}
		byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS
				+ "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	String answer(String op, Element request) {
		if ("inspectCertificate".equals(op))
			return result(op, "Certificate not recognised (" + bytes(request, "certificate").length + " bytes received)");
		if ("beginSession".equals(op))
			return result(op, "-1");
		if ("getMessage".equals(op))
			return result(op, "Session " + escape(text(request, "sessionId")) + " refused: no session was begun");
		if ("sessionTransaction".equals(op))
			return "<sessionTransactionResponse xmlns=\"" + NS + "\"/>";
		if ("echoBytes".equals(op))
			return result(op, Base64.getEncoder().encodeToString(bytes(request, "b")));
		if ("echoString".equals(op))
			return result(op, escape(text(request, "s")));
		throw new IllegalArgumentException("unknown operation " + op);
	}

	static String result(String op, String value) {
		return "<" + op + "Response xmlns=\"" + NS + "\"><" + op + "Result>" + value + "</" + op + "Result></" + op + "Response>";
	}

	static String text(Element request, String name) {
		Node n = request.getElementsByTagNameNS(NS, name).item(0);
		return n == null ? "" : n.getTextContent().trim();
	}

	static byte[] bytes(Element request, String name) {
		return Base64.getMimeDecoder().decode(text(request, name));
	}

	static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE)
				return (Element) n;
		throw new IllegalArgumentException("empty SOAP body");
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
