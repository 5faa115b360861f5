/*
 * Drives a device through connect, boot mode, build, upload and run by sending numbered commands
 * to a DeviceSession and blocking until the session reports back through the StatusListener
 * callbacks. Each step clears a shared completion flag, issues its command, then waits on this
 * object's monitor with its own timeout. operationComplete wakes the waiting thread and supplies
 * the success flag, and rmiReturnValue supplies the results of remote calls. Settings come from
 * the project XML loaded in the constructor. A small Swing window shows the current action, a
 * progress bar and a log with the newest entries at the top; program refuses to run until connect
 * has succeeded.
 */
package com.eltavan.dev.icd;

import com.eltavan.dev.common.uvmOverride;
import com.eltavan.dev.config.Bootloader;
import com.eltavan.dev.config.HardSerialPortBootloader;
import com.eltavan.dev.config.LegacyDoc;
import com.eltavan.dev.config.SerialPortBootloader;
import com.eltavan.dev.config.SoftSerialPortBootloader;
import com.eltavan.dev.config.XMLConfigDocXMLImpl;
import com.eltavan.dev.ide.DeviceSession;
import com.eltavan.dev.ide.dev.pluginAPI.StatusListener;
import com.eltavan.dev.uvmp.exceptions.UnsupportedWebMethodSignature;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

public class UVMICD implements StatusListener {
    
    //Flags
    private final String COMMAND_CONNECT = "[ICD]CONNECT"; 
    private final String COMMAND_RESET = "[ICD]CONNECT"; 
    private final String COMMAND_PROGRAMDEVICE = "[ICD]PROGRAM DEVICE"; 
    private final String COMMAND_RUN = "[ICD]CONNECT"; 
    private final String ERROR_UNKNOWN_BOOTLOADER = "failed.. Unknown Bootloader ( check XMLConfig for valid bootloader )"; 
    private final String ERROR_PROGRAM_FAILED_NO_CONNECTION = "failed.. Device not connected hint: connect first"; 
        
    //Flags
    /** Command Flag **/
    public final static int CONNECT_ONLY = 1; 
    /** Command Flag **/
    public final static int CONNECT_RESET_RUN = 2;
    /** Command Flag **/
    public final static int CONNECT_RESET_PROGRAM_RUN = 3;
    /** Bootmode selector **/
    public final static int BOOTMODE_CONFIG = 0;
    /** Bootmode selector **/
    public final static int BOOTMODE_HARDBOOT= 1;
    /** Bootmode selector **/
    public final static int BOOTMODE_SOFTBOOT= 2;
    
    
    //Bootloader
    private String myConfigXML;
    /**
     * Parsed project configuration, replaced by setConfigFile and read by the connect, boot, build
     * and debugger steps for bootloader, device and runnable settings.
     */
    XMLConfigDocXMLImpl myXmlDoc;
    
    //Device properties
    DeviceSession myDeviceSession;
    //GUI
    JFrame form;
    JList report;
    /**
     * Backing model of the log list; entries are inserted at index 0 so the newest appear first.
     */
    DefaultListModel log;
    JLabel currentAction;
    JProgressBar currentProgress;
    /**
     * Stays null until the first appendMessage call, so that first message reaches only the status
     * label and not the log.
     */
    String currentMessage =null;
    
    String myuVMDKPath;
    /**
     * Default kept when the project file defines no bootloader; setConfigFile overwrites it
     * otherwise.
     */
    private String myBootloaderVersion="12";
    /**
     * Replaced in setConfigFile by the web service named in the project file, and passed to
     * LegacyDoc during build.
     */
    private String uVMJITServer = "www.jit-vendor.example";
    /**
     * Compared against "Debug" in run to decide whether to disconnect and start the debugger;
     * overwritten from the project file.
     */
    private String myDebugMode = "Release";
        
