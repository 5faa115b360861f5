/*
 * Runs a console session with a uVM device's serial bootloader: the constructor reads the options
 * and sets the 16F or 18F mode, createSerialPort opens the port and starts the protocol thread,
 * connect waits for bootmode, and the command loop in main then sends queries, uploads, run and
 * soft-boot requests. The port, the uVMCommProtocol reading from it and the SLIP socket factory
 * installed on WebRequest are shared state: HTTP and RMI calls travel as SLIP over the same serial
 * line that bootloader commands use. createSerialPort must succeed before any other call, since
 * every command uses myProtocol or mySerialPort.
 */
package com.eltavan.dev.uvmp;

import com.eltavan.dev.ide.dev.pluginAPI.StatusListener;
import com.eltavan.net.socketImpls.SlipSocketFactory;
import com.eltavan.web.services.protocols.HttpGetClientProtocol;
import com.eltavan.web.services.protocols.WebRequest;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.TooManyListenersException;

import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

/**
* Console bootloader for the uVM: talks to the device's serial bootloader through uVMCommProtocol.
* uvmp -b<baud> -c<port> -f<16|18> -i<device ip> -w<gateway port>
*/
public class uvmp {

	private String myCommPort = "COM1";
	private int myBaud = 115200;
	private boolean is18FDevice = false;
	private String myIPAddress = "0.0.0.0";
	private String myGatewayPort = "OFF";

	private SerialPort mySerialPort;
	private uVMCommProtocol myProtocol;
	private PrintStream myConsole = System.out;
	private StatusListener myListener;

	/**
	 * Arguments shorter than two characters, not starting with '-', or with an unknown letter are
	 * skipped. The value is everything after the letter, so "-b9600" gives 9600 and a non-numeric
	 * baud throws NumberFormatException.
	 */
	public uvmp(String[] args) {
		for( int i=0; i < args.length; i++ ) {
			if( args[i].length() < 2 || args[i].charAt(0) != '-' ) continue;
			String value = args[i].substring(2);
			switch( args[i].charAt(1) ) {
				case 'b': myBaud = Integer.parseInt( value ); break;
				case 'c': myCommPort = value; break;
				// Any -f value other than exactly "16" selects 18F, so "-f18" and "-fx" both do.
				case 'f': is18FDevice = !value.equals("16"); break;
				case 'i': myIPAddress = value; break;
				case 'w': myGatewayPort = value; break;
			}
		}
		// The device mode is set through a static call on uVMCommProtocol, not through this
		// instance, and it happens even when no -f is given: the default is 16F.
		if( is18FDevice ) uVMCommProtocol.set18FDevice();
		else uVMCommProtocol.set16FDevice();
	}

	/**
	 * Keeps the console and listener for later status messages, then opens the first serial port
	 * whose name equals myCommPort exactly, for example "COM1" by default.
	 */
	public boolean createSerialPort( PrintStream console, StatusListener listener ) {
		myConsole = console;
		myListener = listener;
		myConsole.println( "Searching available Serial COM ports for " + myCommPort );
		Enumeration portList = CommPortIdentifier.getPortIdentifiers();
		while( portList.hasMoreElements() ) {
			CommPortIdentifier portId = (CommPortIdentifier) portList.nextElement();
			if( portId.getPortType() == CommPortIdentifier.PORT_SERIAL && portId.getName().equals(myCommPort) ) {
				myConsole.println( myCommPort + " found ..." );
				return initialiseSerialPort( portId );
			}
		}
		myConsole.println( myCommPort + " not found" );
		return false;
	}

	private boolean initialiseSerialPort( CommPortIdentifier portId ) {
		try {
			// Waits up to 2000 ms for another owner to release the port.
			mySerialPort = (SerialPort) portId.open( "uvmp", 2000 );
		}
		catch( PortInUseException e ) {
			myConsole.println( "Port already in use" );
			return false;
		}
		try {
			// The port is set to 8 data bits, 1 stop bit and no parity before the protocol is
			// built on its streams. The protocol is then registered as the port's event listener,
			// and the SLIP factory is installed last, so later WebRequest sockets run over this
			// port.
			mySerialPort.setSerialPortParams( myBaud, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE );
			myProtocol = new uVMCommProtocol( mySerialPort.getInputStream(), mySerialPort.getOutputStream(), myListener, 0 );
			mySerialPort.addEventListener( myProtocol );
			mySerialPort.notifyOnDataAvailable( true );
			WebRequest.setSocketImplFactory( new SlipSocketFactory( mySerialPort, false ) );
		}
		catch( UnsupportedCommOperationException e ) {
			myConsole.println( "Unsupported baud rate " + myBaud );
			// On any failure commandDisconnect closes the opened port and removes the SLIP
			// factory, so a failed open leaves no half-set port behind.
			commandDisconnect();
			return false;
		}
		catch( TooManyListenersException e ) {
			myConsole.println( "Unknown error - Too many Listeners" );
			commandDisconnect();
			return false;
		}
		catch( Exception e ) {
			myConsole.println( "Error opening " + myCommPort + " - " + e.toString() );
			commandDisconnect();
			return false;
		}
		// The reader thread is started only after every setup step has succeeded.
		myProtocol.killMe = new Thread( myProtocol, "uvmp" ); // quit() may come before it runs
		myProtocol.killMe.start();
		myConsole.println( "Opened " + myCommPort + " at " + myBaud + " baud, " + (is18FDevice ? "18F" : "16F") + " device" );
		return true;
	}

