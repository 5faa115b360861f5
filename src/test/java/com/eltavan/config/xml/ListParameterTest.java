/*
 * Checks that a dropdown parameter parsed from XML, when written back with toXML, puts its chosen
 * value right after its default.
 */
package com.eltavan.config.xml;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ListParameterTest {

	@Test
	public void writesTheChosenValueBesideTheDefault() {
		XMLParameter param = XMLParameter.createParameter("<PARAM name=\"uart\" type=\"dropdown\" default=\"9600\" value=\"19200\" description=\"baud\">"
				+ "<OPTIONS><OPTION>9600</OPTION><OPTION>19200</OPTION></OPTIONS></PARAM>");
		String xml = param.toXML();
		// An index above zero means the pair was found and does not open the string.
		assertTrue(xml, xml.indexOf("default=\"9600\" value=\"19200\"") > 0);
	}
}
