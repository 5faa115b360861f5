/*
 * Event that keeps the object that raised it and returns it from getSource.
 */
package com.eltavan.apt;

public class TimerEvent extends EventObject {
   public TimerEvent( Object parent ) {
      mySource = parent;
   }
   
   public Object getSource() {
      return mySource;
   }
}
