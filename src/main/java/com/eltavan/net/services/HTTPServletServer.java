/*
 * Serves HTTP requests that arrive on a socket-backed serial connection. Each request is answered
 * from an EEPROM disk file, a named flash resource, a registered HttpServlet, or a generated home
 * page that links every registered servlet. serialEvent drives each request: it parses the input
 * into a RequestImpl, wraps the output in a Response, and uses the disk when seekFile matches the
 * URI, otherwise sendServlet. createService hands out instances that share the URL table and disk
 * but keep the home page text as it stands at that moment. Bodies are written in fixed-size
 * chunks, and a declared Content-Length is met by padding with spaces on close.
 */
package com.eltavan.net.services;

import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.io.FlashRAW16InputStream;
import com.eltavan.net.Socket;
import com.eltavan.net.SocketService;
import com.eltavan.net.fileio.EEPROMDisk;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Hashtable;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletResponse;

public class HTTPServletServer extends SocketService
                              implements SerialPortListener {

   /**
    * Largest piece read from disk or flash and written in one call, used by sendFile and
    * sendResource.
    */
   private static final int MAX_RESOURCE_CHUNK_SIZE = 800; 
   /**
    * ResponseWriter splits strings of at least this many chars into writes of this size.
    */
   private static final int MAX_CHUNK_SIZE = 100; 

   /**
    * Maps a URL to either a String flash resource name or an HttpServlet; sendServlet dispatches
    * on which type it finds.
    */
   Hashtable servlets;
   HttpServlet servlet;
   /**
    * Starts as one space, so after the first add(HttpServlet, url) that space trails the first
    * link.
    */
   String homePage = " ";
   EEPROMDisk serverDiskDrive;
   /**
    * Per-request state set by serialEvent and read by sendServlet, which hands both to doGet;
    * cleared after each request.
    */
   RequestImpl request;
   Response response;

   public HTTPServletServer(int port, EEPROMDisk serverDiskDrive) {
      super( port );
      servlets = new Hashtable();
      this.serverDiskDrive = serverDiskDrive;
   }

   /**
    * Used by createService: the Hashtable is the same object, so later add calls are seen by both
    * instances, while homePage stays the string held at creation.
    */
   HTTPServletServer( Hashtable servlets, String homePage, EEPROMDisk serverDiskDrive) {
      this.servlets = servlets;
      this.homePage = homePage;
      this.serverDiskDrive = serverDiskDrive;
   }

   HTTPServletServer(HttpServlet servlet){
      this.servlet = servlet;
   };

   public SerialPortListener createService() {
      return new HTTPServletServer( servlets, homePage, serverDiskDrive);
   }

   /**
    * Flash resources get no link on the home page, unlike servlets.
    */
   public void add( String resource, String url ) {
      servlets.put( url, resource );
   }
  
   public void add( HttpServlet servlet, String url ) {
      this.servlet = servlet;
      servlets.put( url, servlet );
      // Each new link goes in front of the earlier ones: adding /a then /b gives the /b paragraph,
      // then /a, then the initial space.
      String str = new StringBuffer( "<p><a href=\"" )
                  .append( url )
                  .append( "\">" )
                  .append( url )
                  .append( "</a></p>" )
                  . toString();
      if (  homePage != null ) {
           str = new StringBuffer( str )
                   .append( homePage ) . toString();
      }             
      homePage = str;
   }

   /**
    * print(String) and print(int) write straight to the stream, bypassing the PrintWriter buffer,
    * while len tracks how many chars are still owed to the announced Content-Length.
    */
   static class ResponseWriter extends PrintWriter {
      /**
       * Chars still owed: set by setSize, reduced by each print(String), and made up with spaces
       * by close.
       */
      int len;
      OutputStream serialOut;
      boolean closed;
      final HTTPServletServer owner;

      ResponseWriter( HTTPServletServer owner, OutputStream out ) {
          super( out, true ); // println sends its line end after the text print wrote
          this.owner = owner;
          this.serialOut = out;
      }

      /**
       * Writes the decimal digits directly and leaves len unchanged.
       */
      public void print( int i ) {
         try {
            serialOut.write( String.valueOf( i ) . getBytes() );
         }
         catch( Exception e ) {
         }
      }

      public void print( String s ) {
         // This local shadows the len field, which is reduced once below by the full length.
         int len = s.length();
         int pos = 0;
         this.len -= len;
         
         // Strings shorter than MAX_CHUNK_SIZE go out through getBytes; longer ones have each char
         // narrowed to its low byte.
         if ( len >= MAX_CHUNK_SIZE ) {
            byte[] data;
            
            // E.g. 250 chars: two 100-byte writes here, then 50 bytes after the loop; exactly 100
            // chars skips the loop and writes one 100-byte block.
            while( len > MAX_CHUNK_SIZE ) {
               data = new byte[ MAX_CHUNK_SIZE ];
               for( int i = 0; i < MAX_CHUNK_SIZE; i++ ) {
                  data[ i ] = (byte) s.charAt( pos++ );
               }
               // A failed write is ignored and the remaining chunks are still attempted.
               try {
                  serialOut.write( data );
               }
               catch( Exception e ) {
               }
               len -= MAX_CHUNK_SIZE;
            }
            data = new byte[ len ];
            for( int i = 0; i < len; i++ ) {
               data[ i ] = (byte) s.charAt( pos++ );
            }
            try {
               serialOut.write( data, 0, len );
            }
            catch( Exception e ) {
            }
         }
         else {
            try {
               serialOut.write( s . getBytes() );
            }
            catch( Exception e ) {
            }
         }
      }

      protected void setSize( int echo_cntent_length ) {
          len = echo_cntent_length; 
      }

      /**
       * E.g. len 45 writes 20, 20, then 5 spaces; len is then zero, so a repeated close adds no
       * padding.
       */
      public void close() {
         OutputStream out = serialOut;  

         // Pad with spaces up to the announced content length
         int remaining = len;
         if ( remaining > 0 ) {
            byte[] spaces = "                    " . getBytes();

            try {
               while( remaining > 0 ) {
                  out.write( spaces, 0, Math.min( remaining, spaces.length ) );
                  remaining -= spaces.length;
               }
            }
            catch( Exception ioe ){
              System.out.println( "Error Trapped" );
            }
            len = 0;
         }
         // The closed flag makes this writer close the stream at most once.
         if ( !closed ) {
            try {

               out.close();
            }
            catch( Exception e ) {
            }
           closed = true;
         }
      }
   }


   /**
    * Header methods write straight to the stream, so they must come before getWriter, which ends
    * the header block with a blank line.
    */
   class Response implements HttpServletResponse {
      ResponseWriter writer;
      OutputStream out;
      
      Response( OutputStream out ) {
         this.out = out;
         writer = new ResponseWriter( HTTPServletServer.this, out );
      }

      Response( ResponseWriter writer ) {
         this.writer = writer;
      }

      public void setContentLength( int len ) {
          try {
            out.write( "Content-Length: " . getBytes() );
            out.write( String.valueOf( len ) . getBytes() );
            out.write( "\r\n" . getBytes() );
          }
          catch ( Exception e ) {
          }
          // Lets the writer's close pad the body up to this length.
          writer.setSize( len );
      }

      public void setContentType( String text_html ) {
          try {
            out.write( "Content-Type: " . getBytes() );
            out.write( text_html . getBytes() );
            out.write( "\r\n" . getBytes() );
          }
          catch ( Exception e ) {
          }
      }

      public void addHeader( String header, String value ) {
          try {
            out.write( header . getBytes() );
            out.write( ": " . getBytes() );
            out.write( value . getBytes() );
            out.write( "\r\n" . getBytes() );
          }
          catch ( Exception e ) {
          }
      }

      public PrintWriter getWriter() {
            try {
               out.write( "\r\n" .getBytes() );
            }
            catch( Exception e ) {
            }
            return writer;
      }

      public void exit() {
      }

      public void close() {
        try {
          out.close();
        }
        catch( Exception e ) {
        }
      }
      
   }

   /**
    * fileType 1 gives image/gif; any other value gives text/html.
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
    * Writes a complete header block ending in a blank line; returns false if any write throws.
    */
   private boolean sendHeader( OutputStream kick, int fileType, int remaining ) {
      try {
         kick.write( "HTTP/1.1 200 OK\r\n" . getBytes() );
         kick.write( "Content-Length: " . getBytes() );
         kick.write( String.valueOf( remaining ). getBytes() );
         kick.write( "\r\n" . getBytes() );
         kick.write("Content-Type: " . getBytes() );
         kick.write( getContentType( fileType ) );
         kick.write("\r\n\r\n" . getBytes() );
         return true;
      }
      catch( Exception e ) {
      }
      return false;
   }


   /**
    * Reads fileSize, fileType and sectors of the file picked by the seekFile call in serialEvent.
    * E.g. a 2000-byte file sends 800 at offset 0, 800 at 800, then 400 at 1600; an 800-byte file
    * skips the loop.
    */
   private void sendFile( OutputStream kick ) {
      EEPROMDisk edisk = serverDiskDrive;
      int offset = 0;

      try {
         int remaining = edisk.fileSize;
         sendHeader( kick, edisk.fileType, remaining );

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

   private void sendResource( String resourceName, OutputStream out ) { 
      // Body length is derived from the name's length: an 11-char name gives (11-1)<<1 = 20.
      int remaining = (resourceName.length() -1) << 1; 
      int start = 0;
      int chop = 0;
      FlashRAW16InputStream flash = new FlashRAW16InputStream( resourceName );

      try {
         // The stream's first value is passed as the file type.
         sendHeader( out, flash.read(), remaining );
         chop = remaining; 
         flash.read(); //Extra char
         // The body starts after the two values already read.
         start = 2;  
         while( chop > MAX_RESOURCE_CHUNK_SIZE) {
            // Each chunk reads from a new stream over the same resource, taking the range start to
            // start+800.
            FlashRAW16InputStream raw = new FlashRAW16InputStream( resourceName );
            out.write( raw.toByteArray( start, start + MAX_RESOURCE_CHUNK_SIZE ) );
            start += MAX_RESOURCE_CHUNK_SIZE;
            chop   -= MAX_RESOURCE_CHUNK_SIZE;
         }       
         FlashRAW16InputStream raw = new FlashRAW16InputStream( resourceName );
         out.write( raw.toByteArray( start, start + chop ) );
      }
      catch( Exception e ) {
      }
   }

   private void sendServlet( OutputStream out, String url ) {
      Object resource = servlets.get( url );
      try {
         if ( !( resource instanceof String ) ) { // sendResource writes its own
            out.write( "HTTP/1.1 200 OK\r\n" . getBytes() );
         }
         // A URL missing from the table falls through to the home page.
         if (  resource != null ) {
             if ( resource instanceof String ) {
                sendResource( (String)resource, out );
             }  
             else {
                ( (HttpServlet) resource ).doGet( request, response );
                response.writer.flush(); // what write() left in the writer's buffer
             }
         }
         else {
             // The fixed markup printed below is 110 chars, so with the 150 allowance close pads
             // 40 spaces after it.
             response.setContentType("text/html");
             // Link list plus an allowance for the fixed page markup
             response.setContentLength( homePage.length() + 150 );
             PrintWriter page = response.getWriter();
             page.print("<html><body><img  src=\"logo.gif\" width=\"32\" height=\"32\" ><b>Eltavan Servlet Server Home Page</b>") ;
             page.print( homePage );
             page.print( "</html></body>" );
             page.close(); // pads with spaces up to the announced length
         }
      }
      catch( Exception e ) {
      }
   }

   /**
    * Called per event on a connection; the event source must be a Socket.
    */
   public void serialEvent( SerialPortEvent serialEvent ) {
     Socket serialPort  = (Socket) serialEvent.getSource();
     InputStream in = serialPort.getInputStream();
     OutputStream out = serialPort.getOutputStream();
     if ( out == null ) return;
     try {
        if ( in.available() == 0 ) { // no request: the client closed
           out.close();
           return;
        }
     }
     catch( Exception e ) {
        return;
     }
     // Kept in fields because sendServlet passes them to the servlet's doGet.
     request = new RequestImpl( in );   

     response = new Response( out ); 

     String url = request.getRequestURI();
     // A disk file takes precedence over a table entry with the same URL.
     if ( serverDiskDrive != null &&
          serverDiskDrive.seekFile( url ) ) {
        sendFile( out );
     }
     else {
        sendServlet( out, url );
     }

     try {
        // Closes the connection after every response; an exception from closing again after
        // ResponseWriter.close is caught.
        out.close();
     }
     catch( Exception e ) {
     }
     // Drops the per-request objects and requests garbage collection before the next event.
     request = null;
     response = null;
     System.gc();
   }
}