	/** Sends bootmode until the device answers OK (the device is reset meanwhile). */
	public boolean connect() {
		myConsole.println( "Waiting for bootmode... reset the device now" );
		// Retries bootmode until 10 s have passed; the loop has no sleep of its own and relies on
		// each sendCommand waiting for a reply, which gives the user time to reset the device.
		long end = System.currentTimeMillis() + 10000;
		while( System.currentTimeMillis() < end ) {
			if( myProtocol.sendCommand( uVMCommProtocol.uVM_BOOTLOADER_BOOTMODE, "OK", "NO", 100 ) == uVMCommProtocol.RESPONSE_OK ) {
				myConsole.println( "Bootmode OK" );
				return true;
			}
		}
		myConsole.println( "Device did not answer bootmode" );
		return false;
	}

	private String query( int command ) {
		// Queries expect "*OK", where the other commands expect "OK". On any other response the
		// caller gets "", so main prints "Version " with nothing after it.
		if( myProtocol.sendCommand( command, "*OK", "NO", 1000 ) == uVMCommProtocol.RESPONSE_OK ) {
			return myProtocol.getResponseValue();
		}
		return "";
	}

	public String getVersion() {
		return query( uVMCommProtocol.uVM_BOOTLOADER_VERSION );
	}

	public String getDevice() {
		return query( uVMCommProtocol.uVM_BOOTLOADER_DEVICE );
	}

	public boolean programDevice( String uvmFile ) {
		// The upload format follows the device family chosen in the constructor.
		return myProtocol.writeFile( uvmFile, is18FDevice );
	}

	public void commandRun() {
		if( myProtocol.sendCommand( uVMCommProtocol.uVM_BOOTLOADER_RUN, "OK", "NO", 1000 ) == uVMCommProtocol.RESPONSE_OK )
			status( StatusListener.CONNECTION_SUCCESS, "Running" );
		else
			status( StatusListener.CONNECTION_FAILED, "Device did not answer run" );
	}

	/** Asks the running program to return to the bootloader, without a reset. */
	public void commandSoftBoot() {
		if( myProtocol.sendCommand( uVMCommProtocol.uVM_BOOTLOADER_BOOTMODE, "OK", "NO", 1000 ) == uVMCommProtocol.RESPONSE_OK )
			status( StatusListener.CONNECTION_SUCCESS, "Bootmode OK" );
		else
			status( StatusListener.CONNECTION_FAILED, "Device did not answer soft boot" );
	}

	/** Run and soft boot go to the IDE's or ICD's listener when there is one. */
	private void status( int flag, String message ) {
		if( myListener != null ) myListener.connectionStatus( flag, message );
		else myConsole.println( message );
	}

	/** Sends a line to the running program's stdin. */
	public void commandStdOut( String text, PrintStream console ) {
		try {
			// Writes straight to the serial output stream, beside the protocol, with a newline
			// appended and the platform's default charset. Errors go to the console passed in, not
			// to myConsole.
			OutputStream out = mySerialPort.getOutputStream();
			out.write( (text + "\n").getBytes() );
			out.flush();
		}
		catch( Exception e ) {
			console.println( "Error sending - " + e.toString() );
		}
	}

	/** HTTP GET to the running device over SLIP; the reply goes to the browser. */
	public void commandHttp( String request, PrintStream console, PrintStream browser ) {
		try {
			// A path without a leading slash gets one, so "index.html" becomes "/index.html" on
			// port 80 of the -i address.
			if( !request.startsWith("/") ) request = "/" + request;
			console.println( "GET http://" + myIPAddress + request );
			byte[] reply = WebRequest.create( new URL("http", myIPAddress, 80, request) ).getResponse().getResult();
			if( reply == null ) console.println( "No reply from " + myIPAddress );
			else browser.println( new String(reply) );
		}
		catch( Exception e ) {
			console.println( "Error - " + e.toString() );
		}
	}

