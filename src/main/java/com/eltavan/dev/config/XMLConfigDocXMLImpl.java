/*
 * Loads a configuration document into a DOM tree, from a file or from an XML string, and reads and
 * writes element text and attributes through XPath queries run by XMLQuery or through tag-name
 * lookups. The constructor parses first and then caches values taken from the tree: the runnable
 * file and class, the device, the server address, the debug mode and the root path. Those getters
 * keep the values as loaded, not later edits. Setters change only the in-memory tree until save or
 * saveAs writes the root element back out.
 */
package com.eltavan.dev.config;

import com.eltavan.config.xml.XMLQuery;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;

public class XMLConfigDocXMLImpl extends XMLConfigDoc {
	final static public String UVMIDE_JITSERVER_IP_ADDRESS = "/uVMJIT-SERVER/IP-ADDRESS";
	
	public XMLConfigDocXMLImpl(final String configFilename) {
		this(configFilename, true);
	}
	
	public String getXML() {
		return XMLQuery.toXML(doc.getDocumentElement());
	}
	
	/**
	 * The document must be assigned before the lookups below. If parsing failed, doc is null,
	 * getProperty falls back to the properties map and getAttributeValue returns "".
	 */
	public XMLConfigDocXMLImpl(final String configFilename, final boolean createFromFle)
	{
		myDocumentFilename = configFilename;

		this.doc = createXMLDoc(configFilename, createFromFle);
		myUVMRunnableFilename = getProperty("UVMRUNNABLE-FILENAME");
		myUVMRunnableClassName = getProperty("UVMRUNNABLE-CLASSFILE");
		myDevice = getAttributeValue("//DEVICE", "name");
		myServerIP = getProperty("uVMJIT-SERVER");
		myDebugMode = getAttributeValue("//DEBUGGER","enabled");

		// An empty uVMJIT-SERVER entry falls back to the PACKAGER entry.
		if (myServerIP.equals("")) {
			myServerIP = getProperty("PACKAGER");
		}
		
		// A missing enabled attribute or "false" gives "Release". Any other value, such as "true"
		// or "yes", gives "Debug".
		if (myDebugMode.equals("") || myDebugMode.equals("false")) {
			myDebugMode = "Release";
		} else {
			myDebugMode = "Debug";
		}

		// Strips the class name plus six characters (".class") from the end, so
		// "C:/proj/Main.class" (18) with class "Main" (4) keeps 18-4-6=8 characters, "C:/proj/".
		// The filename must end with the class name and that suffix.
		if (!myUVMRunnableFilename.equals("")) {
			myRootPath = myUVMRunnableFilename.substring(0,
				myUVMRunnableFilename.length() - myUVMRunnableClassName.length() - 6);
			// chop filename/path to the root path..
		}
	}

	/**
	 * Serializes the root element, and reports any exception as a false return instead of
	 * throwing.
	 */
	public boolean saveAs(String filename)
	{
		try {
			String xml = XMLQuery.toXML(doc.getDocumentElement());
			FileWriter fileWriter = new FileWriter(filename);
			PrintWriter printWriter = new PrintWriter(fileWriter);
			printWriter.print(xml);
			fileWriter.close();
			printWriter.close();
			return true;
		} catch (Exception e) {
		} 
		return false;
	}

	public boolean save()
	{
		return saveAs(myDocumentFilename);
	}

	/**
	 * Changes only the first child's value, and only when the query matches exactly one node that
	 * already has a child. Otherwise nothing is created.
	 */
	public void setAttributea(String xPath, String value)
	{
		XMLQuery nodes = new XMLQuery(doc, xPath);
		if ((nodes.getLength() == 1) && (nodes.item(0).getFirstChild()!=null)) {
			nodes.item(0).getFirstChild().setNodeValue(value);
		}
	}

