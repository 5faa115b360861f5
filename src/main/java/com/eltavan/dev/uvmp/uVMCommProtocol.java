/*
 * Runs a bootloader upload protocol over a pair of serial streams: each command goes out as a
 * 16-byte frame, and the calling thread sleeps until the serial event thread decides the reply or
 * the timeout passes. waitFor arms the expected success and fail replies, serialEvent collects
 * incoming bytes while the handshake is armed, and doProtocolCheck settles the outcome, waking the
 * caller through returnWith. Outside a handshake, device output is echoed unless an upload is
 * running. writeFile reads a header and then 12-byte packets, erasing first on 18F devices, and
 * sends each packet with retries.
 */
package com.eltavan.dev.uvmp;

import com.eltavan.dev.ide.dev.pluginAPI.StatusListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

public class uVMCommProtocol  implements Runnable, SerialPortEventListener  {
	
	// Protocol Specific
	private static final int PACKET_LENGTH = 12;
	/**
	 * Each frame is two STX bytes, the command, 12 packet bytes and a checksum, 16 bytes in all.
	 */
	private static final int STX = 0x0f;

	// Protocol Commands - uVM 16F series
	public static final int uVM16_BOOTLOADER_WRITE = 0x01;
	public static final int uVM16_BOOTLOADER_VERSION = 0x02;
	public static final int uVM16_BOOTLOADER_DEVICE = 0x03;
	public static final int uVM16_BOOTLOADER_RUN = 0x04;
	public static final int uVM16_BOOTLOADER_ERASEDEVICE = 0x05;
	public static final int uVM16_BOOTLOADER_BOOTMODE = 0x06;

	// Protocol Commands - uVM 18F series
	public static final int uVM18_BOOTLOADER_WRITE = 0x00;
	public static final int uVM18_BOOTLOADER_VERSION = 0x04;
	public static final int uVM18_BOOTLOADER_DEVICE = 0x08;
	public static final int uVM18_BOOTLOADER_RUN = 0x0c;
	public static final int uVM18_BOOTLOADER_ERASEDEVICE = 0x10;
	public static final int uVM18_BOOTLOADER_BOOTMODE = 0x14;

	// Protocol Commands - Configured
	public static int uVM_BOOTLOADER_WRITE = 0x01;
	public static int uVM_BOOTLOADER_VERSION = 0x02;
	public static int uVM_BOOTLOADER_DEVICE = 0x03;
	public static int uVM_BOOTLOADER_RUN = 0x04;
	public static int uVM_BOOTLOADER_ERASEDEVICE = 0x05;
	public static int uVM_BOOTLOADER_BOOTMODE = 0x06;

	// Protocol Responses
	public static final int RESPONSE_UNKNOWN = 0;
	public static final int RESPONSE_TIMEOUT = 1;
	public static final int RESPONSE_OK = 2;
	public static final int RESPONSE_FAIL = 3;


	
	/**
	 * Created on first use and then reused, so each createPacket call overwrites the frame
	 * returned by the call before it.
	 */
	byte[] myPacketBuffer = null;
	byte[] myReceivedPacketBuffer = new byte[100];
	/**
	 * Collects reply bytes while a handshake is armed. doProtocolCheck ends the handshake as
	 * UNKNOWN once all 100 bytes are used, before any write past the end.
	 */
	byte[] myReadBuffer = new byte[100]; 
	int myReadBufferIndex = 0;
	byte[] myExpectedSuccess;
	byte[] myExpectedFail;
	
	/**
	 * Shared by the waiting caller and the serial event thread; returnWith clears it on a decided
	 * reply, and waitFor clears it on timeout.
	 */
	boolean myHandshaking = false;
	/**
	 * Set during programUVMDevice, so device output outside a handshake is dropped rather than
	 * echoed.
	 */
	boolean myProgramming = false;
	
	InputStream  myInputStream;
	OutputStream myOuputStream;
	StatusListener myStatusListener;
	Thread wakeMe;
	Thread killMe;
	
	int myProtocolResponse;
	String myResponseValue;
	
	int myDelay;

	
	
