/*
 * Builds a config document from a string, changes the packager address, saves it to a temporary
 * file and reads it back, checking the changed value and the untouched class name, device and
 * baud.
 */
package com.eltavan.dev.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class XMLConfigDocXMLImplTest {

	@Test
	public void savedDocumentReadsBackWithTheSameValues() throws Exception {
		String xml = "<XMLConfig><PACKAGER>127.0.0.1:8080</PACKAGER>"
				+ "<UVMRUNNABLE-CLASSFILE>DranoFen.BetterFollower</UVMRUNNABLE-CLASSFILE>"
				+ "<DEVICE name=\"uVM-18F452\"><PARAM name=\"uart\" value=\"19200\"/></DEVICE></XMLConfig>";
		XMLConfigDocXMLImpl doc = new XMLConfigDocXMLImpl(xml, false);
		// The path starts at the document element, so this changes the value that getWebService
		// later returns.
		doc.setProperty("/PACKAGER", "127.0.0.1:9090");
		File file = File.createTempFile("config", ".xml");
		file.deleteOnExit();
		assertTrue(doc.saveAs(file.getPath()));

		XMLConfigDocXMLImpl read = new XMLConfigDocXMLImpl(file.getPath());
		assertEquals("127.0.0.1:9090", read.getWebService());
		assertEquals("DranoFen.BetterFollower", read.getUVMRunnableClassname());
		assertEquals("uVM-18F452", read.getDevice());
		// The baud comes back as an int, read from the device's uart parameter.
		assertEquals(19200, read.getUartBaud());
	}
}
