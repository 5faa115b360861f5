/*
 * Stand-in for the vendor's uVMJIT packager web service (http://<IP-ADDRESS>/uVMJIT.asmx),
 * the compiler for the chip, which can't be had. A small HTTP server on 127.0.0.1:<port>
 * answering the SOAP 1.1 document/literal operations packager, jit and HelloWorld as the
 * stubs in com.eltavan.dev.uvmc.packagerService send them.
 * The .uvm it makes from a request: version 1, build 1, the device named in the config's
 * <DEVICE core="..."/> and '\n', a big-endian 2-byte packet count, then the jar's bytes as
 * 12-byte packets (the last one padded with 0). A request it can't package gets "ERR" and
 * a line naming why.
 * Start: java packager.UVMJITService <port>
 */
package packager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.bcel.classfile.ClassParser;
import org.apache.bcel.classfile.JavaClass;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class UVMJITService implements HttpHandler {

	static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String TEMPURI = "http://tempuri.org/";
	static final String UVM_RUNNABLE = "com.eltavan.UVMRunnable";

	HttpServer server;

	public UVMJITService(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		UVMJITService service = new UVMJITService(Integer.parseInt(args[0]));
		System.out.println("uVMJIT packager stand-in on 127.0.0.1:" + service.getPort());
	}

	public void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document request = dbf.newDocumentBuilder().parse(exchange.getRequestBody());
			Element call = firstElement(request.getElementsByTagNameNS(SOAP_NS, "Body").item(0));
			String op = call.getLocalName();
			String result;
			if (op.equals("HelloWorld")) {
				result = "Hello World " + text(call, "hi");
			} else if (op.equals("packager") || op.equals("jit")) {
				result = new String(encodeHex(packageUVM(decodeHex(text(call, "classFiles")), decodeHex(text(call, "configXML")))));
			} else {
				throw new Exception("Server did not recognize the operation " + op);
			}
			body = "<" + op + "Response xmlns=\"" + TEMPURI + "\"><" + op + "Result>" + result
				+ "</" + op + "Result></" + op + "Response>";
		} catch (Exception e) {
			status = 500;
			body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(e.toString())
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

	/**
	 * The .uvm for the jar and config, or "ERR" and the reason.
	 */
	byte[] packageUVM(byte[] jar, byte[] config) throws Exception {
		String device = getDevice(config);
		Hashtable superClasses = new Hashtable();
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(jar));
		ZipEntry entry;
		while ((entry = zip.getNextEntry()) != null) {
			if (entry.getName().endsWith(".class")) {
				JavaClass c = new ClassParser(zip, entry.getName()).parse();
				superClasses.put(c.getClassName(), c.getSuperclassName());
			}
		}
		if (superClasses.isEmpty()) return error("no jar of classes in the request");
		if (device == null) return error("no <DEVICE core=\"...\"/> in the config");
		if (!hasUVMRunnable(superClasses)) return error("no UVMRunnable subclass in the jar");

		int packets = (jar.length + 11) / 12;
		ByteArrayOutputStream uvm = new ByteArrayOutputStream();
		uvm.write(1);
		uvm.write(1);
		uvm.write((device + "\n").getBytes("US-ASCII"));
		uvm.write(packets >> 8);
		uvm.write(packets & 0xFF);
		uvm.write(jar);
		uvm.write(new byte[packets * 12 - jar.length]);
		return uvm.toByteArray();
	}

	static boolean hasUVMRunnable(Hashtable superClasses) {
		java.util.Enumeration e = superClasses.keys();
		while (e.hasMoreElements()) {
			String name = (String) e.nextElement();
			while (superClasses.containsKey(name) && !name.equals(UVM_RUNNABLE)) {
				String superName = (String) superClasses.get(name);
				if (superName.equals(UVM_RUNNABLE)) return true;
				if (superName.equals(name)) break;
				name = superName;
			}
		}
		return false;
	}

	static String getDevice(byte[] config) {
		try {
			NodeList devices = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(config)).getElementsByTagName("DEVICE");
			for (int i = 0; i < devices.getLength(); i++) {
				String core = ((Element) devices.item(i)).getAttribute("core");
				if (core.length() > 0) return core;
			}
		} catch (Exception e) {
		}
		return null;
	}

	static byte[] error(String why) throws IOException {
		return ("ERR\r\n" + why + "\r\n").getBytes("US-ASCII");
	}

	static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) return (Element) n;
		}
		return null;
	}

	static String text(Element call, String name) {
		NodeList nodes = call.getElementsByTagNameNS(TEMPURI, name);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static byte[] encodeHex(byte[] b) {
		byte[] hex = new byte[b.length * 2];
		for (int i = 0; i < b.length; i++) {
			hex[2 * i] = (byte) "0123456789ABCDEF".charAt((b[i] >> 4) & 0xF);
			hex[2 * i + 1] = (byte) "0123456789ABCDEF".charAt(b[i] & 0xF);
		}
		return hex;
	}

	static byte[] decodeHex(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
