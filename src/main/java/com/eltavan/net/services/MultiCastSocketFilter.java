/*
 * Binds a socket service to the given address and port, and createService hands every connection
 * to the one listener supplied at construction instead of a new instance.
 */
package com.eltavan.net.services;

import com.eltavan.apt.SerialPortListener;
import com.eltavan.net.SocketService;

public class MultiCastSocketFilter extends SocketService {
   private SerialPortListener listener;
    
   public MultiCastSocketFilter( long ip, int port, SerialPortListener listener ) {
      super( ip, port );
      this.listener = listener;
   }

   public SerialPortListener createService() {
      return listener;
   }
   
}
