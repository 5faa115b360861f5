/*
 * Relays pointer events from a device to a connected socket client as small XML fragments, and
 * also to one downstream listener. It is itself a PointingDevice, so other code can register that
 * listener through addListener. createService builds an instance that registers itself on mouse
 * and carries over the current listener. serialEvent only records the connection's output stream,
 * and later pointer callbacks write to it. Events go out only while DemoRemoteGUI.doingEvent is
 * true; otherwise a notice is printed and the event is not written.
 */
package com.eltavan.net.services.rtio;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.PointerEvent;
import com.eltavan.apt.PointingDevice;
import com.eltavan.apt.PointingDeviceListener;
import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.examples.net.gui.DemoRemoteGUI;
import com.eltavan.net.SocketService;

import java.io.OutputStream;

public class PS2MouseService extends SocketService implements SerialPortListener,
  PointingDevice, PointingDeviceListener {
        
        PointingDevice mouse;
        /**
         * Holds one listener; addListener replaces any earlier one.
         */
        PointingDeviceListener listener;
        long mark;
        /**
         * Set by serialEvent; it stays null until the first event, so sendEvent writes nothing
         * before then.
         */
        OutputStream out;
        
        public PS2MouseService () {
               super.receiveConnectionEvent = true;
       }

       public PS2MouseService (PointingDevice pointingDevice, int port)  {
               super (port);
               this.mouse = pointingDevice;
               super.receiveConnectionEvent = true;
       }
       
       /**
        * Constructor used by createService. If registration with the device fails, the instance
        * still works as a listener, but the device will not call it.
        */
       public PS2MouseService (PointingDevice pointingDevice,
                               PointingDeviceListener pointingAdapter) {
            this.mouse = pointingDevice;
            this.listener = pointingAdapter;
            try {
                pointingDevice.addListener(this);
            } catch (Exception e) {}    
            super.receiveConnectionEvent = true;
        }
        
        public void addListener (PointingDeviceListener pointingListener)  {
            this.listener = pointingListener;
        }
        
        public void removeListener (PointingDeviceListener pointingListener)  {
        }
        
        public void start () throws PeripheralUnavailableException {
        }
        
        public void stop ()  {
        }
        

       public SerialPortListener createService() {
               return new PS2MouseService (mouse, listener);
       }
       
       /**
        * Writes one fragment, for example <xml><mouseEvent event="PointerMoved" x = "10" y = "20"
        * buttonState = "1" /></xml>, encoded with the platform default charset. Write errors are
        * ignored.
        */
       private void sendEvent (String eventType, PointerEvent pointerEvent) {
            if (out!=null) {
                if (!DemoRemoteGUI.doingEvent) {
                    System.out.print("\r\nNOT IN DOEVENT!");
                    return;
                }
                try {
                    out.write(   "<xml><mouseEvent event=\""          .getBytes());
                    out.write(  eventType                     .getBytes());
                    out.write("\" x = \""                     .getBytes());
                    out.write(String.valueOf(pointerEvent.getX())    .getBytes());
                    out.write("\" y = \""                     .getBytes());
                    out.write(String.valueOf(pointerEvent.getY())    .getBytes());
                    out.write("\" buttonState = \""           .getBytes());
                    out.write(String.valueOf(pointerEvent.getButtonState()) .getBytes());
                    out.write("\" /></xml>"                   .getBytes());
                    out.flush();
                } catch (Exception e) { }
            }
        }
       
       /**
        * Each callback writes to the socket first and then calls the downstream listener.
        */
       public void PointerButtonDown ( PointerEvent pe ) { 
        sendEvent ("PointerButtonDown"  , pe);
        if (listener!=null) listener.PointerButtonDown(pe);
       }
    
       public void PointerButtonUp   ( PointerEvent pe ) {
        sendEvent ("PointerButtonUp"  , pe);
        if (listener!=null) listener.PointerButtonUp(pe);
       }
    
       public void PointerClicked    ( PointerEvent pe ) {
        sendEvent ("PointerClicked"  , pe);
        if (listener!=null) listener.PointerClicked(pe);
       }
      
       public void PointerMoved      ( PointerEvent pe ) {
        System.out.println("PS2Mouse Service MouseMoved");
        sendEvent ("PointerMoved"  , pe);
        if (listener!=null) listener.PointerMoved(pe);
      }
      
       /**
        * Any event on the connection stores its output stream for later pointer events.
        */
       public void serialEvent (SerialPortEvent serialEvent) {
        System.out.println("\r\n MouseService Request! ");
               SerialPort serialPort = (SerialPort) serialEvent.getSource();
               this.out = serialPort.getOutputStream();
               
               // After the close, later writes to out throw, and sendEvent ignores them.
               if ((serialEvent.getEventType()&4)!=0) {
                       System.out.println("Client Closed Socket!");
                       try {
                           out.close();
                        } catch (Exception e) { }
               }
       }
       
       
}
