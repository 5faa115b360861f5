/*
 * Models a parameter chosen from a fixed set of options and writes it as a PARAM element
 * containing an OPTIONS list. The two-argument toXML can leave the PARAM open, so a subclass such
 * as PortParameter can append children before closing it.
 */
package com.eltavan.config.xml;

/**
 * Creates an input list parameter from a list of possible
 * values.
 */
public class ListParameter extends XMLParameter {

    public ListParameter(String paramName, String paramType, String defaultValue, String description, String[] options) {
        myParamName = paramName;
        myDefaultValue = defaultValue;
        // The value starts equal to the default, so getValue returns the default until myValue
        // changes.
        myValue = defaultValue;
        myParamOptions = options;
        myDescription = description;
        myParamType = paramType;
    }

    public ListParameter(String xml) {
        super(xml);
    }

    public String toXML(String prefix) {
        return toXML(prefix, true);
    }

    public String toXML(String prefix, boolean closeTag) {
        String indent1 = prefix + "\t";
        String indent2 = indent1 + "\t";

        StringBuffer buf = new StringBuffer();
        buf.append(prefix + "<PARAM name=\"" + myParamName + "\" type=\"" + myParamType + "\" default=\"" + myDefaultValue + "\" value=\"" + getValue() + "\" description=\"" + myDescription + "\">\r\n");
        buf.append(indent1 + "<OPTIONS>\r\n");
        // A parsed fragment without OPTION elements gets an empty array from getOptions, which
        // produces an empty OPTIONS element.
        for (int i = 0; i < myParamOptions.length; i++) {
            buf.append(indent2 + "<OPTION>" + myParamOptions[i] + "</OPTION>\r\n");
        }
        buf.append(indent1 + "</OPTIONS>\r\n");
        // With closeTag false, the caller must append the closing PARAM tag itself.
        if (closeTag) {
            buf.append(prefix + "</PARAM>\r\n");
        }
        return (buf.toString());
    }
}
