/*
 * Runs a certificate-gated install over a serial port, passing blocks from the device through an
 * assimilator session. The constructor prints the certificate inspection, starts a session and
 * opens the named port, and leaves running set only when every step succeeds. After "GO" is sent,
 * serialEvent collects length-prefixed blocks; three-byte blocks are printed, and any other block
 * goes to the session, whose reply is written back to the port. The started thread only waits
 * until a null reply or an error clears running, then closes the port.
 */
package com.eltavan.dev.uvmp;

import com.eltavan.dev.ide.dev.pluginAPI.StatusListener;
import com.eltavan.dev.uvmp.assimilatorService.AssimilatorProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.TooManyListenersException;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

public class EltavanOSProgrammer extends Thread implements SerialPortEventListener {

  private static final int STATE_READING_SECRETKEY = 0;
  private static final int STATE_READING_ENCODEDKEY = 1;
  private static final int STATE_TRANSMITTING_PACKET = 2;

  SerialPort serialPort;
  InputStream  myInputStream;
  OutputStream myOutputStream;
  
  byte[] secretKey;
  byte[] encodedKey;
  byte[] readNextBuffer;
  byte[] encodedBootloader;
  private int state = STATE_READING_SECRETKEY;
  private int remainingBytes;
  private int offset;
  byte[] writingBlock;
  int writeOffset;
  
  private EltavanAssimilator provider;
  int sessionId;
  
  private boolean running = true;
  private boolean isFirst = true;
  private PrintStream reportOut = System.out;
  private StatusListener statusOut;


/**
 * Uses a new proxy for each call and needs no port or session; the bytes are converted with the
 * platform default charset in both directions.
 */
public static String inspectCertificate( String certificate ) {
	EltavanAssimilator provider = new AssimilatorProxy();
	return new String( provider.inspectCertificate(certificate.getBytes()) );
  }

  
/**
 * With a null listener, all output goes to System.out and no progress callbacks are made.
 */
public EltavanOSProgrammer(String com, int baud, String certificate, StatusListener st ) {

	if( st!=null ) {
	  reportOut = st.getConsole();
	  statusOut = st;
	}

	provider = new AssimilatorProxy();

    reportOut.println( "Inspecting certificate : " + certificate );
    reportOut.println( new String(provider.inspectCertificate(certificate.getBytes()))  );
    reportOut.println( "" );
    
    // Inspection-only mode: it returns before beginSession, and because running is false, run()
    // ends at once.
    if( "".equals(com) && baud==-1 ) {
      running = false;
      return;
    }

    reportOut.print( "Verifying certificate..." );
    sessionId = provider.beginSession( certificate.getBytes() );
    // Only -3, -2 and -1 are treated as failures; any other value is kept as the session id for
    // later transactions.
    switch( sessionId ) {
      case -3:
        reportOut.println( "Failed" );
        reportOut.println( "Error creating session: Unknown error verifying certificate" );
        running = false;
        return;
      case -2:
        reportOut.println( "Failed" );
        reportOut.println( "Error creating session: No remaining credits on certificate" );
        running = false;
        return;
      case -1:
        reportOut.println( "Failed" );
        reportOut.println( "Error creating session: Invalid certificate" );
        running = false;
        return;
      default:
        reportOut.println( "OK" );
    }

    // This is false when no serial port has this exact name or when opening or configuring the
    // port fails.
    running = createSerialPort( com, baud );
  }


  /**
   * A null reply ends the session: its message is reported (as status 5 at 10 of 10 when a
   * listener exists) and running is cleared so run() closes the port. Any exception, including a
   * failed write, also clears running.
   */
  private void handleTransaction( byte[] sessionData ) {
    try {
      OutputStream out = serialPort.getOutputStream();
      byte[] transmitData = provider.sessionTransaction( sessionId, sessionData );
      if( transmitData==null ) {
		  if( statusOut!=null )
		  	  statusOut.programmingStatus(5, provider.getMessage(sessionId), 10, 10);
		  else
  	        reportOut.println( "\r\n" + provider.getMessage(sessionId) );
        running = false;
      }
      else {
        out.write( transmitData );
      }
    }
    catch( Exception e ) {
      reportOut.println( "\r\nError during transaction - " + e.toString() );
      running = false;
    }
  }


  /**
   * Lengths are compared first, so the loop only indexes within both arrays; two empty arrays are
   * equal.
   */
  private boolean arrayEqual( byte[] a, byte[] b ) {
      if( a.length != b.length )
        return false;
      for( int i=0; i<a.length; i++ ) {
        if( a[i] != b[i] )
          return false;
      }
      return true;
  }
  
  /**
   * Progress values: max starts at 40 and is raised whenever current passes it, so current never
   * exceeds max. At the 45th counted block, both are 45.
   */
  int max=40;
  int current=0;
  
