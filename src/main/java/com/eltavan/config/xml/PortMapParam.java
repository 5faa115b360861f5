/*
 * Describes a "portmap" parameter that carries a display style and an orientation besides the
 * usual name, default, value and description. Parsed XML falls back to num-dot and bottom-left
 * when either attribute is missing, and the three-argument constructor uses the same defaults. The
 * pin count is derived from the value string. toXML writes one self-closing PARAM element whose
 * type is always portmap.
 */
package com.eltavan.config.xml;

public class PortMapParam extends XMLParameter {

    private static final String defaultStyle = "num-dot";
    private static final String defaultOrientation = "bottom-left";

    private String myStyle;
    private String myOrientation;

    public PortMapParam(String xml) {
        super(xml);
        myStyle = getAttributeValue("style", xml, defaultStyle);
        myOrientation = getAttributeValue("orientation", xml, defaultOrientation);
    }

    /**
     * Neither myValue nor myParamType is set here. getValue falls back to the default, and toXML
     * hard-codes the type anyway.
     */
    public PortMapParam(String paramName, String defaultValue, String description, String style, String orientation) {
        myParamName = paramName;
        myDescription = description;
        myDefaultValue = defaultValue;
        myOrientation = orientation;
        myStyle = style;
    }

    public PortMapParam(String paramName, String defaultValue, String description) {
        this(paramName, defaultValue, description, defaultStyle, defaultOrientation);
    }

    public String getOrientation() {
        return myOrientation;
    }

    public void setOrientation(String orientation) {
        myOrientation = orientation;
    }

    public String getStyle() {
        return myStyle;
    }

    public void setStyle(String style) {
        myStyle = style;
    }

    /**
     * Overrides the base class's zero so that callers asking any parameter for its pins get this
     * map's count.
     */
    public int getIOPinCount() {
        return getPinCount();
    }

    public String getName() {
        return myParamName;
    }

    public String getDescription() {
        return myDescription;
    }

    public int getPinCount() {
        // Counts two characters per pin: a value of "A0A1B2" gives 6 / 2 = 3. An odd length rounds
        // down. This reads myValue directly, not getValue, so the default is never counted.
        return myValue.length() / 2;
    }

    public String toXML(String prefix) {
        String indent1 = prefix + "\t";
        String indent2 = indent1 + "\t";

        StringBuffer buf = new StringBuffer();

        buf.append(prefix + "<PARAM name=\"" + myParamName + "\"" + // name and encoded port def
                " type=\"portmap\"" + // type
                " default=\"" + myDefaultValue + "\"" +
                " value=\"" + getValue() + "\"" +
                " description=\"" + myDescription + "\"" + // port name
                " style=\"" + myStyle + "\"" +
                " orientation=\"" + myOrientation + "\"" +
                " />\r\n");
        return (buf.toString());
    }
}
