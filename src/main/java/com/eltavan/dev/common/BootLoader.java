package com.eltavan.dev.common;

import com.eltavan.jit.CompilerErrorException;

import org.apache.bcel.Repository;
import org.apache.bcel.classfile.JavaClass;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Collects the classes needed by a UVMRunnable application from the
 * class path or a zipped project, and packs them into a JAR file.
 */
public class BootLoader
{
    /**
     * The current classpath.
     */
    private Vector myClassPath;

    /**
     * An exclusion table for all Classes that are included.
     */
    private Hashtable myClassNames = new Hashtable();

    /**
     * A linear sequence of those Java classes containt within
     * the final Jar file.
     */
    private Vector myJavaClasses = new Vector();

    /**
     * A stack that we need to include in the final Jar file
     * that we are building.
     */
    private Stack myToScan = new Stack();

    /**
     * The UVMRunnable application.
     */
    private JavaClass myuvmRunnable;

    private String  myTempRoot;
    private ZipFile myZip;
    private String  myCurrentZip = "";
    boolean myLoadedOK = true;
    private IEltavanOptions options;

    /**
     * Set by parseClassPath to the last class path element ending in "uvm.jar". It is static, so
     * it is shared across instances and read by createJar.
     */
    public static String javaJar = null;

    public BootLoader(byte[] zipResource, IEltavanOptions options)
    {
        scanStandAloneProject(zipResource, options);
    }

    public BootLoader(String addToClassPath)
    {
        initaliseClasspath(addToClassPath);
    }

    public BootLoader(String uvmRunnableClassName, String addToClassPath)
    {
        System.out.println("Scanning :" + uvmRunnableClassName);
        // The class path must be parsed before any lookup. The runnable is pushed last, so it is
        // scanned first from the stack.
        initaliseClasspath(addToClassPath);
        addEncumbantClasses();
        addToDoFile(createClassName(uvmRunnableClassName));
        resolveDependencies();
    }

    public BootLoader(String uvmRunnableClassName, String addToClassPath, IEltavanOptions options)
    {
        System.out.println("Scanning :" + uvmRunnableClassName);
        this.options = options;
        // Same as the two-argument constructor, except that options is passed to every BoundClass.
        initaliseClasspath(addToClassPath);
        addEncumbantClasses();
        addToDoFile(createClassName(uvmRunnableClassName));
        resolveDependencies();
    }

    public void initaliseClasspath(String addToClassPath)
    {
        String classPath = System.getProperty("java.class.path");
        String sep = System.getProperty("path.separator");
        if (!classPath.endsWith(sep))
        {
            classPath += sep;
        }
        String addPath = addToClassPath;
        if (!addPath.endsWith(sep))
        {
            addPath += sep;
        }
        // The extra path comes first, so its classes win, because findClass returns the first
        // element that contains the class.
        classPath = addPath + classPath;

        System.out.println("Scanning Classpath:");
        System.out.println(classPath);

        parseClassPath(classPath);
    }

    public boolean loadedOK()
    {
        return myLoadedOK;
    }

    /**
    * Add in to the system, those classes that are encumbant
    * upon all Eltavan classes, as a standard.
    */
    private void addEncumbantClasses()
    {
        addToDoFile("java/lang/System");
        addToDoFile("java/lang/Thread" );
        addToDoFile("com/eltavan/io/UARTInputStream");
        addToDoFile("com/eltavan/io/UARTOutputStream");
        addToDoFile("java/lang/String");
        addToDoFile("java/lang/StringIndexOutOfBoundsException");
        addToDoFile("java/lang/StringBuffer");
        addToDoFile("com/eltavan/apt/DebuggingService");
        addToDoFile("com/eltavan/apt/PeripheralUnavailableException");
        addToDoFile("java/io/FilterOutputStream");
        addToDoFile("java/io/PrintStream");
        addToDoFile("java/io/OutputStreamWriter");
        addToDoFile("javax/servlet/ServletResponse");
        addToDoFile("com/eltavan/apt/PeripheralFactoryImpl");
        addToDoFile("com/eltavan/apt/DeviceInfo");
        addToDoFile("com/eltavan/apt/TimerEvent");
    }

    public String[] getJavaClassNames()
    {
        int i = 0;
        // The names come in hashtable order, not scan order.
        String [] ret = new String[myClassNames.size()];
        Enumeration e = myClassNames.elements();
        while (e.hasMoreElements())
        {
            ret[i++] = (String)e.nextElement();
        }
        return ret;
    }

