package com.eltavan.dev.ide.dev.pluginAPI;

import java.io.PrintStream;

/**
 * Each group of type codes reuses the same small numbers, so a code means something only alongside
 * the callback it is passed to.
 */
public interface StatusListener {
	public final int CONNECTION_CONNECTING = 1;
	public final int CONNECTION_FORCED_DISCONNECT = 2;
	public final int CONNECTION_FAILED = 3;
	public final int CONNECTION_SUCCESS = 4;
	public final int CONNECTION_DISCONNECTED = 5;
	public final int CONNECTION_ERROR_AUTOCONFIGURE = 6;
	public final int CONNECTION_ERROR_COMPATIBILITY = 7;
	void connectionStatus(int type, String message);
	
	public final int PROGRAMMING_STARTED = 1;
	public final int PROGRAMMING_SUCCEEDED = 2;
	/**
	 * There is no programming code 3.
	 */
	public final int PROGRAMMING_FAILED = 4;
	public final int PROGRAMMING_PROGRESS = 5;
	void programmingStatus(int type, String message, int position, int total);
	
	//Compile connection status
	public final int COMPILE_CONNECTOK = 1;//Connected to server ok
	public final int COMPILE_CONNECTFAILED = 2;//Failure connecting to server
	public final int COMPILE_PROGRESS = 3;//Compiling on server, Message has information
	public final int COMPILE_RECEIVING_FILE = 4;//Downloading requested compiled file
	public final int COMPILE_COMMS_ERROR = 5;//Remote to Server connection failed
	public final int COMPILE_COMPILE_ERROR = 6;//Remote server had a failed compile
	public final int COMPILE_SUCCESS = 7;//Compile went OK
	
	//Supply back compile errors and progress
	void compileStatus(int type,String message, int progress);
	
	PrintStream getStdIn();
	PrintStream getConsole();
	PrintStream getHttpBrowser();
	//Do something with the return value
	void rmiReturnValue(Object returnValue);
	//Called when the current blocking operation is complete
	void operationComplete(boolean success);
}
