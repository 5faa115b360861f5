/*
 * Takes bytes sent by a socket client and writes them in order into the mounted EEPROM, starting
 * at address 0. Each data event drains what is waiting on the input and replies with a two-byte
 * running count, so the client can pace its upload. The fields address and writing carry the
 * upload across events. A close event clears writing, so the next upload starts again at 0. The
 * private helpers compare buffers, dump the first 64 bytes, or checksum everything written so far.
 */
package com.eltavan.net.services;

import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.driver.eeprom.microchip.EE24LC256;
import com.eltavan.net.SocketService;
import com.eltavan.net.fileio.EEPROMDisk;
import com.eltavan.net.protocol.CheckSum;

import java.io.InputStream;
import java.io.OutputStream;

public class EEPROMProgrammerService extends SocketService
                                   implements SerialPortListener {

   /**
    * Next EEPROM address to write, which is also the number of bytes written in this upload; the
    * reply and getCheckSum both use it.
    */
   int address;
   /**
    * True from the first data event until the close event; while it is false, the next writeEEPROM
    * resets address to 0.
    */
   boolean writing;

   public EEPROMProgrammerService() {
   }

   public EEPROMProgrammerService(int port) {
      super( port );
   }

   /**
    * Each new instance starts with address 0 and writing false, so per-connection state is not
    * carried over from the listener instance.
    */
   public SerialPortListener createService() {
      return new EEPROMProgrammerService();
   }

   /**
    * Arrays of different lengths fail at once; otherwise the first differing byte fails, e.g.
    * {1,2} against {1,3} fails at index 1.
    */
   private void validate( byte[] test1, byte[] test2 ) {
     boolean result = test1.length == test2.length;
      if ( result ) {
         for( int i = 0, len = test2.length; i < len; i++ ) {
            if ( test1[ i ] != test2[ i ] ) {
               result = false;
               break;
            }
         }
      }

      if ( result ) {
         System.out.println( "validate OK" );
      }
      else {
         System.out.println( "validate FAIL" );
      }
   }

   private void printEEPROM( EE24LC256 eeprom ) {
      byte[] b = new byte[ 64 ];

      // Reads from address 0 whatever the upload position, then prints each byte twice: raw
      // through System.out.write and as a signed decimal.
      eeprom.read( 0, b, 64 );
      for( int i = 0; i < 64; i++ ) {
         System.out.print( "\r\n ee(" );
         System.out.print( i );
         System.out.print( ") = " );
         System.out.write( b[ i ] );
         System.out.print( "  " );
         System.out.print( b[ i ] );
      }
      b = null;
   }

   /**
    * Returns false if reading or writing throws; address then still counts the bytes written
    * before the failure.
    */
   private boolean writeEEPROM( InputStream in ) {
      try {
         if ( !writing ) {
             writing = true;
             address = 0;
         }
         System.out.println("EEPROM Data Arrived!");
         byte[] readBytes = new byte[ 64 ];
         EE24LC256 eeprom = EEPROMDisk.getMountedEEPROM();

         // This is called multiple times whilst a whole file is being
         // sent to the Service.
         while ( in.available() > 0 ) {
            int chars = in.read( readBytes );
            // With 100 bytes waiting and address 0, this writes 64 bytes at 0, then 36 bytes at
            // 64, leaving address at 100.
            eeprom.write( address, readBytes, chars );              
            address += chars;
         }
         return true;
      }
      catch( Exception ioe ) {
      }
      return false;
   }

   /**
    * Opens its own EE24LC256 rather than the mounted one and reads back bytes 0 to address-1 in
    * pieces of up to 100. For address 250 the pieces are 100, 100 and 50. Any exception gives -1.
    */
   private int getCheckSum() {
      EE24LC256 eeprom = new EE24LC256( (byte) 0 );
      try {
         eeprom.start();
         CheckSum checkSum = new CheckSum();
         byte[] readBytes = new byte[ 100 ];
         int remaining = address;
         int cursor = 0;
         int readRequest;

         while( remaining > 0 ) {
            readRequest = Math.min( remaining, readBytes.length );
            eeprom.read( cursor, readBytes, readRequest );
            checkSum.putBytes( readBytes, readRequest );
            cursor += readRequest;
            remaining -= readRequest;
         }      

         eeprom.stop();
         return checkSum.getCheckSum();
      }
      catch( Exception e ) {
      }
      return -1;
   }
    
   public void serialEvent( SerialPortEvent serialEvent ) {
      System.out.println("serialEvent Arrived!");
      SerialPort s = (SerialPort) serialEvent.getSource();
      OutputStream out = s.getOutputStream();

      InputStream in = s.getInputStream();

      // Data available
      if ( ( serialEvent.getEventType() & 2 ) != 0 ) {
         try {
            writeEEPROM( in );   

            // Reply with the number of bytes written so far, high byte first
            out.write( address >> 8 & 0xFF );
            out.write( address & 0xFF );

            out.flush();
         }
         catch( Exception ioe ) {
         }
      }

      // Client closed the connection
      if ( ( serialEvent.getEventType() & 4 ) != 0 ) {
          System.out.println("Client Closed Socket!");
          writing = false;
          try {
              out.close();
          }
          catch( Exception e ) {
          }

      }
   }
  
}
