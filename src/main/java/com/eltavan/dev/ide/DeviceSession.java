/*
 * Runs device commands on a worker thread that takes one command at a time. A caller posts a
 * command code with its arguments through doCommand. The run loop waits for that code, dispatches
 * it to a private handler and keeps the open uvmp connection in mySession between commands.
 * Handlers report through this object, whose operationComplete frees the command slot, wakes
 * blocked callers and then forwards the result. All other status calls and stream lookups pass
 * straight through to the wrapped listener.
 */
package com.eltavan.dev.ide;

import com.eltavan.dev.ide.dev.pluginAPI.StatusListener;
import com.eltavan.dev.uvmc.Client;
import com.eltavan.dev.uvmp.uvmp;

import java.io.PrintStream;

/**
* Runs device commands one at a time on its own thread and forwards status to a listener.
*/
public class DeviceSession extends Thread implements StatusListener {

		/**
		 * Command codes passed to doCommand. COMMAND_IDLE (0) means no command is pending, and
		 * both the worker and posting callers wait on that value.
		 */
		public static final int COMMAND_IDLE = 0;
        public static final int COMMAND_CONNECT = 1;
        public static final int COMMAND_HARDBOOT = 2;
        public static final int COMMAND_SOFTBOOT = 3;
        public static final int COMMAND_BUILD = 4;
        public static final int COMMAND_PROGRAM = 5;
        public static final int COMMAND_RUN = 6;
        public static final int COMMAND_STDOUT = 7;
        public static final int COMMAND_HTTP = 8;
        public static final int COMMAND_RMI = 9;
        public static final int COMMAND_CONNECT_BOOT = 10;
        public static final int COMMAND_DISCONNECT = 11;

        private static final int MODE_DISCONNECTED = 0;
        private static final int MODE_CONNECTED_BOOTMODE = 1;
        private static final int MODE_CONNECTED_RUNMODE = 2;

        /**
         * myCommand is a one-slot mailbox shared by caller threads and the worker, changed only
         * under this object's monitor. myArgs and myParams are read by the handler while the
         * command stays pending.
         */
        private int myCommand;
        private String[] myArgs;
        private Object[] myParams;
        private uvmp mySession;
        private int myState;

        /**
         * Compared with the device the bootloader reports, but only when verifyDevice is true.
         */
        private String booloaderDevice;
        private boolean verifyDevice;

        /**
         * Result of the most recently completed command, set in completed.
         */
        private boolean success;

        /**
         * myListener is this object, so each handler's reports pass through the forwarding methods
         * below before reaching myForwardListener.
         */
        private StatusListener myListener;
        private StatusListener myForwardListener;

        public DeviceSession (StatusListener listener, String initBootloaderDevice, boolean initVerifyDevice){
                myForwardListener = listener;
                myListener = this;
                verifyDevice = initVerifyDevice;
                booloaderDevice = initBootloaderDevice;
        }
		/**
		 * Wait exceptions, interrupts included, are swallowed, and the loop checks the slot again.
		 */
		private synchronized void waitForNextCommand() {
	        while (myCommand == COMMAND_IDLE) {
	                try {
	                        wait();
	                } catch (Exception e) {}
			}
		}
        /**
         * notifyAll wakes both callers blocked in doCommand and the worker, so the next posted
         * command can proceed.
         */
        private synchronized void completed (boolean result){
                success = result;
                myCommand = COMMAND_IDLE;
                notifyAll();
        }

