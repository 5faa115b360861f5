/*
 * Loads the IDE settings and the supported-device list from XML files under a kit directory,
 * installs serial-port support from that directory, and hands out the loaded documents and new
 * projects. The slash-separated constants name entries inside the settings documents.
 */
package com.eltavan.dev.ide;

import com.eltavan.dev.config.XMLConfigDocXMLImpl;
import com.eltavan.dev.icd.UVMICD;

public class IDE {

    public static final String UVMIDE_LANGUAGE = "/LANGUAGE";

    public static final String UVMIDE_CLASSPATH = "/CLASSPATH";
    public static final String UVMIDE_SELECTED_DEVICE = "/SELECTED-DEVICE";

    public static final String UVMIDE_DEBUG_MODE = "/DEBUG-MODE";

    public static final String UVMIDE_JIT_SERVER  ="/uVMJIT-SERVER";
    public static final String UVMIDE_JITSERVER_IP_ADDRESS = "/uVMJIT-SERVER/IP-ADDRESS";

    public static final String UVMIDE_BOOTLOADER_COMMPORT = "/BOOTLOADER-COMMPORT";
    public static final String UVMIDE_BOOTLOADER_BAUD = "/BOOTLOADER-COMMPORT/BAUD";


    public static final String UVMIDE_BOOTLOADER_PORT = "/BOOTLOADER-COMMPORT/PORT";




    //supported devices
    public static final String UVMIDE_SUPPORTED_DEVICES = "/SUPPORTED-DEVICES/DEVICE";
    public static final String UVMIDE_DEVICE_VERIFY = "/DEVICE-VERIFY";
    public static final String UVMIDE_MRUS = "/MRUS/MRU";
    public static final String UVMIDE_GATEWAY_PORT = "/GATEWAY-PORT"; 
    public static final String UVMIDE_BOOTLOADER_VERSION = "/BOOTLOADER-VERSION";
    public static final String UVMIDE_DEV_CERTIFICATE = "/DEV-CERTIFICATE";
    
 
    private String myUVMDKPath;
    private XMLConfigDocXMLImpl myIDE;
    private XMLConfigDocXMLImpl mySupportedDevices;

    private static final String XML_SUPPORTED_DEVICES = "/config/uVM-DEVICES.xml";
    private static final String XML_CONFIG = "/config/uVMIDE.xml";

    public IDE(String uVMDKPath){
		System.out.println ("uVMDKPath -- ");
        myUVMDKPath = uVMDKPath;
        // Appends the platform separator when missing, so "/opt/uvmdk" on Unix becomes
        // "/opt/uvmdk/" while "/opt/uvmdk/" stays as is.
        if (!myUVMDKPath.endsWith("/") && !myUVMDKPath.endsWith("\\"))
               myUVMDKPath += System.getProperty("file.separator");
        
        UVMICD.installJavaxComm(myUVMDKPath);
        // Both documents are read from the argument as passed rather than the normalised
        // myUVMDKPath; the file constants already start with a slash.
        myIDE = new  XMLConfigDocXMLImpl(new StringBuffer(uVMDKPath).append(XML_CONFIG).toString(), true);
        mySupportedDevices = new XMLConfigDocXMLImpl(new StringBuffer(uVMDKPath).append(XML_SUPPORTED_DEVICES).toString(), true);
    }
    public XMLConfigDocXMLImpl getDevices (){
    	return mySupportedDevices;
    }

    public XMLConfigDocXMLImpl getIDESettings (){
            return myIDE;
    }
    /**
     * Writes only the settings document back; the supported-device list is never saved here.
     */
    public void save() {
        myIDE.saveAs(new StringBuffer(myUVMDKPath).append(XML_CONFIG).toString());
    }
    /**
     * The new project receives this IDE and the normalised kit path.
     */
    public Project createNewProject (){
    	return new Project (this, myUVMDKPath);
    }
}
