/*
 * Parses an HTTP request from at most its first 50 bytes by plain byte searches. The request path
 * and query parameters are cut from that buffer; anything past it is never seen.
 */
package com.eltavan.net.services;

import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

public class RequestImpl implements HttpServletRequest {
   /**
    * Stays null if reading in the constructor throws.
    */
   private byte[] buffer;

   public RequestImpl( InputStream in ) {
      try {
          // Takes only bytes already available, capped at 50.
          int len = Math.min( in.available(),50 );
          byte[] buffer = new byte[ len ]; 
          in.read( buffer );
          this.buffer = buffer;
      }
      catch( Exception e ) {
      }
   }

   public RequestImpl( byte[] buffer ) {
      this.buffer = buffer;
   }

   /**  A simple pattern search routine, note the first character in the pattern
    *   is checked first, then the entire pattern is matched.
    */
   int find( int start, String str ) {
      byte[] localBuf = buffer;
      int firstChar = str.charAt( 0 );
      findX: for (int i = start, max = localBuf.length - str.length(); i < max; i++) {
         if ( localBuf[ i ] == firstChar ) {
            if ( str.length() == 1 ) {
               return i;
            }
            int currPatternChar = 1;
            do {
               // A mismatch abandons this candidate and resumes the outer scan at the next
               // position.
               if ( localBuf[ currPatternChar + i ] != str.charAt( currPatternChar ) ) continue findX;
            } while( ( ++currPatternChar ) != str.length() );
            return i;
         }
      }
      return -1;   
   }

   /**  Returns the position of the first byte matching either delimiter,
    *   or -1 if there is none.
    */
   int find( int start, byte delim1, byte delim2 ) {
      byte[] localbuf = buffer;
      for (int i = start, max = localbuf.length; i < max; i++) {
         byte c = localbuf[ i ];
         if ( ( c == delim1 ) || ( c == delim2 ) ) {
            return i;
         }
      }
      return -1;   
   }

   /**
    * For "GET /a.gif HTTP/1.1" index is 4 and the space is at 10, giving "/a.gif". Without "GET ",
    * find gives -1, so copying starts at 3.
    */
   public String getRequestURI() {
      int index = find( 0, "GET " ) + 4; //get line
      int lastChar = find( index, (byte) ' ', (byte) '?' );
      // With no space or '?' in the buffer, the path runs to the buffer end.
      if ( lastChar == -1 ) lastChar = buffer.length;
      byte[] b = new byte[ lastChar - index ];
      System.arraycopy( buffer, index, b, 0, b.length );
      String find = new String( b );
      return find;
   }      

   /**
    * Accepts a match only when it is preceded by '&' or '?' and followed by '='. The value runs to
    * the next space or '&'. In "GET /x?id=7&n=2 ", asking for "n" returns "2". Other matches retry
    * one byte further.
    */
   public String getParameter( String ch ) {
      int chlen = ch.length();
      int firstCharPos = 0;
      while( true ) {
         int kick = find( firstCharPos, ch );
         if ( kick == -1 ) return null;
         byte prevChar = buffer[ kick - 1 ];
         byte nextChar = buffer[ kick + chlen ];
         if ( (nextChar == (byte) '=' ) ) {
            if ( ( prevChar == (byte) '&' ) || ( prevChar == (byte) '?') ) {
              int lastChar = find( kick + chlen + 1, (byte) ' ', (byte) '&' );
              if ( lastChar == -1 ) lastChar = buffer.length;
              byte[] b = new byte[ lastChar - (kick + chlen + 1) ];
              System.arraycopy( buffer, kick + chlen + 1, b, 0, b.length );
              String ansStr = new String( b );
              return ansStr;
            }
         }                  
         firstCharPos = kick + 1;
      }
   }
}
