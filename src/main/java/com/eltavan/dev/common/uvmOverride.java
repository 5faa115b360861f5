/*
 * Holds three static sets of class names in slash form: fully overridden classes, partly
 * overridden classes and ignored classes. A static initializer fills them through
 * initialiseLookup(false). Calling initialiseLookup again replaces all three tables, so only the
 * entries from the latest call count. Queries convert dotted names to slash form before looking
 * them up. BoundClass uses isClassIgnored to drop references and isScanDependencies to decide
 * whether to read a class's constant pool.
 */
package com.eltavan.dev.common;

import java.util.Hashtable;

public class uvmOverride {

	/**
	 * Classes for which isClassOverridden and isScanDependencies answer true. BoundClass skips the
	 * constant-pool scan of these, so only their superclass and interfaces are followed.
	 */
	static Hashtable myClassOverrides;
	/**
	 * Partly overridden classes are kept apart from myClassOverrides, so these entries never
	 * suppress a constant-pool scan.
	 */
	static Hashtable myPartialOverride;
	/**
	 * Names checked by isClassIgnored; a match keeps the name out of BoundClass's pool and
	 * interface results.
	 */
	static Hashtable myIgnoredClasses;

	static { initialiseLookup(false); }
	
	/**
	 * Creates new tables before filling them, so a second call drops everything the first call
	 * added, including the Debug entry when debug is switched on.
	 */
	public static void initialiseLookup(boolean debug){
		myClassOverrides = new Hashtable();
		myPartialOverride = new Hashtable();
		myIgnoredClasses = new Hashtable();
		
		put("com/eltavan/UVMRunnable");
		put("com/eltavan/io/PortIO");
		put("com/eltavan/io/UARTOutputStream");
		put("com/eltavan/io/UARTInputStream");
		// With debug on, Debug is not overridden, so its constant pool is scanned like that of any
		// ordinary class.
		if (!debug) {
			put("com/eltavan/debug/Debug");
		}
		put("com/eltavan/io/EEPROMStore");
		put("com/eltavan/apt/PeripheralFactory");
		put("com/eltavan/apt/PeriodicTimer");
		put("com/eltavan/apt/RealTimeClock");
		put("com/eltavan/apt/TimerEvent");
		put("com/eltavan/apt/DeviceInfo");
		put("com/eltavan/apt/PeripheralUnavailableException");
		put("com/eltavan/apt/TooManyListenersException");
	
		put("com/eltavan/apt/PulseMonitor");
		put("com/eltavan/apt/Keyboard");
		put("com/eltavan/apt/SPIMaster");
		put("com/eltavan/apt/SPISlave");
		put("com/eltavan/apt/ADCReader");
		put("com/eltavan/apt/Time");
	
		// Partial entries go into their own table, so classes listed only here are still scanned
		// in full.
		partial("com/eltavan/math/BigMathUtils");
	
		put("com/eltavan/aptEltavan/EventScheduler");
	
		partial("com/eltavan/devExamples/games/xgs");
		
		partial("com/eltavan/net/protocol/ProtocolStackElement");
		
		partial("com/eltavan/aptEltavan/APTImpl");
		partial("com/eltavan/aptEltavan/PWMImpl");
		
		// Most implementation classes that BoundClass adds for peripherals are listed as partial,
		// so their own dependencies are still collected.
		partial("com/eltavan/aptEltavan/SerialPortVirtualImpl");
		partial("com/eltavan/aptEltavan/SerialPortUARTImpl");
		partial("com/eltavan/aptEltavan/MultiServoControllerDirectImpl");
		partial("com/eltavan/aptEltavan/MultiServoControllerPWMImpl");
		partial("com/eltavan/aptEltavan/SerialPortSPISlaveImpl");
		
		partial("com/muvium/aptMuvium/PS2MousePolledImpl");
		partial("com/muvium/aptMuvium/PS2KeyboardPolledImpl");
		partial("com/eltavan/aptEltavan/TimeImpl");
		partial("com/eltavan/aptEltavan/RTCImpl");
		partial("com/eltavan/aptEltavan/FrequencyGenerator");
		//PortMonitorImpl
		partial("com/eltavan/aptEltavan/PortMonitorImpl");
		//PinMonitorImpl
		partial("com/eltavan/aptEltavan/PinMonitorImpl");
		//PulseTrainGen
		partial("com/eltavan/aptEltavan/PulseTrainGenImpl");

        //DCMotorBasicPWMImpl
        partial("com/eltavan/aptEltavan/DCMotorBasicPWMImpl");

		put("com/eltavan/driver/display/lcd/LCDPrinter");
		
		put("com/eltavan/System");
		
		put("vbb/uvm/System");
		
		
		put("vbb/uvm/ujDX");
		put("vbb/uvm/apt/WebServer");
		put("com/eltavan/apt/DebuggingService");
		put("vbb/uvm/ujRT/ujRT");
		put("vbb/uvm/util/Enumeration");
	
		put("vbb/uvm/IujExec");
		
		put("vbb/uvm/IujDX");

		// Some core java/lang classes are partial and others fully overridden. Only the fully
		// overridden ones contribute just their superclass and interfaces when scanned.
		partial("java/lang/Math");
		
		partial("java/lang/String");
		partial("java/lang/Object");
		partial("java/lang/Integer");
		put("java/lang/StringBuffer");
		
		put("java/lang/Exception");
		put("java/lang/Error");
		put("java/lang/Throwable");
		put("java/lang/Runnable");
		put("java/lang/System");
		put("java/lang/Cloneable");
		// java/lang/System is put twice; the second put replaces the identical entry, so the table
		// is unchanged.
		put("java/lang/System");
		
		put("java/lang/Number");
		put("java/lang/Comparable");
		
		partial("java/lang/Thread");
		

		// /// java utils
		put("java/util/Vector");
		put("java/util/Enumeration");
		put("java/util/Stack");
		put("java/util/AbstractListScanning");

		put("java/util/NoSuchElementException");
		put("java/util/EmptyStackException");
		put("java/util/List");
		put("java/util/Collection");
		put("java/util/Iterator");

		put("java/util/AbstractList");
		put("java/util/AbstractCollection");
		put("java/util/ListIterator");

		// ///java.io
		put("java/io/PrintStream");

		put("java/io/FilterOutputStream");
		put("java/io/OutputStream");

		put("java/io/Serializable");

		put("java/io/InputStream");
		put("java/io/IOException");

		put("java/io/Writer");
		partial("java/io/PrintWriter");
		put("java/io/OutputStreamWriter");

		// javax
		put("javax/crypto/Cipher");
		put("javax/crypto/spec/SecretKeySpec");

		partial("com/muvium/net/protocol/PHYRealTekTRL8019AS");
		partial("com/eltavan/net/protocol/PacketBuffer");
		partial("com/eltavan/net/protocol/PHYRealTekTRL8019_BufferReader");
		partial("org/bouncycastle/crypto/engines/AESEngine");

		put("org/bouncycastle/crypto/DataLengthException");
		put("org/bouncycastle/crypto/RuntimeCryptoException");

		partial("javax/servlet/ServletResponse");

		partial("javax/servlet/http/HttpServletResponse");
		partial("javax/servlet/http/HttpServletRequest");

		put("javax/servlet/http/HttpServlet");
		
		// java runtime exceptions
		put("java/lang/InterruptedException");

		put("java/lang/RuntimeException");
		put("java/lang/NullPointerException");
		put("java/lang/ArithmeticException");

		put("java/lang/ArrayIndexOutOfBoundsException");
		put("java/lang/StringIndexOutOfBoundsException");
		put("java/lang/NegativeArraySizeException");
		put("java/lang/IndexOutOfBoundsException");
		put("java/lang/ClassCastException");
		put("java/lang/NumberFormatException");
		put("java/lang/IllegalArgumentException");
		put("java/lang/IllegalStateException");

		put("java/lang/UnsupportedOperationException");
		put("java/util/ConcurrentModificationException");

		put("java/lang/OutOfMemoryError");
		put("java/lang/VirtualMachineError");

		put("com/eltavan/tools/SystemUtils");

		partial("com/eltavan/gui/Bitmap");
		put("com/muvium/io/FlashRLE14InputStream");
		put("com/muvium/io/FlashRAW16InputStream");
		put("com/muvium/util/FlashROM1");
		put("com/muvium/util/FlashROM2"); 


		//// Ignored Classes (class not included in project)

		ignore("java/lang/Class");
		ignore("com/eltavan/config/xml/PortPinMapParam");
		ignore("com/eltavan/config/xml/PortParameter");
		ignore("com/eltavan/config/xml/VisijDefinition");
		ignore("com/eltavan/config/xml/XMLConfigDoc");
		ignore("com/eltavan/config/xml/XMLDocHelper");
		ignore("com/eltavan/config/xml/XMLParameter");

		ignore("com/eltavan/config/xml/TextBoxParam");

		ignore("com/eltavan/config/xml/ListParameter");
		ignore("com/eltavan/config/xml/IncludeParam");
		ignore("com/eltavan/config/xml/CustomEditorParam");

		ignore("com/test/NotifySerial");
		
		ignore("org/jaldeLin/sim/components/uVM/EventListener");
		ignore("org/jaldeLin/sim/components/uVM/aptImpls/EventSchedulerImpl");
		ignore("org/jaldeLin/sim/components/uVM/UVMScheduler");
		ignore("org/jaldeLin/sim/components/uVM/UVMEventThread");
		ignore("org/jaldeLin/sim/components/uVM/UVMEvent");
	
		ignore("org/jaldeLin/sim/components/uVM/aptImpls/HardwareUARTImpl");
		ignore("org/jaldeLin/sim/components/uVM/aptImpls/VirtualUARTImpl");
	
		// EventScheduler is also put above, so its own pool is not scanned and references to it
		// are dropped.
		ignore("com/eltavan/aptEltavan/EventScheduler");
	
		ignore("java/net/Socket"); 
	
		ignore("java/security/AccessController"); 
	
		ignore("sun/misc/VM"); 
		ignore("java/lang/IllegalThreadStateException");
	
		ignore("java/security/SecurityPermission"); 
		ignore("java/security/Security"); 
		ignore("java/lang/SecurityManager"); 
		ignore("java/lang/SecurityException"); 
	
		ignore("java/net/PlainSocketImpl"); 
		ignore("java/io/ObjectInputStream"); 
		ignore("java/net/MulticastSocket"); 
		ignore("java/net/DatagramPacket"); 
	
		ignore("sun/security/action/GetPropertyAction"); 
		ignore("sun/net/InetAddressCachePolicy"); 
	
		ignore("java/lang/reflect/Method"); 
	
		ignore("java/io/ObjectStreamField"); 
		ignore("java/util/ArrayList"); 
	
		ignore("java/io/SerializablePermission"); 
		ignore("java/io/ObjectOutput"); 
		ignore("java/lang/reflect/InvocationTargetException"); 
		ignore("java/io/ObjectStreamClass"); 
	
		ignore("java/util/AbstractSet"); 
		ignore("java/util/Map");
		ignore("java/util/HashMap$Entry");
		ignore("sun/security/action/LoadLibraryAction"); 
		ignore("java/lang/InterruptedException"); 
	
		
		
	}
	
