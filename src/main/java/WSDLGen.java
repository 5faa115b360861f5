/**
 * Wrapper class so that command line for
 * WSDLGen is cleaner
 */
public class WSDLGen {
   public static void main(String[] args) {
      com.eltavan.dev.wsdl.WSDLGen gen;
      
      // Construction and generation are caught separately so the message names the stage that
      // failed. Bad parameters return before generate is tried.
      try {
         gen = new com.eltavan.dev.wsdl.WSDLGen(args);
      }
      catch(Exception e) {
         System.out.println("Error with WSDL parameters " + e.toString());
         return;
      }
      
      try {
         gen.generate();
      }
      catch(Exception e) {
         System.out.println("Error generating proxy " + e.toString());
      }
   }
}
