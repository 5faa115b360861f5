/*
 * Represents a request to a web handler, either built from a path and argument array or parsed
 * from a raw request line. Parsing splits out the path with getUrl and the query with getParams.
 * getParams percent-decodes each name=value piece as a whole string. getShortSignatureUrl joins
 * the path and the arguments back together.
 */
package com.eltavan.apt;

public class WebRequest extends EventObject {
   private Object[]    myArgs;
   private String      myUrl;
   private int         myPort;
   private String      myIpAddress;
   private String      myFullUrl;
   
   public WebRequest( Object parent , String url , int port , Object[] args ) {
      mySource = parent;
      myPort = port;
      myUrl = url;
      myArgs = args;
   }
   
   /**
    * Parses a raw line: for "GET /a?x=1 HTTP" the URL is "/a", the params are ["x=1"], and the
    * full line is kept.
    */
   public WebRequest( String request , String ipAddress , int port ) {
      myUrl = getUrl( request );
      myArgs = getParams( request );
      myPort = port;
      myIpAddress = ipAddress;
      myFullUrl = request;
   }

   public Object[] getParams() {
      return myArgs;
   }
   
   public String getUrl() {
      return myUrl;
   }
   
   public int getPort() {
      return myPort;
   }
   
   public String getIpAddress() {
      return myIpAddress;
   }
   
   /**
    * Rebuilds "path?arg1&arg2 " with a trailing space, and each argument must be a String or the
    * cast fails. For "/a" with ["x=1","y=2"] the result is "/a?x=1&y=2 ".
    */
   public String getShortSignatureUrl() {
      String url = myUrl;
      if ( myArgs != null ) {
         for ( int i = 0; i < myArgs.length; i++ ) {
            if ( i == 0 ) {
               url += "?";
            } else {
               url += "&";
            }
            url += (String)myArgs[i];
         }
      }
      url += " ";
      return url;
   }
   
   /**
    * Returns the text from the first '/' up to, but not including, the first space or '?' after
    * it. If neither follows, the whole request is returned unchanged, not only the path.
    */
   public static String getUrl( String request ) {
      byte[] parse = request.getBytes();
      
      int start = request.indexOf( '/' );
      
      int end  = request.length();
      
      for ( int index = start; index < parse.length; index++ ) {
         switch ( parse[ index ] ) {
            case ' ':
            case '?':
               end = index;
            return request.substring( start , end );

            default:
            break;
         }
      }
      return request;
   }
   
   /**
    * Maps one ASCII hex digit to 0..15, and any other byte to -1.
    */
   private static int hexValue( byte c ) {
      if ( c >= '0' && c <= '9' ) return c - '0';
      if ( c >= 'a' && c <= 'f' ) return c - 'a' + 10;
      if ( c >= 'A' && c <= 'F' ) return c - 'A' + 10;
      return -1;
   }

   /**
    * "%41" becomes 'A', but %0a and %0d become the two characters backslash-n and backslash-r, not
    * line breaks. A '%' without two hex digits after it is copied as it stands.
    */
   private static String decode( String decodeMe ) {
      byte[] b = decodeMe.getBytes();
      // The output never outgrows the input, since each step writes at most as many bytes as it
      // consumes; for example %0a consumes 3 and writes 2.
      byte[] to = new byte[ b.length ];
      int index = 0;
      for ( int i = 0 , l = b.length; i < l; i++ ) {
         byte b0 = b[i];
         try {
            if ( b0 == '%' ) {
               byte b1 = b[i+1];
               byte b2 = b[i+2];
               if ( b1 == '0' && ( b2 == 'a' || b2 == 'A' ) ) {
                  to[index++] = '\\';
                  to[index++] = 'n';
                  i += 2;
               } else if ( b1 == '0' && ( b2 == 'd' || b2 == 'D' ) ) {
                  to[index++] = '\\';
                  to[index++] = 'r';
                  i += 2;
               } else {
                  int hi = hexValue( b1 );
                  int lo = hexValue( b2 );
                  if ( hi < 0 || lo < 0 ) {
                     to[index++] = b0;
                  } else {
                     to[index++] = (byte) ( hi * 16 + lo );
                     i += 2;
                  }
               }
            } else {
               to[index++] = b0;
            }
         } catch ( Exception e ) {
            to[index++] = b0;
         }
      }
      String decoded = new String( to , 0 , index );
      return decoded;
   }

   /**
    * Splits the text between '?' and the next space on '&', decoding each piece. "GET /a?x=1&y=2
    * HTTP" gives ["x=1","y=2"]. No '?' gives an empty array. A query with no space after it ends
    * the loop and returns null.
    */
   public static Object[] getParams( String request ) {
      Object[] params = new Object[ 20 ];
      byte[] parse = request.getBytes();
      
      int param = 0;
      
      int last = request.indexOf( '?' ) + 1;

      if ( last == 0 ) {
         return new Object[ 0 ];
      }
      
      for ( int index = last; index < parse.length; index++ ) {
         switch ( parse[ index ] ) {
            case ' ':
            { 
               // The working array starts at 20 slots and doubles through grow whenever it fills.
               if ( param == params.length ) {
                  params = grow( params );
               }
               params[ param++ ] = decode( request.substring( last , index ) );
               // Copies the results into an array sized exactly to the number of pieces found.
               Object[] returnParams = new Object[ param ];
               for ( int p = 0 ; p < param ; p ++ ) {
                  returnParams[p] = params[ p ];
               }
               return returnParams;
            }
            case '&':
               if ( param == params.length ) {
                  params = grow( params );
               }
               params[ param++ ] = decode( request.substring( last , index ) );
               // The next piece starts after the '&', so "a=1& " yields "a=1" followed by an empty
               // string.
               last = index + 1;
            break;
            
            default:
            break;
         }
      }
      return null;
   }

   /**
    * Returns an array of double the length, for example 20 slots to 40, with the existing entries
    * in the same order.
    */
   private static Object[] grow( Object[] params ) {
      Object[] larger = new Object[ params.length * 2 ];
      for ( int p = 0 ; p < params.length ; p ++ ) {
         larger[p] = params[ p ];
      }
      return larger;
   }
}
