/*
 * Manages two UART channels through static state. createSerialPort builds a port object and, on
 * its first call, the shared default instance. start registers a port in slot 0 or 1, processEvent
 * routes each received byte to that slot's receive buffer, and stop empties the slot. Any port
 * number other than 0 is treated as channel 1.
 */
package com.eltavan.aptEltavan;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.config.xml.IncludeParam;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.util.ByteFIFO;

public class SerialPortUARTImpl  extends APTImpl{

	private static final int MAX_CHANNELS = 2;

	static SerialPortUARTImpl myDefaultAPTImpl;
	
    static SerialPortUARTPortImpl myUART0;
    static SerialPortUARTPortImpl myUART1;

	public SerialPortUARTImpl()
	{
		
	}
    /**
     * Internal contructor
     */
    public SerialPortUARTImpl(int priority) {
    	super(priority);
    	
    	

    }

    /**
     * Internal static method to create a serial port on the given com channel.
     */
	public static SerialPortUARTPortImpl createSerialPort(SerialPortListener listener, int commPort,
			int baudRate, int priority) {

	   	if ( myDefaultAPTImpl == null )
    	{
    		myDefaultAPTImpl = new SerialPortUARTImpl(1);
    	}
    	// Creating a port does not register it; start must put it in a slot before processEvent
    	// can deliver bytes to it.
    	SerialPortUARTPortImpl uart = new SerialPortUARTPortImpl(listener, commPort, baudRate, priority);
		return uart;
	}

	public static SerialPortImpl getSerialPort(int channel) {

		if (channel == 0) {
			return myUART0;
		}
		return myUART1;
	}

	public static void transmitBuffer(ByteFIFO fifo, int channel)
	{
		
	}

    public static synchronized void processEvent(int comChannel, int byteArrived)
    {
    	if (comChannel == 0) {
    		// The int is cast to byte, keeping its low eight bits. A byte arriving for a slot with
    		// no registered port throws NullPointerException.
    		myUART0.receiveByte((byte) byteArrived );
    	}
    	else {
    		myUART1.receiveByte((byte) byteArrived );
    	}
    }

	public static void start(SerialPortUARTPortImpl registerMe, int port) throws PeripheralUnavailableException {
		
		if ( port == 0 )
		{
			// Registering a second port on an occupied channel throws
			// PeripheralUnavailableException; stop must clear the slot first.
			if ( myUART0 != null )
			{
				throw new PeripheralUnavailableException();
			}
			myUART0 = registerMe;
		}
		else
		{
			if ( myUART1 != null )
			{
				throw new PeripheralUnavailableException();
			}
			myUART1 = registerMe;
		}
	}
	
	public static void stop(int port)
	{
		// The slot is cleared whatever port it held, with no check of which one it was.
		if ( port == 0 )
		{
			myUART0 = null;
		}
		else
		{
			myUART1 = null;
		}
	}

	
    public String getConfigXML() {
        // Begin new element for this APT
        XMLDocHelper config = new XMLDocHelper();
        {
            // Add Include parameter
            IncludeParam include = new IncludeParam(false, "Include the SerialPortUARTImpl. Set to false if this implementation is not used to ensure the code is not included in the project.");
            // The include flag defaults to false, so UART code is left out unless the
            // configuration turns it on.
            config.addParameter(include);
            
            } 
            return config.toXML();
    	}

}
