/*
 * The event type is not stored in the event; each call asks the source port, so the answer
 * reflects the port's state at the time of the call.
 */
package com.eltavan.apt;

public class SerialPortEvent extends EventObject {
   public static final byte CONNECTION_ESTABLISHED  = 0x01;
   public static final byte DATA_AVAILABLE          = 0x02;
   public static final byte CLOSE_INITIATED         = 0x04;
   
   public SerialPortEvent() {
      super();
   }
   
   public SerialPortEvent( SerialPort source ) {
      super( source );
   }
   
   public int getEventType() {
      // The source must be a SerialPort, or this cast throws ClassCastException.
      return ( ( SerialPort ) mySource ).getEventType();
   }
   
   public Object getSource() {
      return mySource;
   }
}
