/*
 * Holds one project: the path of a compiled runnable class, the selected device, the bootloader
 * settings, and an XML configuration built by scanning that class and merging in the device and
 * bootloader templates. fileNew checks a class file, while fileOpen first reads a saved project
 * document; both then call loadFile, which rebuilds myConfigXML and copies the stored settings and
 * values into it. view fills a tree from the DEVICE, BOOTLOADER and CLASS sections and records
 * each shown node under a generated key, which editProperty and setProperty later use to reach
 * that node. Saving works on a copy stripped down to names, values and the listed project tags.
 */
package com.eltavan.dev.ide;

import com.eltavan.config.xml.ListParameter;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.config.xml.XMLQuery;
import com.eltavan.dev.common.BootLoader;
import com.eltavan.dev.common.BoundClass;
import com.eltavan.dev.common.uvmOverride;
import com.eltavan.dev.config.Bootloader;
import com.eltavan.dev.config.LegacyDoc;
import com.eltavan.dev.config.SerialPortBootloader;
import com.eltavan.dev.config.XMLConfigDoc;
import com.eltavan.dev.config.XMLConfigDocXMLImpl;
import com.eltavan.dev.ide.dev.pluginAPI.PropertyEditor;
import com.eltavan.dev.ide.dev.pluginAPI.TreeView;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import org.apache.bcel.classfile.ClassParser;
import org.apache.bcel.classfile.JavaClass;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Project {
    private static final String UVM_PROJECT_ROOTNODE = "XMLConfig";
    /**
     * scanUVMRunnable searches for this literal start tag, so the scanned template must write its
     * root element in exactly this form for the device and bootloader XML to be inserted.
     */
    private static final String UVM_PROJECT_ROOTTAG = "<" + UVM_PROJECT_ROOTNODE + ">";
    private static final String UVM_PROJECT_ROOTENDTAG = "</" + UVM_PROJECT_ROOTNODE + ">";

    private static final String UVM_IDE = "?VM-IDE";
    private static final String UVM_IDE_VERSION = "VERSION";
    private static final String UVMRUNNABLE_CLASSFILE = "UVMRUNNABLE-CLASSFILE";
    private static final String UVMRUNNABLE_FILENAME = "UVMRUNNABLE-FILENAME";
    private static final String UVMRUNNABLE_EMULATOR = "EMULATOR";
    private static final String UVMRUNNABLE_LAUNCHER = "LAUNCHER";
    private static final String UVMRUNNABLE_BOOTLOADER = "BOOTLOADER";
    private static final String UVMRUNNABLE_PACKAGER = "PACKAGER";
    private static final String UVMRUNNABLE_GATEWAY_PORT = "GATEWAY-PORT";
    private static final String UVMRUNNABLE_BOOTLOADER_VERSION = "BOOTLOADER-VERSION";
    /**
     * loadFile writes this into the document under the VERSION tag.
     */
    private static final String VERSION = "1.0.19";
    private static final String UVM_PROJECT_FILTER = "uVM Project File | *.xml";
    /**
     * fileOpen passes this path to getAttributeValue to read the saved device name.
     */
    private static final String UVM_DEVICE = "/DEVICE";
    String myUVMDKPath;
    String myDevice;
    String myUVMRunnableFilename;
    String myUVMRunnableClassName;
    String myUVMRunnableRootDirectory;
    Node myUVMEmulator;
    /**
     * Stays at this default unless fileOpen reads a launcher from a saved project.
     */
    String myUVMLauncher = "REAL";
    /**
     * While empty, getBootloaderTemplate fills the bootloader settings from the IDE settings.
     */
    String myUVMBootloader = "";
    String myUVMBootloaderCOM = "";
    String myUVMBootloaderBAUD = "";
    String myUVMBootloaderVersion = "";
    String myPackagerURL;
    String myGatewayPort;
    XMLConfigDocXMLImpl myConfigXML;
    /**
     * Maps keys produced by addLookup to DOM nodes. view replaces the table and restarts the
     * counter, so a key only refers to a node from the most recent view.
     */
    Hashtable myLookup;
    int keyIndex;
    /**
     * True only while editProperty builds an editor, so setProperty ignores the values that the
     * editor reports during setup.
     */
    boolean creatingEditor;
    IDE myIDE;

    public Project(IDE parent, String uVMDKPath) {
        myIDE = parent;
        myUVMDKPath = uVMDKPath;
        // The device comes from the IDE settings until fileOpen replaces it with the device stored
        // in a project.
        myDevice = parent.getIDESettings().queryProperty("/SELECTED-DEVICE");
    }

    public String getuVMRunnableClassPath() {
        String sep = System.getProperty("path.separator");
        // myUVMDKPath is joined directly to "uvm.jar", so it must end with a path separator. For
        // example, with root "/p/", DK path "/dk/" and ':' the result is "/p/:/dk/uvm.jar:".
        return myUVMRunnableRootDirectory + sep + myUVMDKPath + "uvm.jar" + sep;
    }

    public String getuVMRunnableClassName() {
        return myUVMRunnableClassName;
    }

    private String addLookup(Node node) {
        // Keys run "K0", "K1" and so on. They are unique only within one view, because view resets
        // keyIndex.
        String key = "K" + keyIndex++;
        myLookup.put(key, node);
        return key;
    }

    public String getDevice() {
        return myDevice;
    }

    public void setDevice(String device) {
        myDevice = device;
    }

    public Node getDeviceTemplate(String device) {
        // Reads the device list from disk on each call and returns the first DEVICE whose name
        // attribute equals the argument, or null if none matches. Each DEVICE is expected to carry
        // a name attribute.
        XMLConfigDoc config = new XMLConfigDocXMLImpl(myUVMDKPath + "config/uVM-DEVICES.xml", true);
        NodeList lst = ((Document) config.getDocument()).getDocumentElement().getElementsByTagName("DEVICE");
        for (int i = 0; i < lst.getLength(); i++) {
            Node node = lst.item(i);
            if (node.getAttributes().getNamedItem("name").getNodeValue().equals(device)) {
                return node;
            }
        }
        return null;
    }

    String replaceString(String findInMe, String replaceMe, String replaceWithMe) {
        // Only the first occurrence is replaced: replaceString("a-b-c", "-", "+") gives "a+b-c".
        int pos = findInMe.indexOf(replaceMe);
        if (pos < 0) {
            return findInMe;
        } else {
            String leftPart = findInMe.substring(0, pos);
            String rightPart = findInMe.substring(pos + replaceMe.length());
            return leftPart + replaceWithMe + rightPart;
        }
    }

    /**
     * Every element of the enumeration must be a String, or the cast below throws
     * ClassCastException.
     */
    private String[] Enum2Array(Enumeration enumeration) {
        Vector v = new Vector();
        Enumeration e = enumeration;
        while (e.hasMoreElements()) {
            v.add(e.nextElement());
        }
        String[] s = new String[v.size()];
        for (int i = 0; i < v.size(); i++)
            s[i] = (String) v.elementAt(i);
        return s;
    }

    private String[] getDefaultCommPorts() {
        return Enum2Array(SerialPortBootloader.getAllCommPorts());
    }

    private String[] getDefaultCommBauds() {
        return Enum2Array(SerialPortBootloader.getAllBaudRates());
    }

    private String getBootloaderTemplate() {
        XMLDocHelper config = new XMLDocHelper();
        // Defaults are loaded only while no connection type is set. Once the type is filled here
        // or by fileOpen, later calls keep the current values.
        if (myUVMBootloader.equals("")) {
            myUVMBootloader = "HardBootSerialPort";
            myUVMBootloaderCOM = myIDE.getIDESettings().queryProperty("/BOOTLOADER-COMMPORT/PORT");
            myUVMBootloaderBAUD = myIDE.getIDESettings().queryProperty("/BOOTLOADER-COMMPORT/BAUD");
            myUVMBootloaderVersion = myIDE.getIDESettings().queryProperty("/BOOTLOADER-VERSION");
        }
        // Each setting becomes a dropdown parameter whose value is the current setting and whose
        // options are the listed choices.
        config.addParameter(new ListParameter("connection", "dropdown", myUVMBootloader, "Connection type of Bootloader", new String[]{"HardBootSerialPort", "SoftBootSerialPort"}));
        config.addParameter(new ListParameter("comm", "dropdown", myUVMBootloaderCOM, "SerialPort of bootloader", getDefaultCommPorts()));
        config.addParameter(new ListParameter("baud", "dropdown", myUVMBootloaderBAUD, "Baud Rate of bootloader", getDefaultCommBauds()));
        config.addParameter(new ListParameter("version", "dropdown", myUVMBootloaderVersion, "Version of bootloader", new String[]{"11", "12", "13", "14", "15", "16"}));
        String xml = config.toXML();
        // The wrapper makes the parameters a BOOTLOADER section, which view shows and getCommPort
        // reads back.
        xml = "<BOOTLOADER name=\"SerialBootloader\">\r\n" + xml + "\r\n</BOOTLOADER>\r\n";
        return xml;
    }

    /**
     * Builds the configuration from the class scan, then inserts the device template and the
     * bootloader template right after the first root start tag. On any exception it records an
     * error, returns false and leaves myConfigXML as it was.
     */
    public boolean scanUVMRunnable(String className, String classPathPrefix) {
        try {
            UVMScan scanner = new UVMScan();
            String xmlPackages = scanner.getTemplateXML(className, classPathPrefix);
            String xmlDevice = XMLQuery.toXML(getDeviceTemplate(myDevice));
            xmlDevice = xmlDevice + getBootloaderTemplate();
            String xmlTemplate = replaceString(xmlPackages, UVM_PROJECT_ROOTTAG, UVM_PROJECT_ROOTTAG + "\r\n" + xmlDevice);
            myConfigXML = new XMLConfigDocXMLImpl(xmlTemplate, false);
            return true;
        } catch (Exception e) {
            IDEErrors.pushError("Unknown Error scanning UVMRunnable : " + e.toString());
            return false;
        }
    }

    private boolean fileExists(String filename) {
        FileSystemObject fso = new FileSystemObject();
        if (fso.fileExists(filename)) {
            return true;
        }
        IDEErrors.pushErrorKey("//ERRORS/NOT_EXISTSFILE");
        return false;
    }

    private boolean isAClassFile(String filename) {
        FileSystemObject fso = new FileSystemObject();
        // Only a dot after the first character counts as an extension, and the comparison ignores
        // case, so "Foo.CLASS" passes while ".class" alone does not.
        int place = filename.lastIndexOf('.');
        if (place > 0) {
            String extension = filename.substring(place);
            return extension.toLowerCase().equals(".class");
        }
        IDEErrors.pushErrorKey("//ERRORS/NOT_CLASSFILE");
        return false;
    }

    private boolean isAUVMRunnableClassFile(String filename) {
        try {
            // The parsed class name is stored even when the class turns out not to be runnable,
            // and loadFile later uses it.
            JavaClass jClass = new ClassParser(filename).parse();
            myUVMRunnableClassName = jClass.getClassName();
            if (jClass.getSuperclassName().equals("com.eltavan.UVMRunnable"))
                return true;
            else {
                String className = jClass.getClassName();
                String classFile = removeClassFromPath(filename);
                // Strips ".class" and then as many characters as the class name has. For
                // "/p/com/x/Foo.class" with class "com.x.Foo" (9 characters), "/p/com/x/Foo"
                // becomes "/p/", the classpath root.
                String rootClasspath = classFile.substring(0, classFile.length() - className.length());
                String superClassName = jClass.getSuperclassName();
                BootLoader b = new BootLoader(rootClasspath);
                // Walks up the superclass chain through the loader rooted at the class's
                // directory, returning true when UVMRunnable appears and false upon reaching
                // java.lang.Object.
                while (!superClassName.equals("java.lang.Object")) {
                    BoundClass cl = b.findClass(superClassName.replace('.', '/'));
                    System.out.println(cl.getJavaClass().getClassName());
                    System.out.println(cl.getJavaClass().getSuperclassName());
                    superClassName = cl.getJavaClass().getSuperclassName();
                    if (superClassName.equals("com.eltavan.UVMRunnable"))
                        return true;
                }
                return false;
            }
        } catch (Exception e) {
            String error = e.toString();
            IDEErrors.pushError(error);
            IDEErrors.pushErrorKey("//ERRORS/NOT_CLASSFILE");
            return false;
        }
    }

    public void printErrors() {
        IDEErrors.printErrors();
    }

    /**
     * Checks, in order, that the file exists, has a class extension and derives from UVMRunnable.
     * Each failure adds the FILENEW error key. On success, loadFile runs with no saved values, so
     * the template defaults stay.
     */
    public boolean fileNew(String filename) {
        if (fileExists(filename)) {
            if (isAClassFile(filename)) {
                if (isAUVMRunnableClassFile(filename)) {
                    myUVMRunnableFilename = filename;
                    uvmOverride.initialiseLookup(false);
                    return loadFile(filename, myUVMRunnableClassName, null);
                } else {
                    IDEErrors.pushErrorKey("//ERRORS/FILENEW");
                    return false;
                }
            } else {
                IDEErrors.pushErrorKey("//ERRORS/FILENEW");
                return false;
            }
        } else {
            IDEErrors.pushErrorKey("//ERRORS/FILENEW");
            return false;
        }
    }

    private String removeClassFromPath(String filename) {

        // Only a lowercase ".class" suffix (6 characters) is removed; other names are returned
        // unchanged.
        if (filename.endsWith(".class")) {
            filename = filename.substring(0, filename.length() - 6);
        }
        return filename;
    }

    public boolean fileOpen(String filename) {
        if (fileExists(filename)) {
            // The project fields below are overwritten as soon as the document reads as valid,
            // even if the checks on the class file later fail.
            XMLConfigDocXMLImpl valuesXML = new XMLConfigDocXMLImpl(filename, true);
            if (valuesXML.isAValidUVMProject()) {
                myUVMRunnableClassName = valuesXML.getProperty(UVMRUNNABLE_CLASSFILE);
                myUVMRunnableFilename = valuesXML.getProperty(UVMRUNNABLE_FILENAME);
                myUVMLauncher = valuesXML.getProperty(UVMRUNNABLE_LAUNCHER);
                myUVMEmulator = valuesXML.getNode("/" + UVMRUNNABLE_EMULATOR);
                myPackagerURL = valuesXML.getProperty(UVMRUNNABLE_PACKAGER);
                myGatewayPort = valuesXML.getProperty(UVMRUNNABLE_GATEWAY_PORT);
                // These parameter names match the ones getBootloaderTemplate writes, so a saved
                // connection type stops the defaults from being reloaded.
                myUVMBootloader = valuesXML.getAttributeParameterValue(UVMRUNNABLE_BOOTLOADER, "connection");
                myUVMBootloaderCOM = valuesXML.getAttributeParameterValue(UVMRUNNABLE_BOOTLOADER, "comm");
                myUVMBootloaderBAUD = valuesXML.getAttributeParameterValue(UVMRUNNABLE_BOOTLOADER, "baud");
                myUVMBootloaderVersion = valuesXML.getAttributeParameterValue(UVMRUNNABLE_BOOTLOADER, "version");
                myDevice = valuesXML.getAttributeValue(UVM_DEVICE, "name");
                if (fileExists(myUVMRunnableFilename)) {
                    if (isAClassFile(myUVMRunnableFilename)) {
                        if (isAUVMRunnableClassFile(myUVMRunnableFilename)) {
                            // The saved document is passed on so that loadFile can lay the stored
                            // values over the fresh template.
                            return loadFile(myUVMRunnableFilename, myUVMRunnableClassName, valuesXML.getDocument());
                        }
                    }
                }
            }
        }
        // Every failed check ends here without restoring the fields read above.
        return false;
    }

    /**
     * Returns the attribute of the first element with the given tag anywhere under the root, or ""
     * if either is missing.
     */
    private String getAttributeValue(Document xml, String tag, String attribute) {
        NodeList nodes = xml.getDocumentElement().getElementsByTagName(tag);
        if (nodes.getLength() == 0)
            return "";
        else {
            Node node = nodes.item(0);
            if (node.getAttributes().getNamedItem(attribute) == null)
                return "";
            else {
                return node.getAttributes().getNamedItem(attribute).getNodeValue();
            }
        }
    }

    /**
     * Returns the text of the first matching element's first child, or "" when the element is
     * missing or empty.
     */
    private String getProperty(Document xml, String attrib) {
        NodeList nodes = xml.getDocumentElement().getElementsByTagName(attrib);
        if (nodes.getLength() == 0)
            return "";
        else {
            Node node = nodes.item(0);
            if (node.getFirstChild() == null)
                return "";
            else {
                return node.getFirstChild().getNodeValue();
            }
        }
    }

    private boolean isAValidUVMProject(Document xml) {
        if (getProperty(xml, UVMRUNNABLE_FILENAME).equals("")) {
            IDEErrors.pushError("Not a valid UVM Project File");
            return false;
        } else
            return true;
    }

    /**
     * Only the two listed names map to "16"; every other device name gives "18". myDevice must not
     * be null.
     */
    public String getDeviceFamily() {
        if (myDevice.equals("uVM-877A") || myDevice.equals("uVM-876A"))
            return "16";
        else
            return "18";
    }

    /**
     * This method and the two below need myConfigXML, which exists only after fileNew or fileOpen
     * has succeeded.
     */
    public String getDeviceIPAddress() {
        return myConfigXML.getDeviceIPAddress();
    }

    public String getCommPort() {
        return myConfigXML.getAttributeParameterValue(UVMRUNNABLE_BOOTLOADER, "comm");
    }

    public Bootloader getBootloader() {
        return myConfigXML.getBootloader();
    }

    private boolean loadFile(String filename, String className, Object valuesDoc) {
        Document values = (Document) valuesDoc;
        filename = removeClassFromPath(filename);
        // This uses the same root-directory arithmetic as isAUVMRunnableClassFile, and the prefix
        // matches getuVMRunnableClassPath.
        myUVMRunnableRootDirectory = filename.substring(0, filename.length() - className.length());
        String sep = System.getProperty("path.separator");
        String classpathPrefix = myUVMRunnableRootDirectory + sep + myUVMDKPath + "uvm.jar" + sep;
        uvmOverride.initialiseLookup(false);
        if (scanUVMRunnable(className, classpathPrefix)) {
            // Project tags are written after the scan because the scan builds a new myConfigXML.
            // The filename is written back with ".class" added again.
            myConfigXML.updateAttribute(UVM_IDE_VERSION, VERSION);
            myConfigXML.updateAttribute(UVMRUNNABLE_FILENAME, filename + ".class");
            myConfigXML.updateAttribute(UVMRUNNABLE_CLASSFILE, className.toString());
            myConfigXML.updateAttribute(UVMRUNNABLE_LAUNCHER, myUVMLauncher);
            myConfigXML.updateAttribute(UVMRUNNABLE_PACKAGER, myPackagerURL);
            myConfigXML.updateAttribute(UVMRUNNABLE_GATEWAY_PORT, myGatewayPort);
            myConfigXML.appendNode(myUVMEmulator);
            // Values are applied last, so stored values replace the template defaults. values is
            // null when called from fileNew.
            myConfigXML.updateValues(values);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the part after the last dot, so "com.x.Foo" gives "Foo". A name with no dot, or only
     * a leading dot, is returned whole.
     */
    private String getClassName(String name) {
        int lastindex = name.lastIndexOf(".");
        if (lastindex > 0)
            return name.substring(lastindex + 1);
        else
            return name;
    }

    /**
     * Adds one tree entry per PARAM child, labelled "name = value", and recurses into any PARAM
     * that has child nodes. A PARAM without a name or value attribute throws, and the empty catch
     * skips it and everything under it.
     */
    private void viewParameters(TreeView tv, String parentKey, Node parentNode) {
        NodeList nodes = parentNode.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            String nodeName = n.getNodeName();
            System.out.println(nodeName);
            if (nodeName.equals("PARAM")) {
                try {
                    String paramName = n.getAttributes().getNamedItem("name").getNodeValue();
                    String paramValue = n.getAttributes().getNamedItem("value").getNodeValue();
                    String nKey = tv.Add(parentKey, addLookup(n), paramName + " = " + paramValue, paramValue, paramValue);
                    if (n.getChildNodes().getLength() > 0) {
                        viewParameters(tv, nKey, n);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Only nodes that have children are shown. Each is labelled with the part of its name
     * attribute after the last dot and uses the section image for both icons.
     */
    private void viewSection(TreeView tv, String root, NodeList nodes, String sectionImage) {
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            System.out.println(node.toString());
            if (node.getChildNodes().getLength() > 0) {
                String fullName = node.getAttributes().getNamedItem("name").getNodeValue();
                String key = tv.Add(root, addLookup(node), getClassName(fullName), sectionImage, sectionImage);
                viewParameters(tv, key, node);
            }
        }
    }

    /**
     * Each OPTION must have a text child, and its text becomes an option. The option equal to the
     * current value is marked selected.
     */
    private void setupDropdown(String currentValue, NodeList nodes, PropertyEditor editor) {
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = (Node) nodes.item(i);
            String option = node.getFirstChild().getNodeValue();
            editor.AddOption(option, currentValue.equals(option));
        }
    }

    /**
     * Changes only the value attribute of the node stored under the key, directly in myConfigXML.
     * Keys that are not in the table are ignored.
     */
    public void setProperty(String key, String value) {
        if (!creatingEditor) {
            Node node = (Node) myLookup.get(key);
            if (node != null) {
                node.getAttributes().getNamedItem("value").setNodeValue(value);
            }
        }
    }

    /**
     * The node must carry type, description, value and name attributes. "pin", "dropdown" and
     * "port" fill options from the node's OPTIONS/OPTION children; "textBox", "portpinmap" and
     * "portmap" open a text field; any other type gets only the title and description.
     */
    public void editProperty(String key, PropertyEditor editor) {
        Node node = (Node) myLookup.get(key);
        creatingEditor = true;
        if (node != null) {
            String paramType = node.getAttributes().getNamedItem("type").getNodeValue();
            String paramDescription = node.getAttributes().getNamedItem("description").getNodeValue();
            String paramValue = node.getAttributes().getNamedItem("value").getNodeValue();
            String paramName = node.getAttributes().getNamedItem("name").getNodeValue();
            editor.EditNew(paramName, paramDescription);
            if (paramType.equals("pin")) {
                setupDropdown(paramValue, new XMLQuery(node, "/OPTIONS/OPTION"), editor);
            } else if ((paramType.equals("dropdown")) || (paramType.equals("port"))) {
                setupDropdown(paramValue, new XMLQuery(node, "/OPTIONS/OPTION"), editor);
            } else if ((paramType.equals("textBox")) || (paramType.equals("portpinmap")) || (paramType.equals("portmap"))) {
                editor.EditText(paramValue);
            }
        }
        creatingEditor = false;
    }

    /**
     * The tree gets a single root keyed "root", then the device, bootloader and class sections in
     * that order. The lookup table is rebuilt here, so view must run before editProperty or
     * setProperty.
     */
    public void view(TreeView tv) {
        myLookup = new Hashtable();
        keyIndex = 0;
        tv.Add("", "root", "uVMRunnable", "root", "root");
        viewSection(tv, "root", ((Document) myConfigXML.getDocument()).getDocumentElement().getElementsByTagName("DEVICE"), "device");
        viewSection(tv, "root", ((Document) myConfigXML.getDocument()).getDocumentElement().getElementsByTagName("BOOTLOADER"), "bootloader");
        viewSection(tv, "root", ((Document) myConfigXML.getDocument()).getDocumentElement().getElementsByTagName("CLASS"), "class");
    }

    private void stripAttributes(Node parentNode) {
        // Attribute names are collected first and removed only after the loop, because removing
        // them from the live NamedNodeMap while looping would shift the indexes and skip entries.
        RemoveList strip = new RemoveList(parentNode);
        NamedNodeMap attributes = parentNode.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            String nodeName = attribute.getNodeName();
            // Only name and value survive; for example, type and description are dropped from each
            // PARAM.
            if (!nodeName.equals("name") && !nodeName.equals("value")) {
                strip.add(nodeName);
            }
        }
        strip.remove();
    }

    /**
     * PARAM, CLASS and DEVICE children are kept and stripped recursively, while text nodes and the
     * listed project tags are kept unchanged. Every other child, such as OPTIONS under a PARAM, is
     * queued and removed after the loop, because the NodeList is live.
     */
    private void stripChildren(Node parentNode) {
        RemoveList strip = new RemoveList(parentNode);
        NodeList nodes = parentNode.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node child = nodes.item(i);
            String nodeName = child.getNodeName();
            if ((nodeName.equals("PARAM")) || (nodeName.equals("CLASS")) || (nodeName.equals("DEVICE"))) {
                stripNode(child);
            } else if (!(
                    (nodeName.equals("#text"))
                            || (nodeName.equals(UVMRUNNABLE_FILENAME))
                            || (nodeName.equals(UVMRUNNABLE_CLASSFILE))
                            || (nodeName.equals(UVM_PROJECT_FILTER))
                            || (nodeName.equals(UVMRUNNABLE_LAUNCHER))
                            || (nodeName.equals(UVMRUNNABLE_EMULATOR))
                            || (nodeName.equals(UVMRUNNABLE_BOOTLOADER))
                            || (nodeName.equals(UVMRUNNABLE_PACKAGER))
                            || nodeName.equals(UVMRUNNABLE_GATEWAY_PORT)
                            || nodeName.equals(UVMRUNNABLE_BOOTLOADER_VERSION)
            )) {
                strip.add(child);
            }
        }
        strip.remove();
    }

    private void stripNode(Node node) {
        stripAttributes(node);
        stripChildren(node);
    }

    private XMLConfigDoc extractValuesDocument() {
        // Strips a copy parsed from the current XML, so the live document keeps the types,
        // descriptions and options that the editor needs.
        XMLConfigDoc valuesDoc = new XMLConfigDocXMLImpl(myConfigXML.getXML(), false);
        stripNode(((Document) valuesDoc.getDocument()).getDocumentElement());
        return valuesDoc;
    }

    public boolean save(String filename) {
        return extractValuesDocument().saveAs(filename);
    }

    public boolean save(String filename, String version) {
        XMLConfigDoc doc = extractValuesDocument();
        // Only version "1.0.7" is written, through LegacyDoc together with the IDE's server
        // address and debug setting; any other version returns false and writes nothing.
        if (version.equals("1.0.7")) {
            LegacyDoc legDoc = new LegacyDoc(doc, myIDE.getIDESettings().queryProperty("/uVMJIT-SERVER/IP-ADDRESS", 0), myIDE.getIDESettings().queryProperty("/DEBUG-MODE"));
            return legDoc.save(filename);
        }
        return false;
    }

    private void writeToFile(String filename) {
        myConfigXML.saveAs(filename);
    }


}
