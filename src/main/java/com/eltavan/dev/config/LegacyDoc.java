/*
 * getXML writes a fixed sequence of elements: JIT server address and port, bootloader version,
 * device core, clock, UART, SLIP, ADC port, debugger, an empty resources block and qualifying
 * CLASS nodes. Each value comes from a private helper that reads one DEVICE or BOOTLOADER
 * parameter from the document. Any exception during the build turns the whole result into an empty
 * string, which save treats as failure.
 */
package com.eltavan.dev.config;

import com.eltavan.config.xml.XMLQuery;
import org.w3c.dom.Document;

import java.io.FileWriter;
import java.io.PrintWriter;

// Converts an XMLConfigDoc into the legacy <eltavan> XML format.
public class LegacyDoc {

	/**
	 * Source document every helper queries; setDocument replaces it wholesale.
	 */
	XMLConfigDoc myConfigXML;
	String serverIpAddress;
	/**
	 * Compared with "Debug" to set the debugger flag; it stays null when built from an XML string,
	 * which renders as disabled.
	 */
	String debug;


	public LegacyDoc(String xml) {
		XMLConfigDoc doc = new XMLConfigDoc(xml, false);
		myConfigXML = doc;
		serverIpAddress = doc.getWebService();
	}

	public LegacyDoc(XMLConfigDoc configXml, String initServerIpAddress, String initDebug) {
		serverIpAddress = initServerIpAddress;
		myConfigXML = configXml;
		debug = initDebug;
	}

	public void setDocument(String filename) {
		myConfigXML = new XMLConfigDoc(filename, true);
	}

	/**
	 * Builds the SLIP element's attributes from the Emulation, Duplex, packetsize and IP Address
	 * sub-parameters of the slip parameter.
	 */
	private String getSlip() {
		String emulation = myConfigXML.getAttributeValue("/DEVICE/PARAM[@name = 'slip']/PARAM[@name = 'Emulation']/", "value");
		String duplex = myConfigXML.getAttributeValue("/DEVICE/PARAM[@name = 'slip']/PARAM[@name = 'Duplex']/", "value");
		String packetsize = myConfigXML.getAttributeValue("/DEVICE/PARAM[@name = 'slip']/PARAM[@name = 'packetsize']/", "value");
		String ipaddress = myConfigXML.getAttributeValue("/DEVICE/PARAM[@name = 'slip']/PARAM[@name = 'IP Address']/", "value");
		return new StringBuffer().append("emulation=\"").append(emulation).append("\" ")
							.append("duplex = \"").append(duplex).append("\" ")
							.append("packetsize =\"").append(packetsize).append("\" ")
							.append("ipaddress = \"").append(ipaddress).append("\"").toString();
	}

	private String getUart() {
		String uart = myConfigXML.getAttributeValue("/DEVICE/PARAM[@name = 'uart']/", "value");
		return new StringBuffer().append("baud = \"").append(uart).append("\"").toString();
	}

	private String getResources() {
		return"";
	}

	private String getADC() {
		String adc = myConfigXML.getAttributeValue("/DEVICE/PARAM[@name = 'adc-port']/", "value");
		// "All Digital" becomes "-1" and "All Analog" becomes "0"; any other text passes through
		// unchanged.
		if (adc.equals("All Digital")) {
			adc = "-1";
		} else if (adc.equals("All Analog")) {
			adc = "0";
		}
		return new StringBuffer().append("configuration = \"").append(adc).append("\"").toString();
	}

	private String getClockSpeed() {
		String clock = myConfigXML.getAttributeValue("/DEVICE/PARAM[@name = 'clock']/", "value");
		String internal = "";
		// "(Internal)" is 10 characters, so "20Mhz(Internal)" becomes "20Mhz" and adds the i="I"
		// attribute.
		if (clock.endsWith("(Internal)")) {
			clock = clock.substring(0, clock.length() - 10);
			internal = " i=\"I\"";
		}
		// Continuing the example, "20Mhz" loses its 3-letter suffix and gives f = "20" k="mhz";
		// values without a Mhz or mhz suffix fall back to 4 MHz.
		if (clock.endsWith("Mhz") || clock.endsWith("mhz")) {
			String f = clock.substring(0, clock.length() - 3);
			return new StringBuffer().append("f = \"").append(f).append("\" ").append("k=\"mhz\"").append(internal).toString();
		}
		return new StringBuffer().append("f = \"4\" ").append("k=\"mhz\"").append(internal).toString();
	}

	private String getBootloaderVersion() {
		String version = myConfigXML.getAttributeValue("/BOOTLOADER/PARAM[@name = 'version']/", "value");
		return version;
	}

	private void printClasses(StringBuffer buffer) {
		XMLQuery query = new XMLQuery((Document) myConfigXML.getDocument(), "/CLASS");
		for (int i=0; i<query.getLength(); i++) {
			String xml = XMLQuery.toXML(query.item(i));
			// Keeps only classes whose XML contains PARAM after its first character; indexOf gives
			// -1 when it is absent.
			if (xml.indexOf("PARAM") > 0) {
				buffer.append(new StringBuffer(xml).append("\r\n").toString());
			}
		}
	}

	public boolean save(String filename) {
		try {
			String xml = getXML();
			// getXML returns "" after any exception, so an empty result means nothing is written
			// and false is returned.
			if (xml.length() == 0) {
				return false;
			}
			PrintWriter print = new PrintWriter(new FileWriter(filename));
			print.print(xml);
			print.close();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public String getXML() {
		try {
		StringBuffer print = new StringBuffer();
		print.append("<muvium>\r\n");
		print.append("\t<uVMJIT-SERVER>\r\n");
		print.append(new StringBuffer().append("\t\t<IP-ADDRESS>").append(serverIpAddress).append("</IP-ADDRESS>\r\n").toString());
		// The server port is fixed at 4222 regardless of configuration.
		print.append("\t\t<PORT>" + 4222 + "</PORT>\r\n");
		print.append("\t</uVMJIT-SERVER>\r\n");
		print.append("\r\n");
		print.append(new StringBuffer().append("<BOOTLOADER-VERSION>").append(getBootloaderVersion()).append("</BOOTLOADER-VERSION>\r\n").toString());
		print.append(new StringBuffer().append("\t<DEVICE ").append("core=").append("\"").append(myConfigXML.getAttributeValue("/DEVICE", "name")).append("\"").append(" />\r\n").toString());
		print.append(new StringBuffer().append("\t<CLOCK ").append(getClockSpeed()).append("/>\r\n").toString());
		print.append(new StringBuffer().append("\t<UART ").append(getUart()).append("/>\r\n").toString());
		print.append(new StringBuffer().append("\t<SLIP ").append(getSlip()).append("/>\r\n").toString());
		print.append(new StringBuffer().append("\t<ADC-PORT ").append(getADC()).append("/>\r\n").toString());
		// enabled is "true" only when debug equals "Debug" exactly; the port is always 81.
		print.append(new StringBuffer().append("\t<DEBUGGER enabled=").append("\"").append("Debug".equals(debug)).append("\"").append(" port=\"81\" ").append("/>\r\n").toString());
		print.append("\t<RESOURCES>\r\n");
		print.append(getResources());
		print.append("\t</RESOURCES>\r\n");
		printClasses(print);
		print.append("</muvium>\r\n");
		String xml = print.toString();
		return xml;
		} catch (Exception e) {
			return "";
		}
	}

}