    public Vector getJavaClassFiles()
    {
        return myJavaClasses;
    }

    /**
    * Queues the class for scanning unless it is excluded.
    *
    * @param ClassName
    */
    private void addToDoFile(String ClassName)
    {
        // A class is recorded when queued, not when scanned, so later references do not queue it
        // again. Excluded classes are never recorded.
        if (!isExclusionClass(ClassName))
        {
            myToScan.push(ClassName);
            myClassNames.put(ClassName, ClassName);
        }
    }

    /**
    * Returns true if the class is excluded.
    *
    * @param ClassName
    * @return
    */
    private boolean isExclusionClass(String ClassName)
    {
        return ( uvmOverride.isClassIgnored(ClassName) );
    }

    /**
    * All the dependencies are resolved.
    *
    * @return
    */
    private boolean isDone()
    {
        return myToScan.empty();
    }

    /**
    * There are still some depedendencies to check.
    *
    * @return
    */
    private String getNextToScan()
    {
        return (String)myToScan.pop();
    }

    private void resolveDependencies() throws CompilerErrorException
    {
        while (! isDone())
        {
            String findNext = getNextToScan();
            BoundClass next = findClass(findNext);
            if (next == null)
            {
                // One class missing from every class path element aborts the whole scan.
                throw new CompilerErrorException(findNext,1);
            }
            addJavaClass(next.getJavaClass(),findNext); // add the Java class bytes
            addNewClasses(next.getReferencedClasses()); // add the Classes referenced by the JavaClasses
        }
    }

    /**
    * Add the JAVA class, but keep the UVMRunnable apart
    * from the other classes.
    *
    * @param addMe
    * @param name
    */
    private void addJavaClass(JavaClass addMe, String name)
    {
        // Every class is also added to BCEL's global static Repository, which all instances share.
        Repository.addClass(addMe);
        // UVMRunnable is kept apart so createJar can write it first.
        if ( name.equals("com/eltavan/UVMRunnable") ) {
            myuvmRunnable = addMe;
        } else {
            myJavaClasses.addElement(addMe);
        }
    }

    /**
    * add all the classes to the list of ones to do, except
    * if we have already done them.
    *
    * @param classes
    */
    private void addNewClasses(Vector classes)
    {
        Enumeration e = classes.elements();
        while (e.hasMoreElements())
        {
            String checkClassName = createClassName((String)e.nextElement());
            if (!myClassNames.containsKey(checkClassName) &&
                !checkClassName.startsWith("["))
            {
                addToDoFile(checkClassName);
            }
        }
    }

    /**
    * Create a valid name for the named class by dropping
    * a ".class" suffix and converting dots to slashes.
    *
    * @param className
    * @return the valid class name.
    */
    private String createClassName(String className)
    {
        String validClassName;
        if (className.endsWith(".class"))
        {
            // "com.x.Foo.class" becomes "com/x/Foo".
            validClassName = className.substring(0, className.length() - 6);
        } else {
            validClassName = className;
        }
        return validClassName.replace('.', '/');
    }

    /**
    * Determine if the String should be interpreted as
    * a File Path;  this is done by inspecting the last
    * character of the string.  If it is a '/', then
    * assume it is a FILE PATH, else, assume it is a
    * ZIP, JAR or OTHER PATH.
    *
    * @param path
    * @return true if it is a file path.
    */
    private boolean isAFilePath( String path )
    {
        if ( path.charAt( path.length()-1 )=='/' )
        {
            return true;
        }
        return false;
    }

    /**
    * Find the named class in the first class path element
    * containing it, and return a Bound class constructed for it.
    *
    * @param className
    * @return BoundClass, or null if not found
    */
    public BoundClass findClass( String className )
    {
        // Only the lookup name changes, e.g. java/lang/String is searched for as
        // com/eltavan/jrt/java/lang/String. The class is still recorded under the original name.
        if (className.startsWith("java/"))
        {
            className = "com/eltavan/jrt/" + className;
        }
        Enumeration e = myClassPath.elements();
        while (e.hasMoreElements())
        {
            String thisPath = (String)e.nextElement();
            // After createJavaPath, only directories end with '/'; anything else is opened as an
            // archive.
            if (isAFilePath(thisPath))
            {
                if (existsInPath(thisPath,className))
                {
                    return new BoundClass(thisPath, className, false, true, options);
                }
            }
            else
            {
                if (existsInJar(thisPath, className))
                {
                    BoundClass boundClass = new BoundClass(thisPath, className, true, true, options);
                    return boundClass;
                }
            }
        }
        return null;
    }

