/*
 * Selects DOM nodes with a small path syntax and exposes the matches as a NodeList. A constructor
 * makes the path end in a slash, picks the starting node list and passes it to match. match
 * consumes one path segment or one attribute filter per call and recurses into child nodes until
 * only the trailing slash is left, at which point each node reached is appended to myResult. item,
 * getLength and selectSingleNode read that vector, and toXML turns a single node back into text.
 */
package com.eltavan.config.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.StringWriter;
import java.util.Vector;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * XMLQuery provides fuctionality to select elements of an XML dom using
 * an extremely basic X path like syntax.
 *
 * XPath: / [path]
 *        // <NodeName>
 *        [@AttributeName='Attribute Value']
 */
public class XMLQuery implements NodeList
{
    /**
     * Matched nodes in the order match reaches them; filled only by the constructors.
     */
    private Vector myResult = new Vector();

    /**
     * The node as XML text, as the old DOM's toString() gave it.
     */
    public static String toXML(Node node)
    {
        // An identity Transformer writes the node out unchanged apart from the omitted XML
        // declaration; any failure yields an empty string instead of an exception.
        try {
            StringWriter out = new StringWriter();
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new DOMSource(node), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Wraps one node as a one-item list, which match uses so that an attribute filter tests the
     * node itself rather than its children.
     */
    public XMLQuery(Node node)
    {
        myResult.addElement(node);
    }

    public XMLQuery(Node doc, String xPath)
    {
        // match treats a bare trailing slash as the end of the path, and the slash also guarantees
        // that getNextSep finds a separator after the last name.
        if (!xPath.endsWith("/")) xPath += "/";
        match(doc.getChildNodes(), xPath, myResult);
    }

    public XMLQuery(Document doc, String xPath)
    {
        if (!xPath.endsWith("/")) xPath += "/";
        // For "//item[@id='3']" the token is "item" (ended by '['), and every element of that name
        // anywhere in the document is taken. The path becomes "/item[@id='3']/", so match checks
        // the name again and then applies the filter.
        if (xPath.startsWith("//"))
        {
            int sep = getNextSep(xPath, 2);
            String nextToken = xPath.substring(2, sep);
            xPath = xPath.substring(1);
            match(doc.getElementsByTagName(nextToken), xPath, myResult);
        }
        else
        {
            // Without a leading double slash, the first segment is matched against children of the
            // root element, so the root's own name is not part of the path.
            match(doc.getDocumentElement().getChildNodes(), xPath, myResult);
        }
    }

    private int getNextSep(String findSep, int startPos)
    {
        int pathSep = findSep.indexOf('/', startPos);
        int attrSep = findSep.indexOf('[', startPos);
        if (pathSep < 0) return attrSep;
        if (attrSep < 0) return pathSep;
        return (attrSep < pathSep ? attrSep : pathSep);
    }

    /**
     * Returns the smaller of two indexOf results, treating -1 as absent: minMax(-1, 4) is 4, and
     * -1 comes back only when both are -1.
     */
    private int minMax(int a, int b)
    {
        if (a == -1) return b;
        if (b == -1) return a;
        return Math.min(a, b);
    }

    private void match(NodeList nodes, String xPath, Vector result)
    {
        if (xPath.equals("/")) return;
        // A path that starts with any other character falls through the switch and adds nothing.
        switch (xPath.charAt(0))
        {
            case '/':
            {
                // For "/a/b/" the separator is at 2, so pathMatch is "a", and the remaining "/b/"
                // is applied to each node named "a".
                int endPath = getNextSep(xPath, 1);
                String pathMatch = xPath.substring(1, endPath);
                xPath = xPath.substring(endPath);
                for (int i = 0; i < nodes.getLength(); i++)
                {
                    Node node = nodes.item(i);
                    if (node.getNodeName().equals(pathMatch))
                    {
                        if (xPath.equals("/"))
                        {
                            result.addElement(node);
                        }
                        else if (xPath.startsWith("["))
                        {
                            // The following filter must test this node, so it is wrapped as a
                            // one-node list rather than passing its children.
                            match(new XMLQuery(node), xPath, result);
                        }
                        else
                        {
                            match(node.getChildNodes(), xPath, result);
                        }
                    }
                }
            }
            break;

            case '[':
            {
                // The name runs from '@' to the first space or '=' after it, and the value lies
                // between the first pair of single quotes. "[@id='3']/" gives name "id", value "3"
                // and remaining path "/".
                int beginAttribute  = xPath.indexOf('@');
                int endAttributeSpace = xPath.indexOf(' ', beginAttribute + 1);
                int endAttributeEquals  = xPath.indexOf('=', beginAttribute + 1);
                int endAttribute = minMax(endAttributeSpace, endAttributeEquals);
                String attributeName   = xPath.substring(beginAttribute+1, endAttribute);
                int beginAttributeValue = xPath.indexOf('\'');
                int endAttributeValue   = xPath.indexOf('\'', beginAttributeValue+1);
                String attributeValue   = xPath.substring(beginAttributeValue+1, endAttributeValue);
                int endAttrib = xPath.indexOf(']');
                xPath = xPath.substring(endAttrib+1);
                for (int i = 0; i < nodes.getLength(); i++)
                {
                    Node node = nodes.item(i);
                    if (node.getAttributes() != null)
                    {
                        Node attribute = node.getAttributes().getNamedItem(attributeName);
                        if (attribute != null)
                        {
                            String attributeVal = attribute.getNodeValue();
                            if (attributeVal.equals(attributeValue))
                            {
                                if (xPath.equals("/"))
                                {
                                    result.addElement(node);
                                }
                                else
                                {
                                    match(node.getChildNodes(), xPath, result);
                                }
                            }
                        }
                    }
                }
            }
            break;
        }
    }

    public org.w3c.dom.Node item(int index)
    {
        return (Node)myResult.elementAt(index);
    }

    public int getLength()
    {
        return myResult.size();
    }

    public Node selectSingleNode()
    {
        if (myResult.size() == 0) return null;
        return item(0);
    }
}
