/*
 * Loads one compiled class with BCEL and, on request, collects the names of the classes it refers
 * to. The stream constructor parses a class and renames java/ classes under com/eltavan/jrt/
 * first. The path constructor parses from a jar or a directory, writes a text dump of the class,
 * and then may run scanClass. Scanning asks uvmOverride which names to drop and whether to skip
 * the constant pool. It asks IEltavanOptions which classes to exclude and which hardware
 * implementation classes to add.
 */
package com.eltavan.dev.common;

import com.eltavan.jit.CompilerErrorException;

import org.apache.bcel.classfile.ClassParser;
import org.apache.bcel.classfile.Code;
import org.apache.bcel.classfile.ConstantClass;
import org.apache.bcel.classfile.ConstantPool;
import org.apache.bcel.classfile.JavaClass;
import org.apache.bcel.classfile.Method;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

public class BoundClass {

	/**
	 * Starts as the requested name. Once parsing succeeds it is replaced by the parsed class's own
	 * name in slash form, and scanClass compares constant-pool entries against it.
	 */
	String myClass;//the new name for the java class

	boolean myPathIsJar;//true if the path specifies a jar file
	JavaClass myJavaClass;
	/**
	 * Null unless the path constructor ran with scan set, and null again if scanning threw.
	 */
	Vector myReferencedClasses;//list of classes referecnced by this class
	/**
	 * Only the no-argument constructor sets this, and that constructor leaves every other field
	 * null.
	 */
	boolean myBuiltIn = false;
	public BoundClass() {
		myBuiltIn = true;
	}

	/**
	 * Answers false for every name, so the stream constructor parses from its stream.
	 */
	public static boolean isCached(String className) {
		return false;
	}

	/**
	 * Relocates core library names under the runtime package, e.g. java/lang/String becomes
	 * com/eltavan/jrt/java/lang/String; other names pass through unchanged.
	 */
	private String getClassName(String className) {
		if (className.startsWith("java/")) {
			return "com/eltavan/jrt/" + className;
		} else {
			return className;
		}
	}

	/**
	 * Parses a class from an open stream without writing a dump or scanning, so
	 * getReferencedClasses stays null.
	 */
	public BoundClass(InputStream in, String classname, String javaJar) {
		myClass = classname;
		myPathIsJar = true;
		try {
			if (javaJar!=null && isCached(classname)) {
				if (javaJar.endsWith(".jar")) {
					myJavaClass = new ClassParser(javaJar, getClassName(classname) + ".class").parse();
				} else {
					myJavaClass = new ClassParser(javaJar + getClassName(classname) + ".class").parse();
				}
			} else {
				myJavaClass = new ClassParser(in, getClassName(classname) + ".class").parse();
			}
			// BCEL gives the name in dotted form, and it becomes slash form here to match the keys
			// in uvmOverride's tables.
			myClass = myJavaClass.getClassName().replace('.','/');

		} catch (Exception e) {
			// Any parse failure becomes a CompilerErrorException carrying the requested name.
			throw new CompilerErrorException(classname, 3);
		}

	}

	/**
	 * Without pathIsJar, path is joined directly to the name, so it must end with a separator:
	 * lib/ plus a/B gives lib/a/B.class.
	 */
	public BoundClass(String path, String classname, boolean pathIsJar,
			boolean scan, IEltavanOptions options) {
		myClass = classname;
		try {
			if (pathIsJar) {

				// Here path names the jar, and the second argument names the entry inside it.
				myJavaClass = new ClassParser(path, classname + ".class")
						.parse();
			} else {
					myJavaClass = new ClassParser(path + classname + ".class")
				.parse();
			}

			// Written before scanning, so the dump exists even when scanning later fails.
			writeClassList(myJavaClass);

			// Must run before scanClass, which prints myClass and skips pool entries equal to it.
			// Pool entries are in slash form, so the dotted BCEL name would never match them.
			myClass = myJavaClass.getClassName().replace('.', '/');

			if (scan)
				myReferencedClasses = scanClass(myJavaClass, options);
		} catch (Exception e) {
            throw new CompilerErrorException(classname, 3);
		}

	}

