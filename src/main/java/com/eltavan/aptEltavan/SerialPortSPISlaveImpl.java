/*
 * SPI slave form of SerialPortImpl. The constructor passes -1 as both the com port id and the
 * baud, so getPort and getBaud return -1. getConfigXML lists an include flag that defaults to
 * false and a synchronous-mode dropdown.
 */
package com.eltavan.aptEltavan;

import com.eltavan.apt.SerialPortListener;
import com.eltavan.config.xml.IncludeParam;
import com.eltavan.config.xml.ListParameter;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.util.ByteFIFO;

/**
 * SerialPortSPISlaveImpl extends SerialPortImpl to provide an SPI Slave implementation
 */
public class SerialPortSPISlaveImpl extends SerialPortImpl  {

	public SerialPortSPISlaveImpl(SerialPortListener listener, int priority) {
		// The -1 com port id is stored as the byte 0xFF, and getPort sign-extends it back to -1.
		super(listener, -1, -1, priority);
	}

	protected void transmitBuffer( ByteFIFO fifo ) {
	}

	public void dataArrived() {
	}

	public String getConfigXML() {
        // Begin new element for this APT
        XMLDocHelper config = new XMLDocHelper();
        {
    		// Add Include parameter
    		IncludeParam include = new IncludeParam(false, "Include the SPI SerialPort Implementation. Set to false if this implementation is not used to ensure the code is not included in the project.");
    		config.addParameter(include);

            // The dropdown choices are the strings "true" and "false", with "false" as the
            // default.
            ListParameter list = new ListParameter("syncronous", "dropdown", "false", "Use Synchronous Slave mode. Configures to use the SS pin as a synchronous Slave",
            		new String[] { "true", "false" });
            config.addParameter(list);


        }
        return config.toXML();
	}
}