	public uVMCommProtocol(InputStream inputStream, OutputStream outputStream, StatusListener listener, int delay) {
		myDelay = delay;;
		myInputStream = inputStream;
		myOuputStream = outputStream;
		myStatusListener = listener;
	}
	
	/**
	 * Holds the text captured by the last wildcard success; other outcomes leave the old value in
	 * place.
	 */
	public String getResponseValue() {
		return myResponseValue;
	}
	
	/**
	 * Switches the shared codes to the 18F values; for example, WRITE becomes 0x00 and ERASEDEVICE
	 * becomes 0x10.
	 */
	public static void set18FDevice() {
		uVM_BOOTLOADER_WRITE = uVM18_BOOTLOADER_WRITE;
		uVM_BOOTLOADER_VERSION = uVM18_BOOTLOADER_VERSION;
		uVM_BOOTLOADER_DEVICE =uVM18_BOOTLOADER_DEVICE; 
		uVM_BOOTLOADER_RUN = uVM18_BOOTLOADER_RUN;
		uVM_BOOTLOADER_ERASEDEVICE = uVM18_BOOTLOADER_ERASEDEVICE;
		uVM_BOOTLOADER_BOOTMODE = uVM18_BOOTLOADER_BOOTMODE;
	}
	
	
	/**
	 * Restores the 16F codes, which are also the initial values.
	 */
	public static void set16FDevice() {
		uVM_BOOTLOADER_WRITE = uVM16_BOOTLOADER_WRITE;
		uVM_BOOTLOADER_VERSION = uVM16_BOOTLOADER_VERSION;
		uVM_BOOTLOADER_DEVICE =uVM16_BOOTLOADER_DEVICE; 
		uVM_BOOTLOADER_RUN = uVM16_BOOTLOADER_RUN;
		uVM_BOOTLOADER_ERASEDEVICE = uVM16_BOOTLOADER_ERASEDEVICE;
		uVM_BOOTLOADER_BOOTMODE = uVM16_BOOTLOADER_BOOTMODE;
	}
	
	
	/**
	 * Synchronized with the timeout check in waitFor, so a reply cannot be recorded after waitFor
	 * has already declared a timeout.
	 */
	public synchronized void serialEvent( SerialPortEvent event ) {
		if( event.getEventType() != SerialPortEvent.DATA_AVAILABLE )
			return;
		int readLen;
		byte[] readBuf = myReceivedPacketBuffer;
		
		try {
			while( myInputStream.available() > 0 ) {
				readLen = myInputStream.read( readBuf );
				String received = new String(readBuf, 0, readLen );
				if( myHandshaking ) {
					// String is Interesting - append to myReadBuffer and check for protcol confirmation
					for( int i=0; i < readLen; i++ ) {
						myReadBuffer[myReadBufferIndex++] = readBuf[i];
						// Returns as soon as the reply is decided and leaves any later bytes in
						// the stream; clearBuffer drains them before the next command.
						if( doProtocolCheck() ) return;
					}
				}
				else if( !myProgramming ) {
					// String not Interesting - echo to Out
					if( myStatusListener != null ) {
						myStatusListener.getStdIn().print( received );
					}
					else {
						System.out.print( received );
					}
				}
			}
		}
		catch( IOException e ) {
		}
  	}
	
	// '*' in the expected bytes matches any received byte
	private boolean ReceiveBufferEndsWith( byte[] bytes) {
		// Compares the last bytes.length received bytes with the pattern; when fewer bytes have
		// arrived than the pattern holds, it never matches.
		boolean ok = true;
		if( myReadBufferIndex < bytes.length ) {
			ok = false;
			return ok;
		}
		for( int i=0; i < bytes.length; i++ ) {
			if( bytes[i] != (byte)'*' && bytes[i] != myReadBuffer[myReadBufferIndex-bytes.length+i] ) {
				ok = false;
				break;
			}
		}
		return ok;
	}
	
