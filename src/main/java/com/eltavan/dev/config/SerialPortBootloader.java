/*
 * Adds serial settings, comm port and baud, read from BOOTLOADER parameters, plus static lists of
 * the host's serial ports and of selectable baud rates.
 */
package com.eltavan.dev.config;

import java.util.Enumeration;
import java.util.Vector;

import javax.comm.CommPortIdentifier;

public class SerialPortBootloader extends Bootloader {

  public static final String XML_PARAM_COMM = "comm";
  public static final String XML_PARAM_BAUD = "baud";

	public SerialPortBootloader(String name, XMLConfigDoc initConfig) {
		super(name, initConfig);
	}

	public void setCommPort(int commPort) {
	}

	public String getCommPort() {
		return getAttributeValue(XML_PARAM_COMM);
	}

	public int getBaud() {
		// Returns 0 when the baud parameter is empty; non-numeric text throws
		// NumberFormatException.
		return getAttributeValueInt(XML_PARAM_BAUD);
	}

	public void setBaud() {
	}

  
  public static Enumeration getAllCommPorts() {
    Vector ports = new Vector();
    Enumeration e = CommPortIdentifier.getPortIdentifiers();
    while (e.hasMoreElements()) {
      CommPortIdentifier portId = (CommPortIdentifier) e.nextElement();
      // Only serial ports are kept; other port types are skipped, and names are returned as
      // strings.
      if (portId.getPortType() == javax.comm.CommPortIdentifier.PORT_SERIAL)
        ports.addElement(portId.getName());
    }
    return ports.elements();
  }
  
  public static Enumeration getAllBaudRates()  {
    // Six fixed rates as strings, in ascending order.
    Vector baud = new Vector();
    baud.addElement("9600");
		baud.addElement("19200");
		baud.addElement("28800");
		baud.addElement("33600");
		baud.addElement("57600");
		baud.addElement("115200");
    return baud.elements();
  }
  
	
}
