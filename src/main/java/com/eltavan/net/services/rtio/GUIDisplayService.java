/*
 * Per-connection service that hands incoming socket data to the display object g through
 * screenBlt. It answers each event with a two-byte big-endian count of the bytes that were
 * available. createService builds a fresh instance, which clears the screen, and registers it as a
 * listener on the pointing device if one was given. The pointer callbacks do nothing.
 */
package com.eltavan.net.services.rtio;

import com.eltavan.apt.PointerEvent;
import com.eltavan.apt.PointingDevice;
import com.eltavan.apt.PointingDeviceListener;
import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.gui.gxImpls.gxT6963c;
import com.eltavan.net.SocketService;

import java.io.InputStream;
import java.io.OutputStream;

public class GUIDisplayService extends SocketService implements SerialPortListener, PointingDeviceListener {
       gxT6963c g;
       PointingDevice pointingDevice;
       /**
        * Set to the current time before each blit and not read in this class.
        */
       long mark;
       int address;
       
        /**
         * Used by createService, so every new connection starts on a cleared screen.
         */
        public GUIDisplayService () {
               g=new gxT6963c(true);
               g.clearScreen();
       }

       /**
        * Listening instance: g stays null here, so it only creates per-connection services.
        */
       public GUIDisplayService (PointingDevice pointingDevice, int port) {
               super (port);
               this.pointingDevice = pointingDevice;
       }

       public SerialPortListener createService() {
               System.out.println("createService GUI Service");
               GUIDisplayService gui =  new GUIDisplayService();
               // A failure to register with the device is ignored, and the service is still
               // returned.
               try {
                   if (pointingDevice!=null)
                     pointingDevice.addListener(gui);
               } catch (Exception e) {}
               return gui;
       }
       
       public void PointerButtonDown ( PointerEvent pe ) { };
       public void PointerButtonUp   ( PointerEvent pe ) { };
       public void PointerClicked    ( PointerEvent pe ) { };
       public void PointerMoved      ( PointerEvent pe ) { };
       

       public void serialEvent (SerialPortEvent serialEvent) {
               SerialPort serialPort = (SerialPort) serialEvent.getSource();
               OutputStream output = serialPort.getOutputStream();
               InputStream input = serialPort.getInputStream();
               int len;
               
               try {
                       len=input.available();
                       System.out.print(len);
                       // Input goes to screenBlt only when bit value 2 is set in the event type. A
                       // failed blit reports 0 bytes.
                       if ((serialEvent.getEventType()&2)!=0) {
                               mark=System.currentTimeMillis();
                               if (!g.screenBlt(input)) len = 0;
                       }
                       // The count is sent high byte first, so 300 is sent as 0x01 then 0x2C.
                       output.write((len>>8)&0xFF);
                       output.write(len&0xFF);
                       output.flush();
               } catch (Exception e) {
               }
               
               // Bit value 4 is handled after the reply, so the close follows any final answer.
               if ((serialEvent.getEventType()&4)!=0) {
                       System.out.println("Client Closed Socket!");
                       try {output.close(); } catch (Exception e) { }
               }
       }

}