	/**
	 * Acts only on exactly one match. An empty element gets a new text node, and zero or several
	 * matches leave the document unchanged.
	 */
	public void setProperty(String xPath, String value)
	{
		NodeList nodes = new XMLQuery(doc, xPath);
		if (nodes.getLength() == 1) {
			if (nodes.item(0).getFirstChild() == null) {
				nodes.item(0).appendChild(doc.createTextNode(value));
			} else {
				nodes.item(0).getFirstChild().setNodeValue(value);
			}
		}
	}

	public void setPropertyList(String xPath, String[] values)
	{
		XMLQuery nodes = new XMLQuery(doc, xPath);
		// Values are assigned in document order, and only when the match count equals the array
		// length.
		if (nodes.getLength() == values.length) {
			for(int i=0; i<nodes.getLength(); i++) {
				nodes.item(i).getFirstChild().setNodeValue(values[i]);
			}
		}
	}

	public String queryProperty(String xPath)
	{
		return queryProperty(xPath, 0);
	}

	/**
	 * Returns null when the index is out of range or the node has no child, unlike getProperty,
	 * which returns "".
	 */
	public String queryProperty(String xPath, int index)
	{
		XMLQuery nodes = new XMLQuery(doc, xPath);
		if (nodes.getLength() > 0) {
			if ((nodes.getLength() > index) && (nodes.item(index).getFirstChild()!=null))
			{
				String nodeValue = nodes.item(index).getFirstChild().getNodeValue();
				return nodeValue;
			}
		}
		return null;
	}

	public String queryPropertyAttribute(String xPath, int index)
	{
		XMLQuery nodes = new XMLQuery(doc, xPath);
		if (nodes.getLength() > 0) {
			// The match must have a child even though the value returned is its name attribute.
			if ((nodes.getLength() > index) && (nodes.item(index).getFirstChild()!=null))
			{
				String nodeValue = nodes.item(index).getAttributes().getNamedItem("name").getNodeValue();
				return nodeValue;
			}
		}
		return null;
	}

	public String[] queryPropertyList(String xPath)
	{
		NodeList nodes = new XMLQuery(doc, xPath);
		// No matches yield null, not an empty array.
		if (nodes.getLength() > 0) {
			String values[] = new String[nodes.getLength()];
			for(int i=0; i<nodes.getLength(); i++) {
				values[i] = nodes.item(i).getFirstChild().getNodeValue();
			}
			return values;
		}
		return null;
	}
	
	public int queryPropertyCount(String xPath)
	{
		return (new XMLQuery(doc, xPath)).getLength();
	}

	public String getDeviceToMatch()
	{
		// Only uVM-877A is shortened here. getDeviceBootloaderName also maps uVM-876A.
		if (myDevice.equals("uVM-877A")) {
			return "877";
		} else {
			return myDevice;
		}
	}

	public String getDeviceFamily()
	{
		// Any device other than these two, including an empty one, counts as family 18.
		if (myDevice.equals("uVM-877A") || myDevice.equals("uVM-876A")) {
			return "16";
		} else {
			return "18";
		}
	}

	public boolean isAValidUVMProject()
	{
		return !myUVMRunnableFilename.equals("");
	}
	
