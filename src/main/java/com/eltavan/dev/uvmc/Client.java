/*
 * Builds a jar holding a runnable class and the .class files it depends on, sends it with project
 * configuration bytes to a remote packaging web service, and checks the bytes that come back. A
 * reply starting with "ERR" is shown as error text. Otherwise the header is read to work out
 * device utilisation, the image is written to the target path, and timings are printed. Fields
 * carry state between steps: startClient sets tStart, invokeRemoteCompiler turns tWebServiceStart
 * into an elapsed time, and reportuVMStats reads both, so it must run after them. Status goes to
 * myListener when one is set, else to stdout.
 */
package com.eltavan.dev.uvmc;

import com.eltavan.dev.common.BootLoader;
import com.eltavan.dev.common.IEltavanOptions;
import com.eltavan.dev.common.Options;
import com.eltavan.dev.common.xmlPropBag;
import com.eltavan.dev.config.XMLConfigDoc;
import com.eltavan.dev.config.XMLConfigDocXMLImpl;
import com.eltavan.dev.ide.dev.pluginAPI.StatusListener;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Client {

	/**
	 * When false, writeuVMAppFile skips the write but still reports success, so the success status
	 * is still sent.
	 */
	boolean writeFile = true;
	
	/**
	 * Default output and config paths in the working directory; startClient replaces them with any
	 * argument ending in ".uvm" or ".xml".
	 */
	String target = System.getProperty("user.dir") + "/uVM.uvm";
	String config = System.getProperty("user.dir") + "/default.xml";
	StatusListener myListener ;

	/**
	 * Holds a start time in milliseconds; reportuVMStats overwrites it with the total elapsed
	 * time.
	 */
	long tStart;
	/**
	 * Holds the service call's start time, then its duration once the call returns.
	 */
	long tWebServiceStart;
	
	
	public static void main(String[] argv) {		
		final Client c = new Client();
		c.startClient(argv,null);
	}
	
	
	/**
	 * Uses a fresh Client, so there is no listener, status goes to stdout, and the image is
	 * written to the default target path.
	 */
	public byte[] compile(String uvmRunnable, String configXML, String addPath) {
		final Client c = new Client();
		byte hex[] = c.invokeRemoteCompiler(uvmRunnable,configXML,addPath);
		return hex;
	}
	   
	
	public byte[] startClient(String[] argv, StatusListener listener) {
		
		tStart = System.currentTimeMillis();
		myListener = listener;
		
		String uvmRunnable=null;
		String addClassPath="";
		System.out.println("==================================================");
		System.out.println("uvmc (c)2003-2005 Sam Porter vendor.example");
		System.out.println("Version 0.3, Oct 1, 2003 Sam Porter, Lee Marsh");
		System.out.println("Version 0.4, Jan 22, 2004 Sam Porter");
		System.out.println("Version 0.5, July 13, 2004 Sam Porter - Changed to access via WebServices");
		System.out.println("Version 0.6, Sept 21, 2005 Sam Porter - Changed compiler options tag for linux compatibility");
		System.out.println("==================================================");
		// Each argument is echoed first. Later arguments overwrite earlier ones, so the last bare
		// argument becomes the class name; "-sLib" sets the extra class path to "Lib".
		for (int i=0; i<argv.length; i++) {
			System.out.println(argv[i]);
			switch (argv[i].charAt(0)) {
				case '-' : 
					// Catches the exception from charAt(1) on a lone "-"; option letters other
					// than c or s are ignored.
					try {
						switch (argv[i].charAt(1)) { 
							case 'C' : 
							case 'c' : System.out.println("CLASSPATH = " + 
								System.getProperty("java.class.path"));
								break;
							case 'S' :
							case 's' :  addClassPath = 
									argv[i].substring(2,argv[i].length());
								System.out.println("TEMPCLASSPATH = "+addClassPath);
								break;
								
						}
					} catch (Exception e) {
					}
					break;
				case '?' : System.out.println("");
						   System.out.println("Usage [-c] uvmc Classname config.xml target.uvm");
						   System.out.println("");
						   System.out.println("-c - Show the ClassPath");
						   System.out.println("Classname Name of uvmRunnable subclass to compile");
						   System.out.println("config.xml - filename of the uVM Project config file. (Default=uvmConfig.xml)");
						   System.out.println("target.hex - filename of the uVM .UVM file to create. (Default=<Classname>.uvm)");
						   break;
				default:   if (argv[i].endsWith(".uvm")) {
								target=argv[i];
								System.out.println(".UVM Target : "+target);
							} else if (argv[i].endsWith(".xml")) {
								config=argv[i];
								System.out.println("Config : "+config);
							} else {
								uvmRunnable=argv[i];
							}
							break;
			}
		}
		// Without a class name nothing is compiled and null is returned.
		if (uvmRunnable == null) {
			System.out.println("No uvmRunnable found.. compile aborted");
			return null;
		} else {
			
			return invokeRemoteCompiler(uvmRunnable,config,addClassPath);
	
		}
	}

	/**
	 * Message id 6 is used for failures and 7 for success; utilization is a percentage, and 0 on
	 * failures.
	 */
	private void updateStatus(int messageId, String message, int utilization) {
		if (myListener != null) {
			myListener.compileStatus(messageId,message,utilization);
		} else {
			System.out.println(message);
		}
	}
	
	/**
	 * Calls the overload without options, so BootLoader is built from class name and path only.
	 */
	private static byte[] createProjectJar(XMLConfigDoc doc) {
		return createProjectJar(doc.getUVMRunnableClassname(),doc.getExtras(),doc.getRootPath());
		 
	}

	/**
	 * Prints the number of class files found; returns null when BootLoader reports a failed load.
	 */
	private static byte[] createProjectJar(String uvmRunnableClassName, String[] extras, String addToClassPath, IEltavanOptions options) {
		// get class dependencies
		System.out.println("Scanning for .class dependencies");
		BootLoader boot = new BootLoader(uvmRunnableClassName,addToClassPath,options);
		System.out.println(boot.getJavaClassFiles().size());
		if (boot.loadedOK()) {
			return boot.createJar(extras);
		} else return null;
	}
	
	private static byte[] createProjectJar(String uvmRunnableClassName, 
		String[] extras, String addToClassPath) {
		// get class dependencies
		System.out.println("Scanning for .class dependencies");
		BootLoader boot = new BootLoader(uvmRunnableClassName,addToClassPath);
		System.out.println(boot.getJavaClassFiles().size());
		if (boot.loadedOK()) {
			return boot.createJar(extras);
		} else return null;
	}
	
	
	public static byte[] createJar(String uvmRunnableClassName, String config, String addToClassPath, IEltavanOptions options) {
		// Load the config file
		xmlPropBag xml = new xmlPropBag(config);
		// A JNI property becomes the only extra file passed to createJar; without it the extras
		// array is empty.
		String jni = xml.getProperty("JNI");
		String[] extras;
		if (jni == null ) {
			extras = new String[0];
		} else {
			extras = new String[1];
			extras[0] = jni;	
		}
		return createProjectJar(uvmRunnableClassName,extras,addToClassPath,options);
	}
	

	public static byte[] createJar(String uvmRunnableClassName, String config, String addToClassPath) {
		// Load the config file
		xmlPropBag xml = new xmlPropBag(config);
		String jni = xml.getProperty("JNI");
		String[] extras;
		if (jni == null ) {
			extras = new String[0];
		} else {
			extras = new String[1];
			extras[0] = jni;	
		}
		return createProjectJar(uvmRunnableClassName,extras,addToClassPath);
	}
	
	
	
	/**
	 * The buffer is sized from available() and filled by one read; any exception gives null.
	 */
	public static byte[] getFileBytes(String filename) {
		try {
			FileInputStream fin = new FileInputStream(filename);
			int l = fin.available();
			byte buf[] = new byte[l];
			fin.read(buf);
			fin.close();
			return buf;
		} catch (Exception e) {
			return null;
		}
	}
	

	private String createWebService(String ipAddress) {
		if (ipAddress.equals("workstation")) {
			return ipAddress;
		}
		else if (ipAddress.equals("localhost")) { 
		    return "http://" + ipAddress + "/eltavanJIT/uVMJIT.asmx"; 
		} else if (ipAddress.equals("www.vendor.example")) { 
		    return "http://" + ipAddress + "/packager/uVMJIT.asmx"; 
		} else { 
		    return "http://" + ipAddress + "/uVMJIT.asmx"; 
		} 

	}	
		

	/**
	 * Returns null if the jar cannot be built, if no web service is configured, or if the call
	 * throws (reported with id 6). It sends the legacy XML text as the config bytes.
	 */
	public byte[] invokeRemoteCompiler(String configXMLFilename) {
		XMLConfigDoc config = new XMLConfigDocXMLImpl(configXMLFilename,true);
		byte[] jar = createProjectJar(config);
		if (jar == null) return null;
		if (config.getWebService() != null) {
			try {				
				tWebServiceStart = System.currentTimeMillis();
				byte [] uVMApp = WebServiceClient.invokeuVMJITWebService(	
						createWebService(config.getWebService())
						,jar
						,config.getLegacyXML().getBytes());
				tWebServiceStart = System.currentTimeMillis() - tWebServiceStart;
				return(validateUVMApp(uVMApp));
			} catch (Exception e) {
				updateStatus(6, e.toString(), 0);
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Sends the raw config file bytes. Returns null when the jar build fails, when the IP-ADDRESS
	 * tag is missing, or when the call throws.
	 */
	public byte[] invokeRemoteCompiler(String uvmRunnableClassName, String config, String addToClassPath) {

		// Load the config file
		xmlPropBag xml = new xmlPropBag(config);
		System.out.println("Config Profile : "+config);
	
		// extract logon parameters from the project file
		String IPAddress = xml.getProperty("IP-ADDRESS");
		String jni = xml.getProperty("JNI");
		String[] extras;
		if (jni == null ) {
			extras = new String[0];
		} else {
			extras = new String[1];
			extras[0] = jni;	
		}
		Options options = new Options(config);

		byte[] jar = createProjectJar(uvmRunnableClassName,extras,addToClassPath,options);

		
		if (jar == null) {
			return null;
		}
		
		if (IPAddress == null) {
			System.out.println("Logon details not found..");
			System.out.println("Check config file : "+config);
			if (IPAddress == null) System.out.println("<IP-ADDRESS> Config Tag Missing");
		} else {
			try {
				tWebServiceStart = System.currentTimeMillis();
				byte [] uVMApp = WebServiceClient.invokeuVMJITWebService(	
						createWebService(IPAddress)
						,jar
						,WebServiceClient.getFileBytes(config));
				tWebServiceStart = System.currentTimeMillis() - tWebServiceStart;
				return(validateUVMApp(uVMApp));
			} catch (Exception e) {
				e.printStackTrace();
				updateStatus(6, e.toString(), 0);
			}
		}
		return null;
	}

	private String getTargetFilename() {
		return target;
	}
	
	/* Maximum packet capacity of each uVM device type */
	private float getMaxPackets(String device) {
		// Any device name not listed falls back to 2048 packets.
		if (device.equals("uVM-877A") || device.equals("uVM-876A")) return 2048f;
		else if (device.equals("uVM-452") || device.equals("uVM-252")) return 4096f;
		else if (device.equals("uVM-2620") || device.equals("uVM-4620")) return 8192f;
		else if (device.equals("uVM-8720") || device.equals("uVM-8722")||
		         device.equals("uVM-6720") || device.equals("uVM-6722")) return 16384f;
		else if (device.equals("uVM-6627")) return 12288f;
		else return 2048f;
	}
	
	private void reportUVMErrors(byte[] uVMApp) {
		try {
			// The first line is read unconditionally; further lines are read only while the reader
			// reports ready().
			BufferedReader d = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(uVMApp)));
			String s = d.readLine();
			if (myListener != null) {
				// With a listener, all error lines are joined into one status message rather than
				// sent one by one.
				StringBuffer buf = new StringBuffer();
				buf.append(s+"\n");
				while (d.ready()) {
					buf.append(d.readLine()+"\n");
				}
				updateStatus(6, buf.toString(), 0);
			} else {
				System.out.println(s);				
				while (d.ready()) System.out.println(d.readLine());
			}
		} catch (Exception e) {
			System.out.println("Error writing errors ");
			System.out.println(e.toString());
		}
	}

	private boolean isError(byte[] uVMApp) {
		// A null reply counts as an error, so validateUVMApp routes it to reportUVMErrors.
		if (uVMApp == null) return true;
		if ((uVMApp[0] == 'E') && (uVMApp[1] == 'R') && (uVMApp[2] == 'R')) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * On error, reports the text and returns null; otherwise reports stats, writes the file, and
	 * returns the bytes unchanged.
	 */
	private byte[] validateUVMApp(byte[] uVMApp) throws Exception {
		if (isError(uVMApp)) {
			reportUVMErrors(uVMApp);
			return (null);
		} else {
			reportuVMStats(uVMApp);
			return(uVMApp);
		}
	}
	
	private boolean writeuVMAppFile(byte[] uVMApp, String filename) {
		if (!writeFile) return true;
			
		try {
			System.out.println("Writing -- " + filename);
		    FileOutputStream fout = new FileOutputStream(filename);
			fout.write(uVMApp);
		    fout.close();
		    return true;
		} catch (Exception e) {
			updateStatus(6, "Failed to write " + filename, 0);
			return false;
		}
	}

	
	/**
	 * Reads characters up to a newline into a ten-character buffer. A longer name, or end of
	 * stream (read's -1 cast to char is not a newline), overruns the buffer; that exception is
	 * rethrown as "Invalid Format".
	 */
	private String getDevice(InputStream fin) throws Exception {
		char[] device = new char[10];
		int pos = 0;
		try {
			char next = (char) fin.read();
			while (next != '\n') {
				device[pos++] = next;
				next = (char) fin.read();
			}
			return new String(device,0,pos);
		} catch (Exception e) {
			throw new Exception("Invalid Format - unknown Device");
		}
	}
	
    private void reportuVMStats(byte[] uVMApp) throws Exception{
    	ByteArrayInputStream fin = new ByteArrayInputStream(uVMApp);
    	// Header: a version byte and a build byte. Anything other than version 1 build 0 is
    	// followed by a newline-terminated device name; otherwise the device is assumed.
    	int version = fin.read();
    	int build = fin.read();
    	String device = "uVM-877A";
    	if ((version!=1) || (build != 0)) device = getDevice(fin);
        // Big-endian 16-bit count plus 64. Bytes 0x03,0x00 give 768+0+64=832 packets; on uVM-452
        // (4096), 832*100/4096=20.3 becomes 20%.
        float packetCount = fin.read()*256 + fin.read() + 64;
		int utilisation = (int)(packetCount*100/getMaxPackets(device));
    	fin.close();
    	// The success status is sent only if the write succeeds or writing is disabled.
    	if (writeuVMAppFile(uVMApp, getTargetFilename())) {
    		updateStatus(7,
                    "Packaging Successful - Device Utilisation "+ 
                    String.valueOf(utilisation)+
					"%",
                    utilisation);
    	}
    	// Splits milliseconds into seconds and the next digit: 2345 ms gives 2 and 3, printed as
    	// "2.3 secs".
    	long tsecs = tWebServiceStart/1000;
    	long thundreths = (tWebServiceStart-(tsecs*1000))/100;
    	System.out.println("DONE");
    	System.out.println("eltavan packaging service time : "+
    					   String.valueOf(tsecs)+
    					   "."+
    					   String.valueOf(thundreths)+
    					   " secs");
    	tStart = System.currentTimeMillis() - tStart;
    	tsecs = tStart/1000;
    	thundreths = (tStart-(tsecs*1000))/100;
    	System.out.println("eltavan packagaing total time   : "+
				   		   String.valueOf(tsecs)+
				   		   "."+
				   		   String.valueOf(thundreths)+
				   		   " secs");
    }
    
	
}