  /**
   * A block may arrive split across several events, so remainingBytes, offset and readNextBuffer
   * persist between calls, and a partly read block resumes on the next DATA_AVAILABLE event.
   */
  public void serialEvent( SerialPortEvent event ) {
    if( event.getEventType() != SerialPortEvent.DATA_AVAILABLE )
      return;

    byte[] receivedBytes = (byte[])null;
    
    try {
      while( myInputStream.available() > 0 ) {
        // each block starts with a length byte
        if( remainingBytes==0 ) {
          // The length byte is 0 to 255. A zero length makes an empty block that is complete at
          // once and is still passed to handleTransaction.
          remainingBytes = myInputStream.read();
          readNextBuffer = new byte[remainingBytes];
          offset = 0;
        }
        
        int bytesRead = myInputStream.read( readNextBuffer, offset, remainingBytes );
        offset += bytesRead;
        remainingBytes -= bytesRead;
        
        if( remainingBytes==0 ) {
          if( readNextBuffer.length==3 )
            reportOut.print( new String(readNextBuffer) );
          else {
          	// The first non-text block only announces the install; each later block advances the
          	// progress count.
          	if( isFirst ) {
          	  if( statusOut!=null )
          	  	  statusOut.programmingStatus(1, "Installing EltavanOS...", 1, max);
          	  else
                  reportOut.println( "Installing EltavanOS..." );
          	  isFirst = false;
          	}
          	else 
          	{
          		current ++;
          		if(current>max) max=current;
          		if( statusOut!=null )
      	  	        statusOut.programmingStatus(5, "Installing EltavanOS...", current, max);
          		else
	  	            reportOut.print( "." );
          	}
            handleTransaction( readNextBuffer );
          }
        }
      }
    }
    catch( IOException e ) {
    }
  }


    /**
     * Configures 8 data bits, 1 stop bit and no parity at the given speed. At the first failing
     * step, it prints a reason and returns false.
     */
    private boolean initialiseSerialPort( CommPortIdentifier portId, String arg, int speed ) {
		reportOut.print( "Opening port..." );  
        // open serial port as "uvmp", waiting up to 2 seconds
        try {
          serialPort = (SerialPort)portId.open("uvmp", 2000);
        }
        catch( PortInUseException e ) {
          reportOut.println( "Port already in use" );
          return false;
        }
		reportOut.println( "Success" );
		
		reportOut.print( "Setting Baud rate to " + String.valueOf(speed)  + " ..." );  
        try {
          serialPort.setSerialPortParams(speed,
		          SerialPort.DATABITS_8,
		          SerialPort.STOPBITS_1,
		          SerialPort.PARITY_NONE);
        }
        catch( UnsupportedCommOperationException e ) {
          reportOut.println( "Unsupported baud rate" );
          return false;
        }
		reportOut.println( "Success" );
		
		
        try {
          serialPort.addEventListener( this );
        }
        catch( TooManyListenersException e ) {
		  reportOut.println("Unknown error - Too many Listeners");  
			return false;
        }
		
        serialPort.notifyOnDataAvailable(true);
		
		try {
		  myInputStream = serialPort.getInputStream();
		  myOutputStream = serialPort.getOutputStream();
		  Thread.sleep(1000);
		  myOutputStream.write("GO".getBytes());
		}
		catch (Exception e) {
		  reportOut.println("Error getting inputstream - "+ e.toString());
		  return false;
		}
		return true;
    }
    
	/**
	 * Checks only serial-type ports, comparing names exactly, and initialises the first match. It
	 * returns false when none matches.
	 */
	private boolean createSerialPort( String arg, int speed ) {
    // find the requested serial port
        Enumeration portList = CommPortIdentifier.getPortIdentifiers();
        CommPortIdentifier portId;

        String findPort = arg;
		reportOut.println( "Searching available Serial COM ports for " + findPort );
        while (portList.hasMoreElements()) {
          portId = (CommPortIdentifier) portList.nextElement();
          if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
            String portFound = portId.getName();
			if( portFound.equals(findPort) ) {
 			  reportOut.println( findPort + " found ..." );
 			  return initialiseSerialPort( portId, arg, speed );
			}
		  }
        }
        return false;
    }


  public void run() {
    while( running ) {
      try {
        Thread.sleep( 100 );
      }
      catch( Exception e ) {
      }
    }
     // serialPort is still null when the constructor stopped before opening a port.
     if( serialPort != null )
       serialPort.close();
  }


  public static void main( String[] args ) {
    // Takes the certificate text from the first argument and uses COM1 at 115200 baud; all setup
    // happens in the constructor, before the thread starts.
    Thread t = new EltavanOSProgrammer( "COM1", 115200, args[0], null  );
    t.start();
  }
}