	/**
	 * Key and value are the same string, so repeating a name just overwrites its entry.
	 */
	private static void partial(String partialOverriddenClass) {
		myPartialOverride.put(partialOverriddenClass,partialOverriddenClass);
	}
	
	private static void put(String overriddenClass) {
		myClassOverrides.put(overriddenClass,overriddenClass);
	}

	private static void ignore(String ignoreClass) {
		myIgnoredClasses.put(ignoreClass,ignoreClass);
	}
	
	
	/**
	 * Answers whether a name should be left out of dependency lists. The name may be dotted or
	 * slash form, with or without a .class suffix.
	 */
	public static boolean isClassIgnored(String className){
		// The prefix test runs before any conversion, so only slash-form simulator names match it;
		// a dotted name falls through to the table lookup.
		if(className.startsWith("org/jaldeLin/sim/components")){ //simulator component classes are always ignored
			return true;
		}
		// The six-character .class suffix is stripped before dots are converted. For example,
		// java.util.Map.class becomes java.util.Map and then java/util/Map, which is in the
		// ignored table.
		if(className.endsWith(".class")){
			className = className.substring(0, className.length() -6);
		}
		return myIgnoredClasses.containsKey(className.replace('.','/'));
	}
	/**
	 * Same lookup as isScanDependencies.
	 */
	public static boolean isClassOverridden(String className){
		return myClassOverrides.containsKey(className.replace('.','/'));
	}
	
	/**
	 * True for fully overridden classes; BoundClass treats true as the signal to skip reading the
	 * constant pool.
	 */
	public static boolean isScanDependencies(String className){
		String key = className.replace('.','/');
		return myClassOverrides.containsKey(key);
	}

}