    //thread management
    private boolean operationCompleted;
    /**
     * Result carried by the most recent completion callback.
     */
    private boolean success;
    /**
     * Set by rmiReturnValue and handed back by invokeRemoteMethod.
     */
    private Object returnValue;
    private boolean waitFor; 
    /**
     * True only after connect gets a successful completion; program will not build while it is
     * false, and disconnect clears it.
     */
    private boolean state_connected;
    private PrintStream consoleListener, stdInListener;
    /**
     * Time of the previous progress callback, used to throttle repaints.
     */
    private long lastUpdate;

    
    public UVMICD(String uVMDKPath, String configXML) {
        String sep = System.getProperty("file.separator"); 
        myuVMDKPath = uVMDKPath.replace('\\',sep.charAt(0));
        myuVMDKPath = myuVMDKPath.replace('/',sep.charAt(0));
        if (!myuVMDKPath.endsWith(sep)){myuVMDKPath +=sep;}
        installJavaxComm(myuVMDKPath);
        System.out.println("setConfigFile :"+configXML);
        setConfigFile(configXML);
        // An invalid configuration returns here, so the window, the log and the device session are
        // never created.
        if (!myXmlDoc.isValidEltavanConfig())return;
        createGUI();
        if (myXmlDoc.getDocument() == null) log.addElement("Project file not found: " + configXML);
        uvmOverride.initialiseLookup(false);
        // The session reports back to this object as its StatusListener, and it is started only
        // after the GUI that its callbacks write to exists.
        myDeviceSession = new DeviceSession(this,myXmlDoc.getDeviceBootloaderName(),false);
        myDeviceSession.start();
    }
    
    /**
     * On Windows only, copies the serial-port properties file into the JRE lib folder and the
     * native library into the JRE bin folder. Each copy happens only when its destination does not
     * yet exist, and copy failures are swallowed without a message.
     */
    public static void installJavaxComm(String uvmdk){
        String javaxPropertySrc = uvmdk + "config/javax.comm.properties";
        String javaxDllSrc = uvmdk + "config/win32com.dll";
        String javaxPropertyDst = System.getProperty("java.home")+
        "/lib/javax.comm.properties";
        String javaxDllDst = System.getProperty("java.home")+
        "/bin/win32com.dll";
        
        System.out.println("OS.Name = "+System.getProperty("os.name"));

        if (System.getProperty("os.name").startsWith("Windows")){
            System.out.println("installJavaxComm");
            System.out.println(javaxPropertySrc);
                System.out.println(javaxPropertyDst);

            //is the comm.properties file installed
            if (!(new File(javaxPropertyDst)).exists()){
                
                try{
                    UVMICD.copyFile(new File(javaxPropertySrc), new File(javaxPropertyDst));
                }catch(Exception e){};
            }
            
            if (!(new File(javaxDllDst)).exists()){
                
                try{
                    UVMICD.copyFile(new File(javaxDllSrc), new File(javaxDllDst));
                }catch(Exception e){};
            }
        }
        
        
    }
    
