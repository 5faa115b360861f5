package com.eltavan.net.services;

import com.eltavan.apt.SerialPortListener;

/** A datagram service on a port, for any address: a MultiCastSocketFilter with no IP. */
public class DatagramSocketFilter extends MultiCastSocketFilter {

   public DatagramSocketFilter( int port, SerialPortListener listener ) {
      super( 0, port, listener );
   }

}
