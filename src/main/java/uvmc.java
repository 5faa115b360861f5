import com.eltavan.dev.uvmc.Client;

/**
 * Wrapper class so that command line for
 * the uvmc client is cleaner
 */
public class uvmc {
   public static void main(String[] args) {
      // Passes the arguments through unchanged, and anything Client.main throws propagates out of
      // main.
      Client.main(args);
   }
}
