/*
 * Describes a "portpinmap" parameter with a style and an orientation; parsed XML falls back to
 * num-dot and bottom-left for these, as the three-argument constructor does. The value encodes
 * pins as two-character pairs. setPinCount rebuilds the value from a count, and getPinCount
 * recovers the count by halving the value's length. toXML writes one self-closing PARAM element
 * whose type is always portpinmap.
 */
package com.eltavan.config.xml;

public class PortPinMapParam extends XMLParameter {

    private static final String defaultStyle = "num-dot";
    private static final String defaultOrientation = "bottom-left";

    private String myStyle;
    private String myOrientation;

    public PortPinMapParam(String xml) {
        super(xml);
        myStyle = getAttributeValue("style", xml, defaultStyle);
        myOrientation = getAttributeValue("orientation", xml, defaultOrientation);
    }

    /**
     * myValue stays null here until setPinCount fills it.
     */
    public PortPinMapParam(String paramName, String defaultValue, String description, String style, String orientation) {
        myParamName = paramName;
        myDescription = description;
        myDefaultValue = defaultValue;
        myOrientation = orientation;
        myStyle = style;
    }

    public PortPinMapParam(String paramName, String defaultValue, String description) {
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
        // Two characters per pin; an odd length rounds down.
        return myValue.length() / 2;
    }

    /**
     * Builds a letter for each group of eight pins followed by a digit from 0 to 7. For example,
     * pins = 10 gives "A0A1A2A3A4A5A6A7B0B1", and getPinCount then returns 20 / 2 = 10. Zero pins
     * gives an empty value, a negative count throws NegativeArraySizeException, and beyond 208
     * pins the letters run past Z.
     */
    public void setPinCount(int pins) {
        /*
                 * X,0 X,1 X,2 X,3 X,4 X,5 X,6 X,7
                 * Y,0 Y,1 Y,2 Y,3 Y,4 Y,5 Y,6 Y,7
                 */
        char[] b = new char[2 * pins];
        for (int i = 0; i < pins; i++) {
            b[2 * i] = (char) ('A' + (i / 8));
            b[2 * i + 1] = (char) ('0' + (i % 8));
        }
        myValue = new String(b);
    }

    public String toXML(String prefix) {
        String indent1 = prefix + "\t";
        String indent2 = indent1 + "\t";

        StringBuffer buf = new StringBuffer();

        buf.append(prefix + "<PARAM name=\"" + myParamName + "\"" + // name and encoded port def
                " type=\"portpinmap\"" + // type
                " default=\"" + myDefaultValue + "\"" +
                " value=\"" + getValue() + "\"" +
                " description=\"" + myDescription + "\"" + // port name
                " style=\"" + myStyle + "\"" +
                " orientation=\"" + myOrientation + "\"" +
                " />\r\n");
        return (buf.toString());
    }
}
