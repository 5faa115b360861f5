/*
 * Builds an XML document describing the classes a BootLoader finds for a runnable class and
 * project directory, and saves, restores or extends the java.class.path system property.
 * getTemplateXML passes the BootLoader's BCEL class list to createFromClassFiles, which writes one
 * CLASS element per class inside an XMLConfig root. The body of each element comes from
 * getConfigurationXML. markClassPath must run before restoreClassPath, because restoreClassPath
 * writes back the value saved in myClasspath.
 */
package com.eltavan.dev.ide;

import com.eltavan.dev.common.BootLoader;

import org.apache.bcel.classfile.JavaClass;
import org.apache.bcel.classfile.Method;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class UVMScan {
	private static final String CLASSPATH = "java.class.path";
	private String myClasspath;
	public String getTemplateXML(String uVMRunnableClassName, String rootProjectDir) {
		//Now load and probe a library for its templates
		BootLoader boot = new BootLoader(uVMRunnableClassName, rootProjectDir);
		
		return  createFromClassFiles(boot.getJavaClassFiles());
	}
	
	public void markClassPath() {
		myClasspath = getClassPath();
	}
	
	public void restoreClassPath() {
		Properties props = System.getProperties();
		props.put(CLASSPATH, myClasspath);
		System.setProperties(props);	
	}
	
	public String getClassPath() {
		return System.getProperty(CLASSPATH);
	}
	
	public void appendClassPath(String appendMe, boolean prefix) {
		Properties props = System.getProperties();
		String currentClasspath = props.getProperty(CLASSPATH);
		// The case-insensitive substring test leaves the path unchanged when the entry is already
		// present. No separator is inserted, so appendMe must carry its own: for example, "a.jar"
		// plus ";b.jar" with prefix false gives "a.jar;b.jar".
		if (currentClasspath.toLowerCase().indexOf(appendMe.toLowerCase())==-1) {
			if (prefix) {
				currentClasspath = appendMe + currentClasspath;
			} else {
				currentClasspath += appendMe;
			}
			props.put(CLASSPATH,currentClasspath);		
		}
		System.setProperties(props);
	}
	
	
	private String createFromClassFiles(Vector classes) {
		StringBuffer buf = new StringBuffer();
		buf.append("<XMLConfig>\r\n");
		Enumeration classEnum = classes.elements();
		while (classEnum.hasMoreElements()) {
			JavaClass javaClass = (JavaClass)classEnum.nextElement();
			String className = javaClass.getClassName();
			// <CLASS name ="com.a.b.c">
			buf.append("<CLASS name = \"" +className +"\"");
			String xmlConfig = getConfigurationXML(javaClass);
			// An empty result, from having no getConfigXML method or from a failed call, gives a
			// self-closing element.
			if (xmlConfig.equals("")) 	{
				buf.append("/>\r\n");
			} else {
				buf.append(">\r\n");
				buf.append(xmlConfig);
				buf.append("</CLASS>\r\n");
			}
		}
		buf.append("</XMLConfig>\r\n");
		return buf.toString();
	}
	
	//Do we have a getConfigXML,
	private String getConfigurationXML(JavaClass javaClass) {
		String name = javaClass.getClassName();
		Method[] methods = javaClass.getMethods();
		for (int i=0;i<methods.length;i++) {
			String methodName = methods[i].getName();
			if (methodName.equals("getConfigXML")) {
				try {
					// The class is found by a name match in the class file, then loaded by name
					// and built with its no-argument constructor. Any exception is reported
					// through IDEErrors, and the loop goes on.
					Class clazz = Class.forName(name);
					String xmlConfig = (String)clazz.getMethod("getConfigXML").invoke(clazz.newInstance());
					return xmlConfig;
				} catch (Exception e) {
					IDEErrors.pushError("Error getting config file " + e.toString());
				}
			}
		}
		return "";
	}
	
}