	/**
	 * Runs after each appended byte. A pattern starting with '*' is matched against the tail of
	 * whatever has arrived, and only a full buffer ends it otherwise. A plain pattern must match
	 * the whole reply exactly, and an empty fail pattern never matches, because at least one byte
	 * has arrived.
	 */
	private boolean doProtocolCheck() {
		if( myExpectedSuccess[0] == (byte)'*' ) {
			if( ReceiveBufferEndsWith( myExpectedSuccess ) ) {
				// Keeps everything before the pattern plus the byte matched by the leading '*'.
				// Pattern "*OK" against buffer "V12OK" gives 5-3+1 = 3, so the value is "V12".
				myResponseValue = new String( myReadBuffer, 0, (myReadBufferIndex - myExpectedSuccess.length + 1) );
				return returnWith( RESPONSE_OK );
			}
		}
		else {
			// more bytes than either expected reply - response is unknown
			if( myReadBufferIndex > myExpectedFail.length && myReadBufferIndex > myExpectedSuccess.length ) {
				return returnWith( RESPONSE_UNKNOWN );
			}
			// expected fail received
			if( myReadBufferIndex == myExpectedFail.length && ReceiveBufferEndsWith( myExpectedFail ) ) {
				return returnWith( RESPONSE_FAIL );
			}
			// if expected success return success
			if( myReadBufferIndex == myExpectedSuccess.length && ReceiveBufferEndsWith( myExpectedSuccess ) ) {
				return returnWith( RESPONSE_OK );
			}
		}
		if( myReadBufferIndex >= myReadBuffer.length ) {
			return returnWith( RESPONSE_UNKNOWN );
		}
		return false;
	}

	/**
	 * Stores the result before clearing the flag and interrupting the sleeper, so waitFor reads a
	 * finished result.
	 */
	private boolean returnWith( int Response ) {
		myProtocolResponse = Response;
		myHandshaking = false;
		wakeMe.interrupt();
		return true;
	}
	
	/**
	 * Takes the low byte of the command plus all packet values, then inverts it. For command 0x01
	 * with an empty packet (only the last value is 0xFF), 1+255 = 256, which masks to 0 and
	 * inverts to 0xFF.
	 */
	private int calcCheckSum( int[] packet, int offset ) {
		int sum = 0;
		sum += offset;
		for( int i=0; i<packet.length; i++ ) {
			sum += packet[i];
		}
		sum &= 0xFF;
		sum ^= 0xFF;
		return sum;
	}
	
	/**
	 * Twelve zero values with the last one set to 0xFF, used for commands that carry no data.
	 */
	private int[] createEmptyPacket() {
		int[] packet = new int[PACKET_LENGTH];
		packet[PACKET_LENGTH-1] = 0xFF;
		return packet;
	}
	
	/**
	 * Discards bytes already waiting, so leftovers from an earlier reply cannot match the next
	 * handshake; read errors are ignored.
	 */
	private void clearBuffer() {
      try {
	    while( myInputStream.available() > 0 ) {
		  myInputStream.read();
        }
	  }
	  catch(Exception e) {}
	}
	
	/**
	 * Packet must hold at least PACKET_LENGTH values, and each value is cut to its low 8 bits.
	 */
	private byte[] createPacket( int Command, int[] Packet ) {
		int i;
		if( myPacketBuffer == null ) {
			myPacketBuffer = new byte[16];
		}
		byte[] buf = myPacketBuffer;
		buf[0] = (byte)STX;
		buf[1] = (byte)STX;
		buf[2] = (byte)Command;
		for( i=0; i < PACKET_LENGTH; i++ ) {
			buf[i+3] = (byte)Packet[i];
		}
		buf[15] = (byte)calcCheckSum( Packet, Command );
		return buf;
	}

	/**
	 * Sends without arming a handshake, so serialEvent treats any reply as ordinary output; write
	 * errors are only printed.
	 */
	private boolean sendPacket( int Command, int[] Packet ) {
		clearBuffer();
		byte[] buf = createPacket( Command, Packet );
		try {
    		myOuputStream.write( buf );
    		myOuputStream.flush();
		}
		catch(Exception e) {
			System.out.println( "Error Send Packet " + e.toString() );
		}
		return true;
	}
	
	public void sendCommand( int Command ) {
		if( sendPacket( Command, createEmptyPacket() ) ) {
		}
		else {
			System.out.println( "Error Sending Command" );
		}
	}

	// the handshake is armed before the packet goes, so a quick reply is not taken for program output
	public int sendCommand( int Command, String expectedResponse, String failResponse, int timeoutms ) {
		return sendCommand( Command, createEmptyPacket(), expectedResponse, failResponse, timeoutms );
	}