	public JavaClass getJavaClass() {
		return myJavaClass;
	}

	public boolean isBuiltIn() {
		return myBuiltIn;
	}

	public String getClassName() {
		return myClass;
	}

	public Vector getReferencedClasses() {
		return myReferencedClasses;
	}

	/**
	 * Maps a peripheral interface, given by dotted name, to the slash-form implementation classes
	 * that are also needed. With null options every optional implementation is added; otherwise
	 * includeImplementation decides for each one.
	 */
	private void addImplementationClasses(Vector addTo, String className,
			IEltavanOptions options) {

		if (className.equals("com.eltavan.apt.SerialPort")) {

			if (options == null
					|| options
							.includeImplementation("com.eltavan.aptEltavan.SerialPortVirtualImpl")) {
				addTo
						.addElement("com/eltavan/aptEltavan/SerialPortVirtualImpl");
				addTo
						.addElement("com/eltavan/aptEltavan/SerialPortVirtualPortImpl");
				// SerialPortImpl is added by both serial blocks, so it appears twice when both are
				// included.
				addTo.addElement("com/eltavan/aptEltavan/SerialPortImpl");
				addTo.addElement("com/eltavan/io/PortIO");
			}

			if (options == null
					|| options
							.includeImplementation("com.eltavan.aptEltavan.SerialPortUARTImpl")) {
				addTo.addElement("com/eltavan/aptEltavan/SerialPortUARTImpl");
				addTo.addElement("com/eltavan/aptEltavan/SerialPortUARTPortImpl");
				addTo.addElement("com/eltavan/aptEltavan/SerialPortImpl");
			}
		}

		if (className.equals("com.eltavan.apt.RealTimeClock")) {
			addTo.addElement("com/eltavan/aptEltavan/RTCImpl");
		}

		if (className.equals("com.eltavan.apt.FrequencyGenerator")) {
			addTo.addElement("com/eltavan/aptEltavan/FrequencyGeneratorImpl");
		}

		if (className.equals("com.eltavan.apt.PWM")) {
			addTo.addElement("com/eltavan/aptEltavan/PWMImpl");
		}

		if (className.equals("com.eltavan.apt.MultiServoController")) {


          if (options == null
					|| options
							.includeImplementation("com.eltavan.aptEltavan.MultiServoControllerDirectImpl")) {
            addTo.addElement("com/eltavan/aptEltavan/MultiServoControllerDirectImpl");
          }

          if (options == null
					|| options
							.includeImplementation("com.eltavan.aptEltavan.MultiServoControllerPWMImpl")) {
            addTo.addElement("com/eltavan/aptEltavan/MultiServoControllerPWMImpl");
          }


		}

		if (className.equals("com.eltavan.apt.MultiDCMotorController")) {


          if (options == null
					|| options
							.includeImplementation("com.eltavan.aptEltavan.DCMotorBasicPWMImpl")) {
            addTo.addElement("com/eltavan/aptEltavan/DCMotorBasicPWMImpl");
          }
		}


		if (className.equals("com.eltavan.apt.PointingDevice")) {
			addTo.addElement("com/muvium/aptMuvium/PS2MousePolledImpl");
            addTo.addElement("com/eltavan/apt/PointerEvent");
		}

		if (className.equals("com.eltavan.apt.Keyboard")) {
			addTo.addElement("com/muvium/aptMuvium/PS2KeyboardPolledImpl");
		}

		if (className.equals("com.eltavan.apt.Time")) {
			addTo.addElement("com/eltavan/aptEltavan/TimeImpl");
		}

		if (className.equals("com.eltavan.apt.PortMonitor")) {
			addTo.addElement("com/eltavan/aptEltavan/PortMonitorImpl");
			addTo.addElement("com/eltavan/apt/PortEvent");
		}

		if (className.equals("com.eltavan.apt.PinMonitor")) {
			addTo.addElement("com/eltavan/aptEltavan/PinMonitorImpl");
			addTo.addElement("com/eltavan/apt/PinEvent");

		}

		if (className.equals("com.eltavan.apt.PulseTrainGen")) {
			addTo.addElement("com/eltavan/aptEltavan/PulseTrainGenImpl");
		}

		if (className.equals("com.eltavan.net.Socket")) {
          addTo.addElement("com/eltavan/apt/SerialPortEvent");
		}

	}

