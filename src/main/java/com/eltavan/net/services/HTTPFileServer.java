/*
 * Answers each HTTP connection with one file from the EEPROM disk drive. The request path is
 * parsed from at most 50 bytes of input and looked up with seekFile. On a match, sendFile writes a
 * 200 status line, Content-Length, Content-Type, then the body in chunks. On no match nothing is
 * written. In both cases the connection is then closed. Every I/O error is swallowed.
 */
package com.eltavan.net.services;

import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.net.Socket;
import com.eltavan.net.SocketService;
import com.eltavan.net.fileio.EEPROMDisk;

import java.io.OutputStream;

public class HTTPFileServer extends SocketService
                          implements SerialPortListener {

   /**
    * Largest piece read from the disk and written per call; it bounds the size of each sector
    * buffer.
    */
   private static final int MAX_RESOURCE_CHUNK_SIZE = 800; 

   public HTTPFileServer(int port) {
      super( port );
   }

   HTTPFileServer(){};

   public SerialPortListener createService() {
      return new HTTPFileServer();
   }
  
   /**
    * Type 1 maps to image/gif; every other value, including unknown ones, maps to text/html.
    */
   private byte[] getContentType( int fileType ) {
      String type;
      switch( fileType ) {
         case 1 : {
             type = "image/gif";
             break;
         }
         default: {
             type = "text/html";
         }
      } 
      return  type. getBytes();
   }

   /**
    * Relies on seekFile having positioned the shared drive, whose fileSize and fileType it then
    * reads. A 2000-byte file goes out as 800, 800 and then 400 bytes.
    */
   private void sendFile( OutputStream kick ) {
      EEPROMDisk edisk = EEPROMDisk.getDiskDrive();
      int offset = 0;

      try {
         int remaining = edisk.fileSize;
         kick.write( "HTTP/1.1 200 OK\r\n" . getBytes() );
         kick.write( "Content-Length: " . getBytes() );
         kick.write( String.valueOf( remaining ). getBytes() );
         kick.write( "\r\n" . getBytes() );
         kick.write("Content-Type: " . getBytes() );
         kick.write( getContentType( edisk.fileType ) );
         kick.write("\r\n\r\n" . getBytes() );

         // Send file in chunks
         while( remaining > MAX_RESOURCE_CHUNK_SIZE ) {
            kick.write( edisk.getSector( offset, MAX_RESOURCE_CHUNK_SIZE ) );
            offset += MAX_RESOURCE_CHUNK_SIZE;
            remaining -= MAX_RESOURCE_CHUNK_SIZE;
         }
         kick.write( edisk.getSector( offset, remaining ) );
      }
      catch( Exception ioe ) {
      }
   }

   public void serialEvent( SerialPortEvent serialEvent ) {
      Socket serialPort  = (Socket) serialEvent.getSource();
      RequestImpl request = new RequestImpl( serialPort.getInputStream() );
      OutputStream kick = serialPort.getOutputStream();

      try {
        EEPROMDisk edisk = EEPROMDisk.getDiskDrive();

        // When the path is not found, no status line is sent; the client only sees the connection
        // close.
        if ( edisk.seekFile( request.getRequestURI() ) ) {
           sendFile( kick );
        }
      } 
      catch( Exception ioe ) {
      }

      try {
        kick.close();
      }
      catch( Exception e ) {
      }
      System.gc();

   }



}