    /**
    * Parse the class path.
    * Assume that the supplied string is the result of
    * System.getProperty("java.class.path").
    *
    * @param classpath the ClassPath
    */
    public void parseClassPath(String classpath)
    {
        int lastStart = 0;
        String sep = System.getProperty("path.separator");
        // Only the first character of the separator is used to split.
        char sepChr = sep.charAt(0);
        myClassPath = new Vector();

        // Conform
        if (!classpath.endsWith(sep))
        {
            classpath += sep;
        }

        for (int i = 0; i < classpath.length(); i++)
        {
            if (classpath.charAt(i) == sepChr)
            {
                String classPathElement = createJavaPath(classpath.substring(lastStart, i));
                if (classPathElement.endsWith("uvm.jar"))
                {
                    javaJar = classPathElement;
                }
                myClassPath.addElement(classPathElement);
                lastStart = i+1;
            }
        }
    }

    /**
    * Take the path and convert to a Java Path.
    * Also, ensure that a directory path ends with char(/)
    *
    * @param path
    * @return path formatted for Java
    */
    private String createJavaPath(String path)
    {
        // An element not ending in .jar, .zip or a slash is taken as a directory: "C:\classes"
        // becomes "C:/classes/".
        if (!(path.endsWith(".jar") || path.endsWith("\\") || path.endsWith("/") || path.endsWith(".zip")))
        {
            path += "\\";
        }
        return path.replace('\\', '/');
    }

    /**
    * Is the class in the JAR file.  This implmentation uses the
    * Java Zip class.
    *
    * @param jar
    * @param className
    * @return true if the class exists in the JAR file, else false
    */
    private boolean existsInJar(String jar, String className)
    {
        // Only the most recently opened archive is kept, so lookups that alternate between jars
        // reopen them.
        if (!myCurrentZip.equals(jar))
        {
            try
            {
                myZip = new ZipFile(jar);
            }
            catch ( Exception e )
            {
                return false;
            }
            myCurrentZip = jar;
        }

        try {
            ZipEntry entry = myZip.getEntry(className + ".class");
            if (entry == null)
            {
                return false;
            }
        }
        catch ( Exception e )
        {
            return false;
        }
        return true;
    }

    /**
    * Is the named class, in the class path file path
    *
    * @param path
    * @param className
    * @return true if it exists, et false
    */
    private boolean existsInPath(String path, String className)
    {
        try
        {
            FileInputStream f = new FileInputStream(path + className + ".class" );
            f.close();
            if (f==null)
            {
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }

    /**
    * Print all class files that are referenced from the standard class path.
    */
    public void printClassFiles()
    {
        System.out.print("====================\r\n");
        Enumeration e = myClassNames.elements();
        while (e.hasMoreElements())
        {
            System.out.print("Class " + (String)e.nextElement() + "\r\n");
        }
        System.out.print("====================\r\n");
    }

    /**
    * Read a serialised ZIP file, and return an enumeration of all the
    * ZipEntry's found in it.
    *
    * @param serialisedZip
    */
    private Enumeration zipEnteries(byte [] serialisedZip)
    {
        Vector v = new Vector();
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(serialisedZip));
        try
        {
            while (zip.available()!=0)
            {
                ZipEntry zipEntry  = zip.getNextEntry();
                if (zipEntry == null) break;
                v.addElement(zipEntry);
            }
        }
        catch(Exception e)
        {
            // On an error, the entries read so far are still returned.
            System.out.println(e.toString());
        }
        return v.elements();
    }

    /**
    * Return a stream over the serialised ZIP file positioned
    * at the given entry, or null on failure.
    *
    * @param serialisedZip
    * @param entry
    */
    private InputStream getZipInputStream(byte [] serialisedZip, ZipEntry entry)
    {
        try
        {
            // Each call rereads the archive from the start and returns the stream positioned at
            // the data of the named entry.
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(serialisedZip));
            ZipEntry zipEntry;
            while ((zipEntry = zip.getNextEntry()).getName().equals(entry.getName()) != true);
            return zip;
        }
        catch(Exception e)
        {
        }
        return null;
    }

