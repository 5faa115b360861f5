/*
 * Base class for configuration parameters that are either built from fields or parsed back from a
 * PARAM fragment by plain string searches. The parsing constructor reads name, default, value,
 * description, paramType and every OPTION text. createParameter picks a subclass by searching for
 * a quoted type value. getValue prefers the current value over the default. toXML writes a
 * one-line self-closing PARAM, which subclasses override when they need options or extra
 * attributes.
 */
package com.eltavan.config.xml;

import java.util.Vector;

public abstract class XMLParameter {

    public static final String ATTRIBUTE_NAME = "name";
    public static final String ATTRIBUTE_VALUE = "value";
    public static final String ATTRIBUTE_DEFAULT = "default";
    public static final String ATTRIBUTE_DESCRIPTION = "description";
    public static final String ATTRIBUTE_PARAMTYPE = "paramType";

    protected String myParamName;
    protected String myDefaultValue;
    protected String myValue;
    protected String[] myParamOptions;
    protected String myDescription;
    protected String myParamType;


    public XMLParameter() {
    }


    public XMLParameter(String xml) {
        myParamName = getAttributeValue(ATTRIBUTE_NAME, xml);
        myDefaultValue = getAttributeValue(ATTRIBUTE_DEFAULT, xml);
        // A missing value falls back to the default, which itself falls back to "", so a parsed
        // parameter never has a null value.
        myValue = getAttributeValue(ATTRIBUTE_VALUE, xml, myDefaultValue);
        myDescription = getAttributeValue(ATTRIBUTE_DESCRIPTION, xml);
        myParamType = getAttributeValue(ATTRIBUTE_PARAMTYPE, xml);
        myParamOptions = getOptions(xml);
    }


    protected String getAttributeValue(String tag, String xml) {
        return getAttributeValue(tag, xml, "");
    }


    /**
     * The first occurrence of tag=" anywhere in the fragment wins. For tag "name" in <PARAM
     * name="speed" value="3"/>, start is 7, pos is 7 + 4 + 2 = 13, and the text up to the next
     * quote, "speed", is returned. If no closing quote follows, end is -1, substring throws, and
     * def is returned.
     */
    protected String getAttributeValue(String tag, String xml, String def) {
        try {
            int start = xml.indexOf(tag + "=\"");
            if (start != -1) {
                int pos = start + tag.length() + 2;
                int end = xml.indexOf("\"", pos);
                return (xml.substring(pos, end));
            } else {
                return (def);
            }
        } catch (Exception e) {
            return (def);
        }
    }


    /**
     * Collects the text between each <OPTION> and the next </OPTION>, in document order. For
     * "<OPTION>A</OPTION>", pos is 0, end is 9 and len is 9 - 0 - 8 = 1, giving "A". With no
     * options the result is an empty array. An opening tag without a closing one makes len
     * negative, and the exception is not caught here.
     */
    protected String[] getOptions(String xml) {
        Vector options = new Vector();
        char[] b = xml.toCharArray();

        String optionStart = "<OPTION>";
        int pos = xml.indexOf(optionStart);
        while (pos != -1) {
            int end = xml.indexOf("</OPTION>", pos + 1);
            int len = (end - pos) - optionStart.length();
            char[] option = new char[len];
            System.arraycopy(b, pos + optionStart.length(), option, 0, len);
            options.addElement(new String(option));
            pos = xml.indexOf(optionStart, end);
        }
        String[] ret = new String[options.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = (String) options.elementAt(i);
        }
        return (ret);
    }


    /**
     * Plain parameters report zero pins; the two pin-map subclasses override this.
     */
    public int getIOPinCount() {
        return 0;
    }


    /**
     * Creates a parameter in a component from XML
     * @param xml The type of XML fragment those attribute
     * will be read to determine the type of parameter
     * @return XMLParameter A specific type of parameter
     */
    public static XMLParameter createParameter(String xml) {
        // The quoted value is searched anywhere in the fragment, whichever attribute holds it.
        // When several appear, the first in this order wins. An unrecognised type returns null.
        if (xml.indexOf("=\"port\"") != -1) {
            return new PortParameter(xml);
        } else if (xml.indexOf("=\"portpinmap\"") != -1) {
            return new PortPinMapParam(xml);
        } else if (xml.indexOf("=\"portmap\"") != -1) {
            return new PortMapParam(xml);
        } else if (xml.indexOf("=\"textBox\"") != -1) {
            return new TextBoxParam(xml);
        } else if (xml.indexOf("=\"dropdown\"") != -1) {
            return new ListParameter(xml);
        } else if (xml.indexOf("=\"custom\"") != -1) {
            return new CustomEditorParam(xml);
        } else {
            return null;
        }
    }


    public String getName() {
        return myParamName;
    }


    public String getDefaultValue() {
        return myDefaultValue;
    }


    public String getDescription() {
        return myDescription;
    }


    public String[] getOptions() {
        return myParamOptions;
    }


    public String getType() {
        return myParamType;
    }


    public String toXML() {
        return (toXML(""));
    }


    public String getValue() {
        // Once the current value is set, it takes precedence even over a non-null default.
        if (myValue != null) {
            return (myValue);
        } else {
            return (myDefaultValue);
        }
    }


    /**
     * Writes every field, even null ones, which appear as the text null. Options are not written.
     */
    public String toXML(String prefix) {
        String indent1 = prefix + "\t";
        String indent2 = indent1 + "\t";

        StringBuffer buf = new StringBuffer();
        buf.append(prefix + "<PARAM" +
                " type=\"" + myParamType + "\"" + " name=\"" + myParamName + "\"" + " default=\"" + myDefaultValue + "\"" + " value=\"" + getValue() + "\"" +
                " description=\"" + myDescription + "\"" + " />\r\n"
        );

        return (buf.toString());
    }
}