        public void doCommand (int command, String[] args){
                doCommand (command, args, null);
        }
        /**
         * Blocks until the previous command completes, then stores the arguments before the code
         * so the worker sees them together. Returns once the command is posted, without waiting
         * for it to finish.
         */
        public synchronized void doCommand (int command, String []args, Object[] params){
                while (myCommand != COMMAND_IDLE){
                        try {
                                wait();
                        }catch (Exception e){}
                }

                myArgs = args;
            myParams = params;
                myCommand = command;
                notifyAll();
        }
        /**
         * Needs a session opened by connect, and without one it reports false with no status.
         * Flags used here are 1 for attempting, 4 for success and 3 with the exception text on
         * failure.
         */
        private void hardboot(){
                boolean connect = false;
                if (mySession != null) {
                    myListener.connectionStatus(1, "Attempting HardBoot... Please hard reset your uVM device now...");
                    try{
                            if (!mySession.connect()){
                                    throw new Exception ("Connection may have timeout.. Hard reset the device when you try again.");
                            } else {
                                    // With verification on, a version other than "11" or a device
                                    // that differs from booloaderDevice is reported like a
                                    // connection failure.
                                    if (verifyDevice){
                                            if (!mySession.getVersion().equals("11")){
                                            	throw new Exception ("Invalid bootloader version");

                                       		} else if (!mySession.getDevice().equals(booloaderDevice)){
                                      	  		throw new Exception ("Device mismatch");
                                      	  	}
                                 	}
                                 	 myListener.connectionStatus(4, "Bootmode OK!");
                                 	 myListener.operationComplete(true);
                            }
                    } catch (Exception e){
                            myListener.connectionStatus(3, e.toString());
                            myListener.operationComplete(false);
                    }
				} else {
					myListener.operationComplete(false);
				}
	    }
	    /**
	     * Reports the disconnect command's own result, then closes and drops the session.
	     */
	    private void disconnect (){
	    	if (mySession != null){
				myListener.operationComplete(mySession.commandDisconnect());
				mySession.quit();
				mySession = null;
			} else {
				myListener.operationComplete(false);
			}
	    }
	    /**
	     * Any existing session is closed with status flag 2, so every connect builds a new uvmp
	     * from myArgs.
	     */
	    private void connect() {
                boolean connect = false;

                if (mySession != null){
						mySession.quit();
						mySession = null;
						myListener.connectionStatus(2, "Existing connection was disconnected before new connection");
                }
	            myListener.connectionStatus(1, "Attempting connection.. opening serial port");
		        try {
					mySession = new uvmp (myArgs);

					if (mySession.createSerialPort(myListener.getConsole(), myListener)){
						myListener.connectionStatus(4, "Serial Port Opened OK!");
						// For COMMAND_CONNECT_BOOT, completion is held back because hardboot runs
						// next and reports the final result. The check must come before
						// operationComplete, which resets myCommand to idle.
						if (myCommand != COMMAND_CONNECT_BOOT) myListener.operationComplete(true);
			        	connect = true;
			        }else {
						throw new Exception ("Check device family and serial port is not already in use");
					}
				} catch (Exception e){
					myListener.connectionStatus(3, e.toString());
					myListener.operationComplete(false);
				}
				// After a failure the partly opened session is dropped, which leaves mySession
				// null so run skips hardboot.
				if (!connect){
					if (mySession != null){
						mySession.quit();
						mySession = null;
					}
				}
	    }
	    /**
	     * Needs no device session, and it counts as success when startClient returns a non-null
	     * array.
	     */
	    private void build() {
	    	Client c = new Client();
	    	byte b[] =  c.startClient (myArgs, myListener);
	    	myListener.operationComplete(b != null);
	    }
	    /**
	     * Like the handlers below, it needs an open session and reports false without one.
	     */
	    private void runuVM(){
	    	if (mySession == null) { myListener.operationComplete(false); return; }
	    	mySession.commandRun ();
	    	myListener.operationComplete(true);
	    }
	    private void program (){
	    	if (mySession == null) { myListener.operationComplete(false); return; }
	    	myListener.operationComplete(mySession.programDevice (myArgs[0]));
	    }
	    private void stdOut (){
	    	if (mySession == null) { myListener.operationComplete(false); return; }
	    	mySession.commandStdOut(myArgs[0], myListener.getConsole());
	    	myListener.operationComplete(true);
	    }
	    private void httpRequest (){
	    	if (mySession == null) { myListener.operationComplete(false); return; }
	    	mySession.commandHttp (myArgs[0], myListener.getConsole(), myListener.getHttpBrowser());
	    	myListener.operationComplete(true);
	    }
	    private void invokeRMI (){
	    	if (mySession == null) { myListener.operationComplete(false); return; }
	    	// commandRMI receives myArgs[1] before myArgs[0], and its value reaches the listener
	    	// before completion is reported.
	    	myListener.rmiReturnValue (mySession.commandRMI(myArgs[1], myArgs[0], myParams, myListener.getConsole(), null));
	    	myListener.operationComplete(true);
	    }
	    private void invokeSoftBoot (){
	    	if (mySession == null) { myListener.operationComplete(false); return; }
	    	mySession.commandSoftBoot ( );
	    	myListener.operationComplete(true);
	    }

	    public void run() {
		        while (true) {
					waitForNextCommand();
					// Reading myCommand outside the monitor is stable, because only completed
					// clears it and doCommand cannot replace it until then.
					switch (myCommand) {
					case COMMAND_CONNECT:
							connect();
							break;
					case COMMAND_HARDBOOT:
							hardboot ();
							break;
					case COMMAND_SOFTBOOT:
							invokeSoftBoot ();
							break;
					case COMMAND_BUILD:
							build ();
							break;
					case COMMAND_PROGRAM:
							program ();
							break;
					case COMMAND_RUN:
							runuVM ();
							break;
					case COMMAND_STDOUT:
							stdOut ();
							break;
					case COMMAND_HTTP:
							httpRequest ();
							break;
					case COMMAND_RMI:
							invokeRMI ();
							break;
					// hardboot runs only when the port opened, since a failed connect has already
					// reported false.
					case COMMAND_CONNECT_BOOT:
							connect();
							if (mySession != null) hardboot();
							break;
					case COMMAND_DISCONNECT:
							disconnect();
					}
				}
		}
		/** StatusListener methods, forwarded to the wrapped listener */

		public void operationComplete( boolean result) {
			// The slot is freed before forwarding, so a new command can already be posted when the
			// wrapped listener hears the result.
			completed(result);
			myForwardListener.operationComplete(result);
		}
		public void connectionStatus(int statusFlag, String connectionResult){
			myForwardListener.connectionStatus(statusFlag, connectionResult);
		}
		public void programmingStatus(int statusFlag, String message, int current, int max){
			myForwardListener.programmingStatus(statusFlag, message, current, max);
		}
		public void compileStatus(int statusFlag, String message, int utilisation){
			myForwardListener.compileStatus(statusFlag, message, utilisation);
		}

		public PrintStream getStdIn(){
			return myForwardListener.getStdIn();
		}
		public PrintStream getConsole(){
			return myForwardListener.getConsole();
		}

		public PrintStream getHttpBrowser (){
			return myForwardListener.getHttpBrowser();
		}

		public void rmiReturnValue (Object ret){
			myForwardListener.rmiReturnValue(ret);
		}
		/**
		 * Closes the current session directly rather than through the command slot, and it expects
		 * a session to be open.
		 */
		public void quit(){
			mySession.quit();

		}
}