	private Vector scanClass(JavaClass jClass, IEltavanOptions options) {

		Vector ret = new Vector();
		try {

			// Progress goes to standard output: the name, a dot per stage, then OK, ..Excluded or
			// Failed!.
			System.out.print("Scanning Class " + myClass);

			ConstantPool consts = jClass.getConstantPool();
	System.out.print(".");
			String thisclassName = jClass.getClassName();

			// An excluded class yields an empty vector, not null, and adds no implementation
			// classes.
			if (options != null && options.isExcluded(thisclassName)) {
				System.out.println("..Excluded");
				return ret;
			}
			addImplementationClasses(ret, thisclassName, options);

			// Overridden classes skip the pool scan, so only their implementations, superclass and
			// interfaces are recorded.
			if (!uvmOverride.isScanDependencies(thisclassName)) {
				// Pool slot 0 is unused by the class-file format, so indexing starts at 1. Array
				// types appear here as descriptors and are added as they are.
				for (int i = 1; i < consts.getLength(); i++) {
					if (consts.getConstantPool()[i] instanceof ConstantClass) {
						// 7 is the CONSTANT_Class tag
						String className = consts.getConstantString(i,
								(byte) 7);

						if (!className.equals(myClass)) {// we don't care about references to the same class
						    if(!com.eltavan.dev.common.uvmOverride.isClassIgnored(className)){
								addClass(ret, className);
						    }
						}
					}
				}
			}

			// BCEL gives the superclass and interfaces in dotted form while pool entries are in
			// slash form, so the vector can hold both spellings. The superclass is not checked
			// against the ignore list.
			addClass(ret, jClass.getSuperclassName());
	System.out.print(".");
			String[] interfaces = jClass.getInterfaceNames();
			for (int i = 0; i < interfaces.length; i++) {
                if(!interfaces[i].equals("com.eltavan.ExecListener")){
				if(!com.eltavan.dev.common.uvmOverride.isClassIgnored(interfaces[i]))
					addClass(ret, interfaces[i]);
                }
			}
			
				System.out.println("OK");
				return ret;
		} catch (Exception e) {
			System.out.println("Failed!");
			// null signals a failed scan, as opposed to the empty vector of an excluded class.
			return null;
		}
	}

	//add a class name to the vector
	private static void addClass(Vector vector, String className) {
			// There is no duplicate check: a name reached several ways is added once per
			// reference.
			vector.addElement(className);
	}


    	/**
    	 * Writes a readable listing of the constant pool and of each method with its verbose code
    	 * into a per-class .BYTES file under a fixed debug directory.
    	 */
    	private void writeClassList(JavaClass jClass ){
    		//dump the constant pool and the code of each method to a debug file
    		String className = jClass.getClassName();
    		String dumpPath = "c:/ssafeworking/source/uvmJIT/debug/";
    		FileOutputStream fsOut = null;
    		try{
    			fsOut = new FileOutputStream(dumpPath + jClass.getClassName() + ".BYTES");
    			PrintStream psOut = new PrintStream(fsOut);
    			psOut.println(jClass.getConstantPool());
    			Method[] methods = jClass.getMethods();
    			for (int i=0; i<methods.length; i++) {
    				psOut.println(methods[i]);
                                Code code = methods[i].getCode();
                                if (code != null) {
                                    psOut.println(code.toString(true));
                                }
    			}
    			psOut.close();
    			fsOut.close();
    		} catch (Exception e) {
    			String dummy = e.toString();
    			dummy = dummy;
    		}

    	}
}
