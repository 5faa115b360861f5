/*
 * Holds a project's configuration: runnable class, device name, debug mode, server address and a
 * string property table. Device-derived answers such as family and bootloader name are computed
 * from the device string. The XPath query, save and attribute methods return fixed results (empty
 * strings, null, 0 or false), so callers such as Bootloader and LegacyDoc receive defaults.
 * getLegacyXML hands this document to LegacyDoc for rendering.
 */
package com.eltavan.dev.config;

import java.util.Hashtable;

public class XMLConfigDoc
{

    public static final String UVMIDE_JITSERVER_IP_ADDRESS = "/uVMJIT-SERVER/IP-ADDRESS";
    protected static final String UVM_PROJECT_ROOTNODE = "XMLConfig";
    protected static final String UVM_PROJECT_ROOTTAG = "<XMLConfig>";
    protected static final String UVM_PROJECT_ROOTENDTAG = "</XMLConfig>";
    protected static final String UVM_IDE = "µVM-IDE";
    protected static final String UVM_IDE_VERSION = "VERSION";
    protected static final String UVMRUNNABLE_CLASSFILE = "UVMRUNNABLE-CLASSFILE";
    protected static final String UVMRUNNABLE_FILENAME = "UVMRUNNABLE-FILENAME";
    protected static final String VERSION = "1.0.7";
    protected static final String UVM_PROJECT_FILTER = "uVM Project File | *.xml";
    protected static final String UVM_DEVICE = "/DEVICE";
    protected static final String UVMCONFIG_GATEWAY_PORT = "GATEWAY-PORT";
    protected static final String UVMCONFIG_PACKAGER = "PACKAGER";
    protected static final String UVMCONFIG_UVMDK = "UVMDK";
    protected String myUVMRunnableClassName;
    protected String myUVMRunnableFilename;
    protected String myDevice;
    protected String myDebugMode;
    protected String myServerIP;
    protected String myRootPath;
    protected String myDocumentFilename;
    /**
     * Keyed by names such as EMULATOR or GATEWAY-PORT; initialised here so getProperty works after
     * every constructor.
     */
    Hashtable properties = new Hashtable();

    public XMLConfigDoc()
    {
    }

    public XMLConfigDoc(String runnableClassName, String emulator, String device)
    {
        myUVMRunnableClassName = runnableClassName;
        myDevice = device;

        // Hashtable rejects null values, so a null emulator makes this put throw
        // NullPointerException.
        properties = new Hashtable();
        properties.put("EMULATOR", emulator);
        properties.put("LAUNCHER", "VIRTUAL");
    }

    public XMLConfigDoc(String configFilename)
    {
        // The two-argument constructor sets no fields, so device and file name stay null.
        this(configFilename, true);
    }

    public String getXML()
    {
        return "";
    }

    public XMLConfigDoc(String configFilename, boolean createFromFle)
    {
    }

    public boolean saveAs(String filename)
    {
        return false;
    }

    public boolean save()
    {
        // Uses the stored file name, which none of the constructors set; saveAs returns false.
        return saveAs(myDocumentFilename);
    }

    public void setAttributea(String xPath, String value)
    {
    }

    public void setProperty(String xPath, String value)
    {
    }

    public void setPropertyList(String xPath, String[] values)
    {
    }

    public String queryProperty(String xPath)
    {
        return queryProperty(xPath, 0);
    }

    public String queryProperty(String xPath, int index)
    {
        return "";
    }

    public String queryPropertyAttribute(String xPath, int index)
    {
        return "";
    }

    public String[] queryPropertyList(String xPath)
    {
        return null;
    }

    public int queryPropertyCount(String xPath)
    {
        return 0;
    }

    public String getDeviceToMatch()
    {
        // myDevice must be set, as only the three-argument constructor does; "uVM-877A" maps to
        // "877", other names are returned unchanged.
        if (myDevice.equals("uVM-877A")) {
            return "877";
        }

        return myDevice;
    }

    public String getDeviceFamily()
    {
        // Both 877A and 876A belong to family "16"; every other device name, including unknown
        // ones, yields "18".
        if (myDevice.equals("uVM-877A") || myDevice.equals("uVM-876A")) {
            return "16";
        }

        return "18";
    }

    public boolean isAValidUVMProject()
    {
        // True only when a runnable file name is set and non-empty.
        return myUVMRunnableFilename != null && !myUVMRunnableFilename.equals("");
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
        return null;
    }

    public String getDeviceBootloaderName()
    {
        // Unlike getDeviceToMatch, the 876A also maps to "877" here.
        if (myDevice.equals("uVM-877A") || myDevice.equals("uVM-876A")) {
            return "877";
        }

        return myDevice;
    }

    public boolean isValidEltavanConfig()
    {
        return true;
    }

    public String[] getExtras()
    {
        return new String[0];
    }

    public String getUVMRunnableClassname()
    {
        return myUVMRunnableClassName;
    }

    public String getUVMRunnableFilename()
    {
        return myUVMRunnableFilename;
    }

    public String getDevice()
    {
        return myDevice;
    }

    public String getDeviceIPAddress()
    {
        return "";
    }

    public int getUartBaud()
    {
        return 57600;
    }

    public String getUVMDK()
    {
        return getProperty(UVMCONFIG_UVMDK);
    }

    public String getGatewayPort()
    {
        return getProperty(UVMCONFIG_GATEWAY_PORT);
    }

    public String getProperty(String attrib)
    {
        // Missing keys give "" rather than null, so callers can compare the result without a null
        // check.
        if (properties.containsKey(attrib)) {
            return (String) properties.get(attrib);
        } else {
            return "";
        }

    }

    public String[] getAttributeArray(String xPath)
    {
        return null;
    }

    public String[] getAttributeOptionArray(String xPath)
    {
        return null;
    }

    public boolean setAttributeValue(String xPath, String attributeName, String attributeValue)
    {
        return false;
    }

    public String getAttributeParameterValue(String xPath, String paramName)
    {
        return "";
    }

    public String getAttributeValue(String xPath, String attribute)
    {
        // Only this exact path string, with the double slash and no trailing slash, returns
        // "57600"; any other path, such as "/DEVICE/PARAM[@name = 'uart']/", returns an empty
        // string.
        if (xPath.equals("//DEVICE/PARAM[@name = 'uart']")) {
            return "57600";
        } else {
            return "";
        }
    }

    public int getAttributeValueInt(String xPath, String attribute)
    {
        String value = getAttributeValue(xPath, attribute);
        // An empty value reads as 0; for the uart path the text "57600" parses to 57600, and
        // non-numeric text throws NumberFormatException.
        if (value.equals("")) {
            return 0;
        }
        return Integer.parseInt(value);
    }

    public String getIDEConfigWebService()
    {
        // queryProperty delegates to index 0, which returns an empty string.
        return queryProperty(UVMIDE_JITSERVER_IP_ADDRESS);
    }

    public void updateAttribute(String nodeName, String nodeValue)
    {
    }

    public void appendParameterNode(String nodeTag,
            String nodeName, String[] params)
    {
    }

    public String getLegacyXML()
    {
        // The legacy renderer returns "" if any step throws, so an empty result signals failure.
        LegacyDoc legacy = new LegacyDoc(this, myServerIP, getDebugMode());
        return legacy.getXML();
    }
}