    /**
     * Copies in 1024-byte chunks until read signals the end of the stream.
     */
    private static void copyFile(File src, File dst) throws IOException
    {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);
 
        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }
    
    /**
     * Loads the project file and takes the web service, bootloader version and debug mode from it;
     * this must run before any step that reads myXmlDoc.
     */
    public void setConfigFile(String configXML){
        myXmlDoc = new XMLConfigDocXMLImpl(configXML);
        uVMJITServer = myXmlDoc.getWebService();
        Bootloader bootloader = myXmlDoc.getBootloader();
        if (bootloader != null) myBootloaderVersion = bootloader.getVersion(); 
        myDebugMode = myXmlDoc.getDebugMode();
    }
    
    /**
     * Splits on CRLF and builds the pieces in reverse order, so "a\r\nb\r\nc" gives [c, b, a].
     * appendMessage then inserts each piece at the top of the log, which restores a, b, c reading
     * downward. A message without CRLF yields a single element.
     */
    private Vector createMessageArray(String message){
        int WRAP_CHARS=50;
        Vector ret = new Vector();
        int place = message.indexOf("\r\n");
        if (place != -1){
            while (place != -1){
               String msg = message.substring(0,place);
               ret.insertElementAt(msg, 0);
               message = message.substring(place+2);
               place = message.indexOf("\r\n");
            }
            ret.insertElementAt(message, 0);
            return ret;
        }
            ret.addElement(message);
        return ret;
    }
    
    
    /**
     * Adds the message lines to the log, shows the message in the status label and forces an
     * immediate synchronous repaint instead of queueing one.
     */
    private void appendMessage(String message){
        if (currentMessage != null){
           Vector messages = createMessageArray(message);
           for (int i = 0; i < messages.size(); i++){
               log.insertElementAt((String) messages.elementAt(i), 0);
           }
        }
        currentMessage = message;
        currentAction.setText(currentMessage);
        form.update(form.getGraphics());
        
    }

    /**
     * Builds the window with the status panel on top and the log list below; closing the window
     * exits the JVM.
     */
    private void createGUI() {
        try {UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());}
        catch (Exception exc) {
            System.err.println("Error loading L&F: " + exc);
        }
        form = new JFrame("uVM-ICD (www.jit-vendor.example)");
        log = new DefaultListModel();
        report = new JList(log);
        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(350, 350));
        panel.setLayout(new BorderLayout());
        panel.add("North", createStatusWindow());
        panel.add("Center", report);
        form.getContentPane().add(panel);
        form.addWindowListener(new WindowAdapter() {
           public void windowClosing(WindowEvent e) {
               System.exit(0);
           }
        });
        form.pack();
        
        form.show();

    }
    
    /**
     * Label for the current action, placed above a progress bar driven by programmingStatus.
     */
    private JPanel createStatusWindow(){
        JPanel status = new JPanel();
        status.setPreferredSize(new Dimension(200, 60));
        status.setLayout(new BorderLayout());
        currentAction = new JLabel();
        currentAction.setPreferredSize(new Dimension(200, 30));
        currentAction.setText("Initilalising ");
        currentProgress = new JProgressBar(); 
        currentProgress.setPreferredSize(new Dimension(150, 15));
        status.add(currentAction,"Center");
        status.add(currentProgress,"South");
        
        return status;
        

    }
    
    /**
     * Derives the classpath root by cutting the class name plus the six characters of ".class" off
     * the runnable's file path. For example, C:/ws/bin/ADCSampler.class with class ADCSampler
     * loses 16 characters and leaves C:/ws/bin/. With extended set, it also appends the SDK's
     * uvm.jar and wsrmi.jar, each followed by the platform path separator.
     */
    private String getuVMRunnableClassPath(boolean extended){
        String filename =myXmlDoc.getUVMRunnableFilename();
        String classname = myXmlDoc.getUVMRunnableClassname();
        filename = filename.replace('\\','/');
        String sep=System.getProperty("path.separator");
        String runnableRootDirectory = filename.substring(0,filename.length()-classname.length()-6);//strips the class file part, leaving the classpath root
        if (extended){
            return runnableRootDirectory+sep+myuVMDKPath+"/lib/uvm.jar"+sep+myuVMDKPath+"/lib/wsrmi.jar"+sep;
        }else{
            return runnableRootDirectory;
        }
    }
    
    
    
    /**
     * Sets the flag before notifyAll, so a woken waiter sees the operation as finished.
     */
    private synchronized void hasCompleted(boolean result){
        setOperationComplete(true); 
        success = result;
        notifyAll();
    }
    
    private synchronized void setOperationComplete(boolean status){
        operationCompleted = status; 
    }
    
    /**
     * Blocks for up to timeOutSecs seconds and recomputes the remaining time after each wake, so
     * early wake-ups do not extend the total. wait releases the monitor, which lets hasCompleted
     * run. Returns the callback's success flag, or logs a timeout and returns false. An interrupt
     * ends the wait, and the flag is then checked once more.
     */
    private synchronized boolean waitForReturn(int timeOutSecs){

        long startTime = System.currentTimeMillis();
        long timeOutSecsMs = 1000*timeOutSecs;

        long dt = timeOutSecsMs - (System.currentTimeMillis()-startTime);
        while (operationCompleted != true && ((dt = timeOutSecsMs - (System.currentTimeMillis()-startTime)) > 0)){
            try{
                wait(dt);
            }catch(Exception e){
                break;
            };
        }
        if (operationCompleted)
            return success;

          //we have timed out this operation
        appendMessage("operation timeout out..");
        return false;
    }
    

    /**
     * The built program file sits in the working directory: build writes it, and upload sends it
     * and then deletes it.
     */
    private String getuVMFilename(){
        return System.getProperty("user.dir")+System.getProperty("file.separator")+"tempUVM.uvm";
    }


    
    /**
     * Builds the uVM
     * @return TRUE if build is successful
     */
    private boolean build(){
        // Temporary legacy-format config for the compile command, deleted once the wait ends
        // whatever its result.
        String tempConfigXML = System.getProperty("user.dir")+System.getProperty("file.separator")+"tempConfig.xml";
        LegacyDoc legDoc = new LegacyDoc(myXmlDoc, uVMJITServer, myDebugMode);
        legDoc.save(tempConfigXML);
        String uVMFilename = getuVMFilename();
        String className = myXmlDoc.getUVMRunnableClassname();
        String classPathExtension = getuVMRunnableClassPath(true);
        System.out.println("Build Filename: "+uVMFilename);
        System.out.println("Build ClassName: "+className);
        System.out.println("Build ClassPath Extension: "+classPathExtension);
        // The flag is cleared before the command is issued, so a fast completion is not lost and a
        // leftover completion from an earlier step cannot end this wait.
        setOperationComplete(false);
        // 4 = compile command
        myDeviceSession.doCommand(4, new String[] {tempConfigXML, className, uVMFilename,"-s" + classPathExtension});
        // Compilation gets the longest timeout, 120 seconds.
        boolean ret = waitForReturn(120);
        killFile(tempConfigXML);
        return ret;
    }

    private void killFile(String fileName){
        try{
        	File f = new File(fileName);
        	f.delete();
        }catch(Exception e){
            System.out.println(e.toString());
        }
    }
    
    /**
     * Sends the built program file with a 100-second timeout and deletes the local copy
     * afterwards, even when the upload fails.
     */
    private boolean upload(){
        //send uVM to mcu 
        appendMessage("Uploading...");
        setOperationComplete(false);
        // 5 = upload command
        myDeviceSession.doCommand(5, new String[]{getuVMFilename()});
        boolean ret = waitForReturn(100);
        killFile(getuVMFilename());
        return ret;
    }
    
    
    /**
     * Starts the program and waits two seconds, ignoring the result. In Debug mode it then
     * disconnects and opens the debugger only if disconnect reports success; the debugger call
     * blocks until the debugger exits.
     */
    public void run(){
    	setOperationComplete(false);
        // 6 = run command
        myDeviceSession.doCommand(6, null);
        waitForReturn(2);
        
        if (myDebugMode.equals("Debug"))
        {
              //call disconnect - as soon as disconnect succeeds, launch the debugger.
            if ( disconnect()){
                LaunchDebugger();
            }
        }
        
        
    }
    
    /**
     * Writes the source path into the debugger's XML config, then runs uVM-Studio.exe from the SDK
     * folder with the program file as its argument. A root ending in bin/ is swapped for the
     * sibling src/, so C:/ws/bin/ becomes C:/ws/src/. Errors are printed and not rethrown.
     */
    private void LaunchDebugger(){
        try{
            
            try{
                String cmd[] = new String[2];
                cmd[0]= myuVMDKPath + "uVM-Studio.exe";
                cmd[1]= getuVMFilename();
                String sourcePath = getuVMRunnableClassPath(false);
                if (sourcePath.endsWith("bin/")){
                    sourcePath = sourcePath.substring(0, sourcePath.length()-4) + "src/";
                }
                insertTempPath(myuVMDKPath + "uVM-Studio.xml", sourcePath);
                Runtime rt = Runtime.getRuntime();
                Process debugger = rt.exec(cmd,null,new File(myuVMDKPath));
                // Blocks this thread until the debugger process exits.
                debugger.waitFor();
            }catch(Throwable t){
               t.printStackTrace();
            }       
        }catch (Exception e){
            System.out.println(e.toString());
        }
    }
    
    /**
     * Replaces whatever lies between the BEGINTEMP and ENDTEMP markers with a PATH element holding
     * tempPath, keeping both markers; the end marker must not begin inside the start marker. An
     * unreadable file reads as empty, takes the missing-tag branch and is left unwritten.
     */
    private void insertTempPath(String filename,String tempPath){
        
        String file = readFile(filename);
        String startTag = "<!--BEGINTEMP-->";
        String finishTag = "<!--ENDTEMP-->";

        int start = file.indexOf(startTag);
        int finish = file.indexOf(finishTag);
        if (start != -1 && finish >= start + startTag.length()){
            String left = file.substring(0, start+startTag.length() );
            String right = file.substring(finish);
            writeFile(filename, left+"<PATH>" + tempPath + "</PATH>"+ right);
        }else{
        	System.out.println("uVM-Studio.xml missing <!--BEGINTEMP--> <!--ENDTEMP--> path tag");
        	return;
        }
    }
    
    /**
     * Reads the whole file with one read sized by available(); any exception yields an empty
     * string.
     */
    private String readFile(String filename){
        String file= "";
        try{
            FileInputStream in = new FileInputStream(filename);
            byte[] b = new byte[in.available()];
            in.read(b);
            in.close();
            return new String(b);
        }catch(Exception e){
        };
        return "";
    }
    
    /**
     * Overwrites the file with the given text in the platform default encoding; failures are only
     * printed.
     */
    private static void writeFile(String filename, String writeMe){
        try{		
            FileWriter fout = new FileWriter(filename);
            fout.write(writeMe);
            fout.close();    		
        }catch(Exception e){
            System.out.println("Failed to write the XML Config file "+e.toString());
        }
    }
    
    /**
     * Needs a prior successful connect; it builds first and uploads only when the build succeeded.
     */
    public boolean program(){
        appendMessage(COMMAND_PROGRAMDEVICE);    
        if (state_connected){
            if (build()){
                return upload();
            }else{
            
                appendMessage("Failed");
            }
        }else{
            appendMessage(ERROR_PROGRAM_FAILED_NO_CONNECTION);
        }
        return false;
    }    
    
    
    /**
     * A null bootloader fails without a message; any type that is not a serial-port bootloader
     * fails with a logged error.
     */
    private boolean isAValidBootloader(Bootloader b){
        if (b==null) return false;
        if (b instanceof SerialPortBootloader) return true;
        appendMessage(ERROR_UNKNOWN_BOOTLOADER);
        return false;
    }
    
    /**
     * Returns at once when already connected. The command arguments carry one-letter prefixes: -b
     * baud, -c port, -f family, -i IP address and -w gateway port. The result of a 20-second wait
     * becomes the connected state.
     */
    public boolean connect(){
        if (state_connected)return true;
        Bootloader b = myXmlDoc.getBootloader(); 
        if (isAValidBootloader(b)){
            if (b instanceof SerialPortBootloader){
                SerialPortBootloader serial = (SerialPortBootloader) b;
                appendMessage("Connecting : " + serial.getName() + " connection..");
                String commPort = "-c"+serial.getCommPort();
                String baud = "-b"+serial.getBaud();
                String family = "-f"+myXmlDoc.getDeviceFamily();
                String ip = "-i"+myXmlDoc.getDeviceIPAddress();
                String gateway = "-w"+myXmlDoc.getGatewayPort();

                setOperationComplete(false);
                // 1 = connect command
                myDeviceSession.doCommand(1, new String[]{baud,commPort,family,ip,gateway});
                state_connected =  waitForReturn(20);
            }
        }
        return state_connected;
        
    }
    
    /**
     * Clears the connected state even if the session never answers, and returns the success value
     * last reported through the callback.
     */
    public boolean disconnect(){
        setOperationComplete(false);
        // 11 = disconnect command
        myDeviceSession.doCommand(11, null);
        waitForReturn(2);
        state_connected = false;
        return success;
    }

    public void exit(){
        disconnect();
        System.exit(0);
    }    
    

    /**
     * Uses the bootloader that the project file itself selects.
     */
    public boolean bootmode(){
        return bootmode(BOOTMODE_CONFIG);
    }
    
    
    /**
     * This command allows the ICD to set the bootmode state of the device.
     * The bootloader used is selected by the bootmode parameter and read from
     * the XMLConfig file.
     *
     * @return true for success false for failure.
     */
    public boolean bootmode(int bootmode){
        // An unknown mode leaves b null, so the method returns false without a message.
        Bootloader b = null;
        switch (bootmode){
            case BOOTMODE_CONFIG:
                b = myXmlDoc.getBootloader("ConfigBootFromXML");
            break;   
            case BOOTMODE_HARDBOOT:
                b = myXmlDoc.getBootloader("HardBootSerialPort");
            break;
            case BOOTMODE_SOFTBOOT:
                b = myXmlDoc.getBootloader("SoftBootSerialPort");
            break;
            default:
        }
        if (isAValidBootloader(b)){
            if (b instanceof SerialPortBootloader){
                SerialPortBootloader serial = (SerialPortBootloader) b;
                appendMessage("initialising " + serial.getName() + " connection..");
                String commPort = "-c"+serial.getCommPort();
                String baud = "-b"+serial.getBaud();
                String family = "-f"+myXmlDoc.getDeviceFamily();
                String ip = "-i"+myXmlDoc.getDeviceIPAddress();
                setOperationComplete(false);
                // Hard and soft serial bootloaders send commands 2 and 3. Any other serial type
                // sends nothing but still waits up to 20 seconds for a completion.
                if (b instanceof HardSerialPortBootloader){
                    // 2 = hard boot command
                    myDeviceSession.doCommand(2, null);
                }else if (b instanceof SoftSerialPortBootloader){
                    // 3 = soft boot command
                    myDeviceSession.doCommand(3, null);
                }
                return waitForReturn(20);
            }
        }      
        return false;
    }
    
    public static String getWebServiceSignature(Method method) throws UnsupportedWebMethodSignature{
        String paramDef = "(";  
        Class[] parameterTypes = method.getParameterTypes();
        for (int i = 0; i < parameterTypes.length;i++){
            Class param = parameterTypes[i];
            if (param.getName().equals("int")){
                paramDef += "I";     
            }else{
                throw new UnsupportedWebMethodSignature("Unsupported Signature type "+param.getName());
            }
        }
        return paramDef + ")";
    }
    

    /**
     * Invokes the remote uVM WS-RMI WebService method and waits for return result
     */
    public synchronized Object invokeRemoteMethod(Method method, Object[] params) throws UnsupportedWebMethodSignature{
        return invokeRemoteMethod(method.getName(), getWebServiceSignature(method), params);
    }

     /**
     * FIXME: Needs to process exception cases
     * Invokes the remote uVM WS-RMI WebService method and waits for return result
     */
    public synchronized Object invokeRemoteMethod(String methodName, String signature, Object[] params) throws UnsupportedWebMethodSignature{
        // Sends the name and signature together with the arguments as command 9 and waits five
        // seconds. The wait result is ignored, and whatever rmiReturnValue last stored is
        // returned.
        setOperationComplete(false);
        // 9 = remote method command
        myDeviceSession.doCommand(9, new String[]{methodName, signature}, params);
        waitForReturn(5);
        return returnValue;
    }
    

    
    
    
    
    /**
     * called by the rmi code to determine that the method has processed 
     */
    public void operationComplete(boolean result){
        // Wakes the thread blocked in waitForReturn.
        hasCompleted(result);
    }
    
    /**
     * The status of the target device - when connecting & disconnecting
     */
    public void connectionStatus(int statusFlag, String connectionResult) {
        // Every status message is logged; the two error flags lead to no further action.
        appendMessage(connectionResult);
        switch (statusFlag){
            case StatusListener.CONNECTION_ERROR_AUTOCONFIGURE:
                               
            break;
            case StatusListener.CONNECTION_ERROR_COMPATIBILITY:
    
            break;
        }
      
    }

    /**
     * Flag 1 logs the message and falls through to flag 5, which updates the progress bar. Flags 2
     * and 4 only log, and other flags are ignored.
     */
    public void programmingStatus(int statusFlag, String message, int current, int max) {
        switch (statusFlag){
            case 1:
                appendMessage(message);
                // falls through to update the progress bar
            case 5:
                currentProgress.setMaximum(max);
                currentProgress.setValue(current);
                // lastUpdate is refreshed on every call, so a repaint happens only when more than
                // 100 ms passed since the previous progress call. Calls arriving every 50 ms
                // repaint only on the first call of such a run.
                if (System.currentTimeMillis()-lastUpdate > 100){
                    form.update(form.getGraphics());
                }
                lastUpdate = System.currentTimeMillis();
            break;
            case 2:
                appendMessage(message);
            break;
            case 4:
                appendMessage(message);
            break;
        }
    }

    /**
    * The status of the target devices compilation process
    */
    public void compileStatus(int statusFlag, String message, int utilisation){
        // Every flag simply logs the message.
        switch (statusFlag){
            default:
                appendMessage(message);
            break;
        }
    }
    
    public void setStdIn(PrintStream listener){
        stdInListener = listener;
    }
    
    
    /**
     * @return Returns the stdInListener.
     */
    public PrintStream getStdIn() {
        // Falls back to System.out until setStdIn supplies a stream.
        if (stdInListener == null){
            return System.out;
        }
        return stdInListener;
    }

    public PrintStream getConsole() {
        // Falls back to System.out until setConsoleListener supplies a stream.
        if (consoleListener == null){
            return System.out;
        }
        return consoleListener;
    }

    public void setConsoleListener(PrintStream listener) {
        consoleListener = listener;
    }

    public PrintStream getHttpBrowser() {
        return System.out;
    }

    /**
     * Holds the result that invokeRemoteMethod returns once its wait ends.
     */
    public void rmiReturnValue(Object ret) {
        returnValue = ret;
    }
   
    
}
