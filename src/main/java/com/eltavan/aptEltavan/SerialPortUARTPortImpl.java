/*
 * Provides a serial port whose transmit, start and stop operations are passed to static
 * SerialPortUARTImpl methods, using this port's myCommPortId as the channel. Listener, port id,
 * baud and priority go to the SerialPortImpl base class. On stop, the UART channel is released
 * first and the base class stop runs after it.
 */
package com.eltavan.aptEltavan;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.config.xml.IncludeParam;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.util.ByteFIFO;

public class SerialPortUARTPortImpl extends SerialPortImpl
{
	private int myTXByte = -1;

	public SerialPortUARTPortImpl()
	{
		super();
	}

	public SerialPortUARTPortImpl(SerialPortListener listener, int commPort, int baud, int priority)
	{
		super(listener, commPort, baud, priority);
	}
	protected void transmitBuffer(ByteFIFO fifo){SerialPortUARTImpl.transmitBuffer(fifo, myCommPortId);           }
	public void start() throws PeripheralUnavailableException{SerialPortUARTImpl.start(this, myCommPortId);         }
	public void stop() {SerialPortUARTImpl.stop(myCommPortId);super.stop();}
	/**
	 * Get the XML that describes what config data this class holds
	 * @return XML string
	 */
	public String getConfigXML()
	{
		XMLDocHelper config = new XMLDocHelper();
		// The include flag defaults to false, so this class is left out of a project unless the
		// configuration turns it on.
		config.addParameter(new IncludeParam(false, "Include the SerialPortUARTPortImpl. Set to false if this implementation is not used to ensure the code is not included in the project."));
		return config.toXML();
	}
	
}