    /**
    * Scan the entire project
    * and build a complete class list
    *
    * @param serialisedZip
    * @param options
    */
    private void scanStandAloneProject(byte[] serialisedZip, IEltavanOptions options)
    {
        String name = "";
        try {
            Enumeration e = zipEnteries(serialisedZip);
            while (e.hasMoreElements())
            {
                ZipEntry ze = (ZipEntry)e.nextElement();
                name = ze.getName().toString();
                // The exclusion check uses the raw entry name, before ".class" is dropped and dots
                // become slashes.
                if (!isExclusionClass(name) && name.endsWith(".class"))
                {
                    String className = createClassName(ze.getName().toString());
                    System.out.println(className);
                    // options must be non-null here.
                    if ( ! options.isExcluded(className) && options.includeImplementation(className)) {
                        BoundClass c = new BoundClass(getZipInputStream(serialisedZip, ze), className, javaJar);
                        Repository.addClass(c.getJavaClass());
                        if ( ! className.equals("com/eltavan/UVMRunnable")) {
                            myJavaClasses.addElement(c.getJavaClass());
                            myClassNames.put(className, className);
                        } else {
                            myuvmRunnable = c.getJavaClass();
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any error ends the scan; classes added before it remain.
            System.out.println("Error scanning StandAlone Project " + name);
        }
    }

    private byte [] readFile(String filename)
    {
        try
        {
            FileInputStream fin = new FileInputStream(filename);
            int l = fin.available();
            byte[] buf = new byte[l];
            fin.read(buf);
            return buf;
        }
        catch (Exception e) {}
        return null;
    }

    /**
    * Create a JAR file from the known dependencies.
    * A bit of work here means that the UVMRunnable
    * is handled as the Main class.
    */
    public byte[] createJar(String [] extras)
    {

        ByteArrayOutputStream byteOut;

        try {
            byteOut = new ByteArrayOutputStream();
            ZipOutputStream zos = new ZipOutputStream(byteOut);
            ByteArrayOutputStream classBytes = new ByteArrayOutputStream();

            // now put the enforced UVMRunnable in
            myuvmRunnable.dump(classBytes);
            putZipEntry("com/eltavan/UVMRunnable.class",new ByteArrayInputStream(classBytes.toByteArray()),zos);

            Enumeration e = myJavaClasses.elements();
            while (e.hasMoreElements())
            {
                JavaClass javaClass = (JavaClass)e.nextElement();
                classBytes = new ByteArrayOutputStream();
                String className = createClassName(javaClass.getClassName())  + ".class";
                // When uvm.jar is on the class path and BoundClass reports the class as cached,
                // the entry holds the text "PlaceHolder" instead of bytecode.
                if (javaJar != null && BoundClass.isCached(className)) {
                    // already in JAR
                    classBytes.write("PlaceHolder".getBytes());
                } else {
                    javaClass.dump(classBytes);
                }
                putZipEntry(className, new ByteArrayInputStream(classBytes.toByteArray()), zos);
            }

            // Now add all those extras
            for (int i=0; i<extras.length; i++) {
                // Each extra is a file path, used both as the entry name and to open the file.
                putZipEntry(extras[i], new FileInputStream(extras[i]), zos);
            }

            zos.close();
        } catch (Exception e) {
            // Any failure, including a duplicate entry name, returns null, and the file variant of
            // createJar then returns false.
            return null;
        }
        return byteOut.toByteArray();
    }

    /**
    * Create a JAR file from the known dependencies
    * and write it to the named file.
    */
    public boolean createJar(String filename, String [] extras) {
        try {
            byte [] jarBytes = createJar(extras);
            if (jarBytes != null) {
                FileOutputStream os = new FileOutputStream(filename);
                os.write(jarBytes);
                os.close();
                return true;
            } return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
    * This puts a file or Dump into the JAR(zip) file.
    *
    * @param ClassName
    * @param JavaClassDump
    * @param zipFile
    * @exception IOException
    */
    private void putZipEntry(String ClassName, InputStream JavaClassDump, ZipOutputStream zipFile) throws IOException
    {
        int    retval;
        byte[] buf = new byte[4096];

        zipFile.putNextEntry(new ZipEntry(ClassName));

        do
        {
            // Copies in 4096-byte blocks until end of stream. The input stream is not closed here.
            retval = JavaClassDump.read(buf, 0, 4096);
            if (retval != -1)
            {
                zipFile.write(buf, 0, retval);
            }
        } while (retval != -1);

        zipFile.closeEntry();
    }

}