	/**
	 * Clears stale input before waitFor arms the handshake and writes the frame.
	 */
	private int sendCommand( int Command, int[] Packet, String expectedResponse, String failResponse, int timeoutms ) {
		clearBuffer();
		return waitFor( createPacket( Command, Packet ), expectedResponse, failResponse, timeoutms );
	}

	private void writePacket( int[] packet ) throws IOException {
		for( int j=0; j < packet.length; j++ )
			myOuputStream.write( packet[j] );
	}
	
	/**
	 * send may be null to wait for a reply without sending anything. Any interrupt ends the sleep
	 * early, so an interrupt from elsewhere returns TIMEOUT while the handshake is still armed.
	 */
	public int waitFor( byte[] send, String expectedResponse, String failResponse, int timeoutms ) {
		myExpectedFail = failResponse.getBytes();
		myExpectedSuccess = expectedResponse.getBytes();
		myHandshaking = true;
		myReadBufferIndex = 0;
		wakeMe = Thread.currentThread();
		if( send != null ) {
			try {
				myOuputStream.write( send );
			}
			catch (Exception e) {
				myHandshaking = false;
				return RESPONSE_UNKNOWN;
			}
		}

		// sleep until the serial event thread interrupts with a response, or time out
		try {
			Thread.sleep( timeoutms );

		} catch (InterruptedException e) {
		}
		synchronized( this ) {
			if( myHandshaking ) {
				myHandshaking = false;
				return RESPONSE_TIMEOUT;
			}
		}
		return myProtocolResponse;
	}
	
	public void quit() {
		killMe.interrupt();
	}
	
	/**
	 * Parks this thread until quit interrupts it; quit needs run to have started, because killMe
	 * is set here.
	 */
	public void run() {
	    killMe = Thread.currentThread();
		try {
			while( true ) {
				Thread.sleep( 20000 );
			}
		} catch (InterruptedException e) {
		}
	}
	
	/**
	 * Waits up to 10 seconds for "OK". With an empty fail pattern, a third byte gives UNKNOWN, and
	 * every non-OK result returns false.
	 */
	private boolean commandErase() {
		System.out.print( "Erasing Device..." );
		if( sendCommand( uVM_BOOTLOADER_ERASEDEVICE, "OK", "", 10000 ) == RESPONSE_OK ) {
			System.out.println( "Erased Ok!" );
			return true;
		}
		else {
			System.out.println( "Device failed to respond. Check device is in bootmode" );
			return false;
		}
    }
	
	/**
	 * Reads one byte per character up to a newline and returns the name without that newline.
	 */
	private String getDevice( InputStream fin ) throws IOException {
	       // Get Device ..
        char[] device = new char[10];
        char next = (char)fin.read();
        int pos;
        for( pos = 0; next != '\n'; pos++ ) {
          device[pos] = next;
          next = (char)fin.read();
        }
        return new String( device, 0, pos );
	}

	/**
	 * Only 18F devices are erased before programming; for 16F devices this does nothing.
	 */
	private void eraseDevice( boolean is18FDevice ) throws Exception {
	    if( is18FDevice ) {
          	userMsg("Erasing Device...", 5, 0, 0);
          	if(!commandErase() ) {
            	throw new Exception("Error Erasing Device");
          	}
        }
	}
	
	/**
	 * Console-only message, dropped when a listener is attached.
	 */
	private void userMsg( String msg ) {
		if( myStatusListener == null ) System.out.println( msg );
	}

	private void userMsg( String msg, int status, int packet, int packetCount ) {
		if( myStatusListener != null ) myStatusListener.programmingStatus(status, msg, packet, packetCount);
		else System.out.println( msg );
	}
	
	/**
	 * The listener gets status 5 on packets 0, 10, 20 and so on; the console shows a 1-based
	 * count, redrawn in place with a carriage return.
	 */
	private void updateProgrammingStatus( int packet, int packetCount ) {
		if( myStatusListener != null ) {
			// Call back every 10 packets
			if( packet%10 == 0 ) myStatusListener.programmingStatus(5, "Uploading...", packet, packetCount);
		}
		else {
			System.out.print ("\r");
            System.out.print (packet+1);
            System.out.print (" of ");
            System.out.print (packetCount);
            System.out.print ("    ");
		}
	}
	
