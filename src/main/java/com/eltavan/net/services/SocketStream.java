/*
 * Logs incoming client bytes to the console. It also publishes the connection's output stream in
 * the static callback, so other code can write to the client until a close event clears it. Both
 * constructors set receiveConnectionEvent, including the per-connection instances built by
 * createService.
 */
package com.eltavan.net.services;

import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.net.SocketService;

import java.io.InputStream;
import java.io.OutputStream;

public class SocketStream extends SocketService
                          implements SerialPortListener {

   /**
    * Static, so every instance shares it; the most recent event's stream replaces any earlier one.
    */
   public static OutputStream callback;

   public SocketStream() {
      super.receiveConnectionEvent  = true;
   }

   public SocketStream(int port) {
      super(port);
      super.receiveConnectionEvent  = true;
   }

   public SerialPortListener createService() {
      return new SocketStream();
   }

   public void serialEvent( SerialPortEvent serialEvent ) {
      System.out.println("serialEvent Arrived!");
      SerialPort s = (SerialPort) serialEvent.getSource();
      OutputStream os = s.getOutputStream();
      InputStream in = s.getInputStream();
      callback = os;

      // Data available
      if ( ( serialEvent.getEventType() & 2 ) != 0 ) {
         System.out.println("Data Arrived!");
         try {
            // Reads exactly the bytes available now and prints them decoded with the platform
            // default charset.
            byte[] request = new byte[ in.available() ];
            in.read( request );
            System.out.print( new String( request ) );
         }
         catch( Exception ioe ) {
         }
      }
      // Client closed the connection
      if ( ( serialEvent.getEventType() & 4 ) != 0 ) {
              System.out.println("Client Closed Socket!");
              try {
                   callback = null;
                   os.close();
              }
              catch( Exception e ) {
              }
      }
   }
  
}
