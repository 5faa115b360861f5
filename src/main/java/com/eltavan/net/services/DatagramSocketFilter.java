package com.eltavan.net.services;

import com.eltavan.apt.SerialPortListener;
import com.eltavan.net.SocketService;

public class DatagramSocketFilter extends SocketService {
   private SerialPortListener listener;

   public DatagramSocketFilter( int port, SerialPortListener listener ) {
      super( port );
      this.listener = listener;
   }

   public SerialPortListener createService() {
      return listener;
   }

}