	/**
	 * Each top-level child of the incoming root starts a recursive merge into this document.
	 */
	public void updateValues(Document values) {
		if (values != null) {
			// Grab the values from this one, and save them
			NodeList nodes = values.getDocumentElement().getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				updateNodeValue(nodes.item(i));
			}
		}
	}

	private String createXPathQuery(Node node) {
		node.getNodeName();
		if (node.getNodeName().equals("XMLConfig")) {
			return "/";
		} else {
			String xpath = createXPathQuery(node.getParentNode());
			// Text nodes give an empty path once the parent path is built.
			if (node.getNodeName().equals("#text")) {
				return "";
			}
			xpath += "/" + node.getNodeName(); // We could apply conditionals
			// here
			if (node.getNodeName().equals("CLASS")) {
				xpath += "[@name = \'"
						+ node.getAttributes().getNamedItem("name")
								.getNodeValue() + "\']";
			} else if ((node.getAttributes().getNamedItem("name") != null && node
					.getAttributes().getNamedItem("value") != null)) {
				xpath += "[@name = \'"
						+ node.getAttributes().getNamedItem("name")
								.getNodeValue() + "\']";
			}
			return xpath;
		}
	}

	/**
	 * Copies the source node's value attribute onto the single matching node here, when both have
	 * one. It then recurses into the source's children only when a match was found, so subtrees
	 * absent from this document are skipped.
	 */
	private void updateNodeValue(Node node) {
		String xPath = createXPathQuery(node);
		
		String s = doc.getDocumentElement().toString();
		
		XMLQuery query = new XMLQuery(doc, xPath);
		
		Node node2 = query.selectSingleNode();		
		if (node2 != null) {
			Node parent = node2.getAttributes().getNamedItem("value");
			if (parent == null) {
				// If it's null, then there isn't anything do update
				node.getFirstChild();
			} else {
				Node valueAttribute = node.getAttributes().getNamedItem("value");
				if (valueAttribute != null) {
					String updatedAttributeValue = valueAttribute.getNodeValue();
					parent.setNodeValue(updatedAttributeValue);
				}
			}
	
			NodeList nodes = node.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				Node childNode = nodes.item(i);
				updateNodeValue(childNode);
			}
		}
	}

	public String getRootPath()
	{
		return myRootPath;
	}

	public String getWebService()
	{
		return myServerIP;
	}

	public String getDebugMode()
	{
		return myDebugMode;
	}

	public Object getDocument()
	{
		return doc;
	}
	
	public String getDeviceBootloaderName()
	{
		if (myDevice.equals("uVM-877A") || myDevice.equals("uVM-876A")) {
			return "877";
		} else {
			return myDevice;
		}
	}
	
	public boolean isValidEltavanConfig()
	{
		return true;
	}

	public String[] getExtras()
	{
		return new String[0];
	}
	
	public String getUVMRunnableClassname() {
		return myUVMRunnableClassName;
	}

	public String getUVMRunnableFilename() {
		return myUVMRunnableFilename;
	}

	public String getDevice() {
		return myDevice;
	}

	public String getDeviceIPAddress() {
		String xPath = "//DEVICE/PARAM[@name = 'slip']/PARAM[@name = 'IP Address']";
		String ip = getAttributeValue(xPath, "value");
		if (ip.equals("")) {
			ip = "0.0.0.0";
		}
		return ip;
	}

	public int getUartBaud() {
		String xPath = "//DEVICE/PARAM[@name = 'uart']";
		int baud = getAttributeValueInt(xPath, "value");
		return baud;
	}
	
	public String getUVMDK() {
		return getProperty("UVMDK");
	}
	
	public String getGatewayPort() {
		// An absent or empty GATEWAY-PORT element reads as "OFF".
		return getProperty("GATEWAY-PORT","OFF");
	}
	
	public String getProperty(final String attrib, final String defaultValue)
	{
		final String val = getProperty(attrib);
		if (val.equals("")) {
			return defaultValue;
		}
		else {
			return val;
		}
	}
	
	public String getProperty(final String attrib)
	{
		// Without a parsed document, values come from the properties map, with "" for unknown
		// keys.
		if (doc == null) {
			if (properties.containsKey(attrib)) {
				return (String)properties.get(attrib);
			} else {
				return "";
			}
		}
		
		// Searches the whole tree by tag name and uses only the first element found. A missing
		// element or an empty element both give "".
		NodeList nodes = doc.getDocumentElement().getElementsByTagName(attrib);
		if (nodes.getLength() == 0) {
			return "";
		} else {
			Node node = nodes.item(0);
			if (node.getFirstChild() == null) {
				return "";
			} else {
				return node.getFirstChild().getNodeValue();
			}
		}
	}

	public NodeList getNodes(String xPath)
	{
		XMLQuery nodes = new XMLQuery(doc, xPath);
		return nodes;
	}
	
	public Node getNode(String xPath)
	{
		NodeList selectAll = getNodes(xPath);
		// Zero or several matches both give null.
		if (selectAll.getLength() ==1) {
			return selectAll.item(0);
		} else {
			return null;
		}
	}

	/**
	 * Adds a PARAM element carrying name and value attributes as the last child of parent.
	 */
	public void appendParam(Node parent, String name, String value) {
		Element child = doc.createElement("PARAM");
		Attr attr = doc.createAttribute("name");
		attr.setValue(name);
		child.setAttributeNode(attr);
		attr = doc.createAttribute("value");
		attr.setValue(value);
		child.setAttributeNode(attr);
		
		parent.appendChild(child);
	}
	
	public void appendNode(Node node) {
		appendNode(node,null);
	}

	/**
	 * Recreates the node and its element descendants in this document, so nodes from another
	 * document can be copied in. With no parent given, the copy goes under the root.
	 */
	public void appendNode(Node node, Node parent) {
		if (node != null) {
			String nodeName = node.getNodeName();
			Element child = doc.createElement(node.getNodeName());
			
			if (parent == null) doc.getDocumentElement().appendChild(child);
			else parent.appendChild(child);

			NamedNodeMap attributes = node.getAttributes();
			for (int i=0; i<attributes.getLength(); i++) {
				final Node attrib = attributes.item(i);
				final Attr attr = doc.createAttribute(attrib.getNodeName());
				attr.setValue(attrib.getNodeValue());
				child.setAttributeNode(attr);
			}
			
			NodeList children = node.getChildNodes();
			
			for (int i=0; i<children.getLength(); i++) {
				Node grandChild = children.item(i);
				// Text children are skipped, so only elements and attributes are copied, not text
				// content.
				if (!(grandChild instanceof Text))
					appendNode(grandChild, child);
			}
		}
	}
	
	public String[] getAttributeArray(String xPath) {
		XMLQuery nodes = new XMLQuery(doc, xPath);
		
		String[] ret = new String[nodes.getLength()];
		for(int i=0; i<ret.length; i++) {
			Node node = nodes.item(i);
			// An empty element is returned as its serialized XML instead of text.
			if (node.getFirstChild() == null) {
				ret[i] = XMLQuery.toXML(node);
			} else {
				ret[i] = node.getFirstChild().getNodeValue();
			}
		}
		return ret;
	}

	public String[] getAttributeOptionArray(String xPath) {
		XMLQuery nodes = new XMLQuery(doc, xPath);
		
		String[] ret = new String[nodes.getLength()];
		for(int i=0; i<ret.length; i++) {
			Node node = nodes.item(i);
			ret[i] = XMLQuery.toXML(node);
		}
		return ret;
	}

	public boolean setAttributeValue(String xPath, String attributeName, String attributeValue) {
		XMLQuery query = new XMLQuery(doc, xPath);
		Node node2 = query.selectSingleNode();		
		// Returns false only when no single node matches. The named attribute must already exist
		// on the matched node.
		if (node2 != null) {
			Node parent = node2.getAttributes().getNamedItem(attributeName);
			parent.setNodeValue(attributeValue);
		} else {
			return false;
		}
		return true;
	}
	
	public String getAttributeParameterValue(String xPath, String paramName) {
		// Wraps the path, so ("DEVICE", "uart") queries "//DEVICE/PARAM[@name= 'uart']" and reads
		// its value attribute.
		String value = getAttributeValue("//" + xPath + "/PARAM[@name= \'" + paramName + "\']", "value");
		return value;
	}

	/**
	 * Returns "" when there is no document, no single match, or no such attribute on the match.
	 */
	public String getAttributeValue(String xPath, String attribute) {
		if (doc == null)
			return "";

		XMLQuery query = new XMLQuery(doc, xPath);
		Node node2 = query.selectSingleNode();		
		if (node2 != null) {
			Node parent = node2.getAttributes().getNamedItem(attribute);
			if (parent == null) {
				// No such attribute on the matched node
				return "";
			}
			String nodeValue = parent.getNodeValue();
			return nodeValue;
		}

		return "";
	}

	// createXMLDoc parses the document either from the named file or,
	// when createFromFile is false, from the given XML string.
	// If it fails at any time, null is returned.

	protected Document createXMLDoc(String createFrom, boolean createFromFile)
	{
		// Records the current step so that a failure message names where parsing stopped.
		String error = "";
		try {
			error = "Create document factory";
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			error = "Create DocumentBuilder";
			DocumentBuilder db = dbf.newDocumentBuilder();

			InputStream fin;
			if (createFromFile) {
				// Open the file
				fin = new FileInputStream(createFrom);
			} else {
				// Create the XML Document String file as an InputStream
				error = "Reading the XML String";
				// The string is turned into bytes with the platform default charset before
				// parsing.
				fin = new ByteArrayInputStream(createFrom.getBytes());
			}
			if (fin != null) {
				error = "Parsing Document";
				final Document doc = db.parse(fin);
				return doc;
			} else {
				error = "Null InputStream";
			}
		}
		catch (Exception e) {
			error = "Error creating XML Document " + error;
			error += "Reason : " + e.toString();
			System.out.println(error);
		}
		return null;
	}
	
	// The IDE Config Service.
	
	public String getIDEConfigWebService() {
		return queryProperty(UVMIDE_JITSERVER_IP_ADDRESS);
	}
	
	/**
	 * With no element of that tag anywhere under the root, a new element holding the text is added
	 * under the root. Otherwise the first match's first child is overwritten. Exceptions are
	 * swallowed.
	 */
	public void updateAttribute(String nodeName, String nodeValue) {
		try {
			NodeList lst = doc.getDocumentElement().getElementsByTagName(nodeName);
			if (lst.getLength() == 0) {
				Node child = doc.createElement(nodeName);
				Node childValue = doc.createTextNode(nodeValue);
				child.appendChild(childValue);
				doc.getDocumentElement().appendChild(child);
			} else {
				lst.item(0).getFirstChild().setNodeValue(nodeValue);
			}
		} catch (Exception e) {
			e.toString();
		}
	}
	
	public void appendParameterNode(String nodeTag, String nodeName, String[] params) {
		Element parent = doc.createElement(nodeTag);
		Attr attr = doc.createAttribute("name");
		attr.setValue(nodeName);
		parent.setAttributeNode(attr);

		// Params are name/value pairs, so {"a","1","b","2"} produces two PARAM children. The array
		// length must be even.
		for(int i=0; i<params.length; i+=2) {
			Element param = doc.createElement("PARAM");
			Attr paramAttr = doc.createAttribute("name");
			paramAttr.setValue(params[i]);
			param.setAttributeNode(paramAttr);

			paramAttr = doc.createAttribute("value");
			paramAttr.setValue(params[i+1]);
			param.setAttributeNode(paramAttr);
			
			parent.appendChild(param);
		}
		
		doc.getDocumentElement().appendChild(parent);
	}

	public String getLegacyXML() {
		// The legacy form is built from the cached server address and debug mode, not from a fresh
		// lookup.
		LegacyDoc legacy = new LegacyDoc(this, myServerIP, getDebugMode());
		return legacy.getXML();
	}
	
	public Bootloader getBootloader() {
		return Bootloader.createBootloader(this);
	}
	
	public Bootloader getBootloader(final String bootloaderMode) {
		return Bootloader.createBootloader(this,bootloaderMode);
	}

		
	/**
	 * Parsed configuration tree, null when createXMLDoc failed.
	 */
	Document doc;
}
