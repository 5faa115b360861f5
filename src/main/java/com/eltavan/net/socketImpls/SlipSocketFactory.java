/*
 * Supplies SlipSocketImpl instances that all share one javax.comm serial port. The port is either
 * passed in or opened by name and set to 8 data bits, 1 stop bit, no parity at the given baud
 * rate. createSocketImpl gives every new impl the current port. close releases the port and clears
 * the field, so impls made afterwards get null.
 */
package com.eltavan.net.socketImpls;

import java.net.SocketException;
import java.net.SocketImpl;
import java.net.SocketImplFactory;
import java.util.Enumeration;

import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

public class SlipSocketFactory implements SocketImplFactory {
    static CommPortIdentifier   portId;
    static Enumeration          portList;
    private SerialPort          mySerialPort;
    private boolean             httpOnlyRequests;

    /**
     * Uses the given port as it is, without changing its settings.
     */
    public SlipSocketFactory(SerialPort serial, boolean httpOnly)
      throws SocketException {
        mySerialPort = serial;
        httpOnlyRequests = httpOnly;
    }

    /**
     * Only impls created afterwards use the new port; existing ones keep the old one.
     */
    public void setSerialPort(SerialPort serialPort) {
        mySerialPort = serialPort;
    }
    
    /**
     * Builds the port name from the number, so 3 becomes "COM3".
     */
    public SlipSocketFactory(int commport, int baud, boolean httpOnly)
      throws SocketException {
        this(new StringBuffer("COM").append(String.valueOf(commport)).toString(),
             baud, httpOnly);
    }
    
    public SlipSocketFactory(String commPortName, int baud, boolean httpOnly)
      throws SocketException {
        httpOnlyRequests = httpOnly;

        /* Acquires the named serial port */
        Enumeration portList = CommPortIdentifier.getPortIdentifiers();
        // Counts the port identifiers examined; the count appears in the failure message.
        int i=0;
        while (portList.hasMoreElements()) {
            i++;
            CommPortIdentifier portId = (CommPortIdentifier)
              portList.nextElement();
            if (portId.getPortType()==CommPortIdentifier.PORT_SERIAL) {
                if (portId.getName().equals(commPortName)) {
                    /* Found a matching COM port. Waiting for port then
                       configuring appropriately */
                    try {
                        // Waits up to 5000 ms for the port and registers "SlipSocketFactory" as
                        // its owner.
                        mySerialPort = (SerialPort) portId.open("SlipSocketFactory",
                                                                5000);
                    } catch (PortInUseException e) {
                        throw new SocketException("Serial Port already in use");
                    }

                    try {
                        mySerialPort.setSerialPortParams(
                          baud, SerialPort.DATABITS_8, SerialPort.STOPBITS_1,
                          SerialPort.PARITY_NONE);
                    } catch (UnsupportedCommOperationException e) {
                        throw new SocketException("Unsupported baud rate");
                    }
                    // Enables data-available notifications, which SlipSocketImpl turns off while
                    // it polls for a reply.
                    mySerialPort.notifyOnDataAvailable(true);
                    break;
                }
            }
        }

        if (portList==null) throw new SocketException("Could not create PortList"); 
        // Reached when no serial port had the requested name.
        if (mySerialPort==null) throw new SocketException(
          new StringBuffer("Could not create the underlying serial port:")
            .append(String.valueOf(i)).toString());
    }

    public SocketImpl createSocketImpl() {
        return new SlipSocketImpl(mySerialPort, httpOnlyRequests);
    }

    public void close() {
        if (mySerialPort!=null) {
            mySerialPort.close();
            mySerialPort=null;
        }
    }
    
}