	/** Remote call of a web method on the running device over SLIP. */
	public Object commandRMI( String signature, String methodName, Object[] params, PrintStream console, PrintStream browser ) {
		console.println( "Invoking " + methodName + signature );
		// The signature is only printed; the call is addressed by "//" plus the method name, with
		// the parameters as given. The result is echoed to browser only when both are non-null,
		// and main passes null.
		Object ret = new HttpGetClientProtocol().invoke( myIPAddress, "//" + methodName, params );
		console.println( "Returned " + ret );
		if( browser != null && ret != null ) browser.println( ret );
		return ret;
	}

	/** Releases the serial port (for the debugger or another program). */
	public boolean commandDisconnect() {
		// Returns false when no port is held, so main prints "Serial port released" only once.
		if( mySerialPort == null ) return false;
		// The SLIP factory is removed before the port closes, because it was built on this port.
		WebRequest.setSocketImplFactory( null );
		mySerialPort.close();
		mySerialPort = null;
		return true;
	}

	public void quit() {
		// myProtocol is null when the port was never opened; the protocol is stopped before the
		// port it reads from is closed.
		if( myProtocol != null ) myProtocol.quit();
		commandDisconnect();
	}

	private static void help() {
		System.out.println( "Commands:" );
		System.out.println( "  <file>.uvm         program the device" );
		System.out.println( "  b | boot           bootmode (reset the device)" );
		System.out.println( "  v | version        bootloader version" );
		System.out.println( "  d | device         device name" );
		System.out.println( "  r | run            run the program" );
		System.out.println( "  o | stdout <text>  send a line to the program" );
		System.out.println( "  h | http <path>    HTTP GET from the running device" );
		System.out.println( "  rmi <sig> <m>(a,b) remote call, e.g. rmi (II)I add(1,2)" );
		System.out.println( "  s | softboot       back to bootmode without a reset" );
		System.out.println( "  g | debug          release the serial port" );
		System.out.println( "  q | quit" );
	}

	public static void main( String[] args ) {
		uvmp session = new uvmp( args );
		// Exits with status 1 when the port is missing or cannot be opened. A failed bootmode does
		// not exit: the command loop still starts, so the user can retry with "b".
		if( !session.createSerialPort( System.out, null ) ) {
			System.exit( 1 );
		}
		if( session.connect() ) {
			System.out.println( "Version " + session.getVersion() );
			System.out.println( "Device " + session.getDevice() );
		}
		uVMCommandProcessor processor = new uVMCommandProcessor();
		while( true ) {
			switch( processor.getNextCommand() ) {
				case uVMCommandProcessor.COMMAND_HELP: help(); break;
				case uVMCommandProcessor.COMMAND_BOOT: session.connect(); break;
				case uVMCommandProcessor.COMMAND_VERSION: System.out.println( "Version " + session.getVersion() ); break;
				case uVMCommandProcessor.COMMAND_DEVICE: System.out.println( "Device " + session.getDevice() ); break;
				case uVMCommandProcessor.COMMAND_PROGRAM: session.programDevice( processor.getFileName() ); break;
				case uVMCommandProcessor.COMMAND_RUN: session.commandRun(); break;
				case uVMCommandProcessor.COMMAND_STDOUT: session.commandStdOut( processor.getOutputString(), System.out ); break;
				// The HTTP path comes from the same getter as the RMI method name, and the reply
				// is printed to the console.
				case uVMCommandProcessor.COMMAND_HTTP: session.commandHttp( processor.getMethodName(), System.out, System.out ); break;
				case uVMCommandProcessor.COMMAND_RMI:
					session.commandRMI( processor.getSignature(), processor.getMethodName(), processor.getArgs(), System.out, null );
					break;
				case uVMCommandProcessor.COMMAND_SOFTBOOT: session.commandSoftBoot(); break;
				case uVMCommandProcessor.COMMAND_DEBUG:
					if( session.commandDisconnect() ) System.out.println( "Serial port released" );
					break;
				case uVMCommandProcessor.COMMAND_QUIT:
					// System.exit does not return, so the case never reaches default.
					session.quit();
					System.exit( 0 );
				default:
					System.out.println( "Unknown command, ? for help" );
			}
		}
	}
}
