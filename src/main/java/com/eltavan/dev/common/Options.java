/*
 * Reads an XML configuration file once into a DOM document. It answers per-class questions by
 * finding a PARAM element named include under the CLASS element for that class. Both interface
 * methods read the same include value: the literal "false" excludes the class and turns off its
 * implementation. Any other value, or no matching element, includes it.
 */
package com.eltavan.dev.common;

import com.eltavan.config.xml.XMLQuery;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

import java.io.FileInputStream;

public class Options implements IEltavanOptions {

	Document doc;

	public Options(String filename) {
		// Holds the step in progress so the failure message can name it. A null filename sets it
		// but throws nothing, leaving doc null.
		String error ="";
	
		try {
			error ="Create document factory";
			
            		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			
			error="Create DocumentBuilder";
			
			DocumentBuilder db = dbf.newDocumentBuilder();

			if (filename == null) {
				error = "Null Configuration File";
			} else {
				error = "Parsing Document";
				doc = db.parse(new FileInputStream(filename));
			}
		} catch (Exception e) {
			System.err.println("Options: " + error + " failed for " + filename + ": " + e);
			e.printStackTrace();
		}

	}

	public boolean includeImplementation(String className) {

		// Slashes become dots so both spellings build the same query, e.g.
		// com/eltavan/aptEltavan/PWMImpl becomes com.eltavan.aptEltavan.PWMImpl.
		className = className.replace('/', '.');

		String xPathExpression = "/CLASS[@name = '" + className
				+ "']/PARAM[@name = 'include']";

		String include = getAttributeValue(xPathExpression, "value");

		return !include.equals("false");

	}

	public boolean isExcluded(String className) {

		className = className.replace('/', '.');

		String xPathExpression = "/CLASS[@name = '" + className
				+ "']/PARAM[@name = 'include']";

		String include = getAttributeValue(xPathExpression, "value");

		return include.equals("false");

	}

	public String getAttributeValue(String xPath,String attribute){
		
		Node matchedNode;

		matchedNode =  new XMLQuery(doc, xPath)
				.selectSingleNode();
		
		if ( matchedNode != null ) {
			
			Node match =  matchedNode;
			Node valueAttribute = match.getAttributes().getNamedItem(attribute);
			
			String nodeValue = valueAttribute.getNodeValue();
			
			return nodeValue;
		}
		
		// No matching node yields the empty string, which both callers treat as not "false".
		return "";
	}
	
}