	/**
	 * Any result other than OK, including a 50 ms timeout, returns false.
	 */
	private boolean attemptBootReconnect() {
        if( this.sendCommand( uVM_BOOTLOADER_BOOTMODE, "OK", "NO", 50 ) == RESPONSE_OK ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Each attempt waits 50 ms, and FAIL, TIMEOUT and UNKNOWN all count as failures. Success on
	 * the third try leaves retry at 2 after printing "retry..." and then "."; ten failures throw.
	 */
	public void sendPacket( int[] packet ) throws Exception {
		int retry = 0;
		while( retry < 10 ) {
			if( sendCommand( uVM_BOOTLOADER_WRITE, packet, "OK", "NO", 50 ) == RESPONSE_OK ) break;
			retry++;
			if( retry==1 ) userMsg("retry...");
			else 		   userMsg(".");
			
		}
		if (retry==10 ) throw new Exception("Retry Timeout Error programming device"); 
	}
	
	/**
	 * Fills the given array in place with the next 12 bytes and returns that same array.
	 */
	private int[] getPacket( InputStream fin, int[] packet ) throws IOException {
		for ( int p=0; p<PACKET_LENGTH; p++ ) {
            packet[p] = fin.read();
        }
        return packet;
	}
	
	/**
	 * Header: a version byte and a build byte, then a newline-ended device name unless the header
	 * is version 1 build 0, then a big-endian packet count. Count bytes 0x01 and 0x2C give 256*1 +
	 * 44 = 300; Java evaluates the reads left to right, so the high byte comes first.
	 */
	private int getPacketCountUVM( InputStream fin ) throws IOException {
		int version = fin.read();
        int build = fin.read();
        String device = "uVM-877A";
        if( version != 1 || build != 0 ) {
        	device = getDevice( fin );
    	}
		int packetCount = 256 * fin.read() + fin.read();
		if( myStatusListener == null ) {
			userMsg("Version "+ String.valueOf(version) );
			userMsg("Build "+ String.valueOf(build) );
			userMsg("Device "+ String.valueOf(device) );
			userMsg("PacketCount "+ String.valueOf(packetCount) );
		}
		return packetCount;
		
	}
	
	/**
	 * Packets are read from the current stream position, so this must run right after the header
	 * is consumed; one array is reused for every packet.
	 */
	private void programUVMDevice( InputStream fin, int packetCount ) throws Exception {
		
		int[] packet = new int[12];
		myProgramming = true;
		for ( int i=0; i<packetCount; i++ ) {
            packet = getPacket( fin, packet );
            updateProgrammingStatus( i, packetCount );
          	sendPacket( packet );
        }
        myProgramming = false;
	}
	
	/**
	 * Runs header, then erase, then packets. Any exception at any step returns false with status
	 * 4; the start message uses status 1 and success uses status 2.
	 */
	public boolean writeFile(String filename, boolean is18FDevice) {
		
		userMsg("Uploading to Device... " + filename, 1, 0, 0);
        try {
          FileInputStream fin = new FileInputStream( filename );
          int packetCount = getPacketCountUVM( fin );
          eraseDevice( is18FDevice );
          programUVMDevice( fin, packetCount );
        }
        catch(Exception e ) {
          userMsg("Error uploading to device: " + e.toString(), 4, 0, 0 );
          return false;
        }
        userMsg("Upload Successful", 2, 0, 0);
        return true;

	}
	
	/**
	 * Same sequence as the file overload, reading from the caller's stream, which it does not
	 * close.
	 */
	public boolean writeFile(InputStream fin, boolean is18FDevice) {
		
		userMsg("Programming Device... ", 1, 0, 0);
        try {
          int packetCount = getPacketCountUVM( fin );
          eraseDevice( is18FDevice );
          programUVMDevice( fin, packetCount );
        }
        catch(Exception e ) {
          userMsg("Error programming device: " + e.toString(), 4, 0, 0 );
          return false;
        }
        userMsg("Programming Successful", 2, 0, 0);
        return true;

	}

	
}
