/*
 * Collects parameters in insertion order and concatenates their XML, each at one tab of indent; no
 * enclosing root element is written, and an empty helper returns an empty string.
 */
package com.eltavan.config.xml;

import java.util.Enumeration;
import java.util.Vector;

public class XMLDocHelper {

    private Vector myParams;

    public XMLDocHelper() {
        myParams = new Vector();
    }

    public void addParameter(XMLParameter param) {
        myParams.addElement(param);
    }

    public String toXML() {
        StringBuffer buf = new StringBuffer();
        String prefix = "\t";
        Enumeration iter = myParams.elements();
        while (iter.hasMoreElements()) {
            XMLParameter param = (XMLParameter) iter.nextElement();
            buf.append(param.toXML(prefix));
        }
        return (buf.toString());
    }
}
