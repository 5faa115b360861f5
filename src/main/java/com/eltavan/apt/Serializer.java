/*
 * Reads and writes bytes and little-endian 16-bit values at one cursor in a fixed byte array, then
 * frames the written bytes onto a stream. Reads and writes both advance the same pos.
 */
package com.eltavan.apt;

import java.io.OutputStream;

public class Serializer {
   private byte[] buffer;
   int pos;
   
   /**
    * Wraps the given array and starts the cursor at pos, so a received packet can be read from an
    * offset.
    */
   public Serializer( byte[] buf , int pos ) {
      buffer = buf;
      this.pos = pos;
   }
   
   public Serializer( int packetSize ) {
      buffer = new byte[packetSize];
      pos = 0;
   }
   
   /**
    * Stores only the low 16 bits, low byte first: 0x1234 is written as 0x34 and then 0x12.
    */
   public void writeInt( int data ) {
      buffer[ pos++ ] = (byte)( data & 0xff );
      buffer[ pos++ ] = (byte)( ( data >> 8 ) & 0xff );
   }
   
   public int readInt() {
      int val = ( int ) ( buffer[ pos++ ] & 0xff );
      // Each byte is masked to unsigned, so the result is in the range 0..65535.
      val |= ( int ) ( ( buffer[ pos++ ] & 0xff ) << 8 ); 
      return val;
   }
   
   public void writeByte( byte data ) {
      buffer[ pos++ ] = data;
   }
   
   public byte readByte() {
      return buffer[ pos++ ];
   }

   public void transmit( byte commandId, byte serializerId, OutputStream out ) {
      try {
         // write(int) sends only the low 8 bits, so the length byte wraps once pos + 3 exceeds
         // 255.
         out.write( pos + 3 );  // size + commandId and id
         
         out.write( commandId );
         out.write( serializerId );
         out.write( buffer , 0 , pos );
      } catch ( Exception ioe ) {
         
      }
   }
}
