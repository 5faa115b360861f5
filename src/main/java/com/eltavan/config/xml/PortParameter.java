/*
 * Adds a fixed list of port letters and a vector of nested parameters to the list parameter. toXML
 * writes the list part with its PARAM left open, appends each nested parameter at the same prefix,
 * and then closes the PARAM.
 */
package com.eltavan.config.xml;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Creates an input list parameter for selecting a port,
 * which may hold nested sub-parameters.
 */
public class PortParameter extends ListParameter {

    private Vector myParams;

    public PortParameter(String xml) {
        super(xml);
        // A parsed port starts with no nested parameters; nested PARAM elements in the fragment
        // are not turned into children.
        myParams = new Vector();
    }

    public PortParameter(String paramName, String defaultValue, String description) {
        // "(port)" is appended to the description with no space before it.
        super(paramName, "port", defaultValue, description + "(port)", new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "J"});
        myParams = new Vector();
    }

    public void add(XMLParameter sub) {
        // Nested parameters are written in insertion order. Adding one twice writes it twice.
        myParams.addElement(sub);
    }

    public String toXML() {
        return toXML("");
    }

    public String toXML(String prefix) {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toXML(prefix, false));

        if (myParams.size() > 0) {
            Enumeration iter = myParams.elements();
            while (iter.hasMoreElements()) {
                XMLParameter param = (XMLParameter) iter.nextElement();
                buf.append(param.toXML(prefix));
            }
        }
        buf.append(prefix + "</PARAM>\r\n");
        return (buf.toString());
    }
}
