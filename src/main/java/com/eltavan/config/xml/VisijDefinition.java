/*
 * Holds a component's implemented, used and real interface lists, an SVG layout, an icon and a
 * serviced flag, and writes them as a VISIJ element with the same layout FBDefinition produces.
 * toXML emits IMPLEMENTS, USES, REAL, SVGLAYOUT, ICON and SERVICED in that fixed order. Any
 * section whose array is null is omitted. None of the base-class fields are set, so inherited
 * getters return null and getIOPinCount returns 0.
 */
package com.eltavan.config.xml;

/**
 * <p>VBB visij definition</p>
 */

public class VisijDefinition extends XMLParameter {
    private String[] myUses;
    private String[] myImplements;
    /**
     * These strings go into the output as raw lines without wrapping tags.
     */
    private String[] myReal;
    private String myIcon;
    private boolean myServiced;
    private String[] mySVG;

    public VisijDefinition(boolean serviced, String[] interfacesImplements, String[] interfacesUses,
                           String[] interfacesReal, String iconDefinition, String[] svg) {
        myServiced = serviced;
        myImplements = interfacesImplements;
        myUses = interfacesUses;
        myReal = interfacesReal;
        mySVG = svg;
        myIcon = iconDefinition;
    }

    /**
     * mySVG stays null, so no SVGLAYOUT section is produced.
     */
    public VisijDefinition(boolean serviced, String[] interfacesImplements, String[] interfacesUses,
                           String[] interfacesReal, String iconDefinition) {
        myServiced = serviced;
        myImplements = interfacesImplements;
        myUses = interfacesUses;
        myReal = interfacesReal;
        myIcon = iconDefinition;
    }

    public String toXML(String prefix) {
        StringBuffer buf = new StringBuffer();
        // The opening VISIJ tag is indented by prefix plus a tab, but the closing tag only by
        // prefix.
        buf.append(prefix + "\t<VISIJ>\r\n");
        listInterfaces("IMPLEMENTS", myImplements, buf, prefix);
        listInterfaces("USES", myUses, buf, prefix);
        listReal("REAL", myReal, buf, prefix);
        listSVG("SVGLAYOUT", mySVG, buf, prefix);
        // ICON, SERVICED and the closing VISIJ tag have no line breaks between them, so they share
        // one output line.
        buf.append(prefix + "\t<ICON>" + myIcon + "</ICON>");
        buf.append(prefix + "\t<SERVICED>" + String.valueOf(myServiced) +  "</SERVICED>");

        buf.append(prefix + "</VISIJ>\r\n");
        return (buf.toString());
    }

    /**
     * A null array writes nothing. An empty array still writes the section's opening and closing
     * tags.
     */
    private void listSVG(String name, String[] SVGs, StringBuffer buf, String prefix) {
        if (SVGs != null) {
            buf.append(prefix + "\t<" + name + ">\r\n");
            for (int i = 0; i < SVGs.length; i++) {
                buf.append(prefix + "\t\t\t<SVG>" + SVGs[i] + "</SVG>\r\n");
            }
            buf.append(prefix + "\t</" + name + ">\r\n");
        }
    }

    /**
     * Each interface is wrapped in INTERFACE tags, indented by prefix plus three tabs.
     */
    private void listInterfaces(String name, String[] interfaces, StringBuffer buf, String prefix) {

        if (interfaces != null) {
            buf.append(prefix + "\t<" + name + ">\r\n");
            for (int i = 0; i < interfaces.length; i++) {
                buf.append(prefix + "\t\t\t<INTERFACE>" + interfaces[i] + "</INTERFACE>\r\n");
            }
            buf.append(prefix + "\t</" + name + ">\r\n");
        }
    }

    private void listReal(String name, String[] interfaces, StringBuffer buf, String prefix) {
        if (interfaces != null) {
            buf.append(prefix + "\t<" + name + ">\r\n");
            for (int i = 0; i < interfaces.length; i++) {
                buf.append(prefix + "\t\t\t" + interfaces[i] + "\r\n");
            }
            buf.append(prefix + "\t</" + name + ">\r\n");
        }
    }
}
