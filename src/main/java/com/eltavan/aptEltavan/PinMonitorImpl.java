/*
 * Pin monitor that feeds a PinListener. The constructor stores the first listener and narrows the
 * port/pin id, the implementation flags and the priority to bytes. getConfigXML publishes a
 * monitored-pins mapping and a debounce dropdown as XML.
 */
package com.eltavan.aptEltavan;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.PinListener;
import com.eltavan.apt.PinMonitor;
import com.eltavan.apt.TooManyListenersException;
import com.eltavan.config.xml.ListParameter;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.XMLDocHelper;

public class PinMonitorImpl  implements PinMonitor {

	private byte myPriority;
	private byte myImplementation;
	private byte myPortPin;
	private PinListener listener;
	private PinListener listener1;
	private PinListener listener2;

	/**
	 * Each int argument is cast to byte, so only its low eight bits are kept; a portPinId of 0x1FF
	 * is stored as 0xFF, which reads back as -1.
	 */
	public PinMonitorImpl(PinListener pin, int portPinId, int activeCPUImp,
			int priority) {
		listener = pin;
		myImplementation = (byte) activeCPUImp;
		myPortPin = (byte) portPinId;
		myPriority = (byte) priority;
	}

	public void addListener(PinListener listener)
			throws TooManyListenersException
	{
	}

	public void removeListener(PinListener listener)
	{
	}

	public void start(int eventCriteria) throws PeripheralUnavailableException
	{	
	}
	
	public void stop()
	{
	}

	public String getConfigXML() {
        // Begin new element for this APT
        XMLDocHelper config = new XMLDocHelper();
        {
            // Set Port/Pin parameter
            PortPinMapParam monitoredPins = new PortPinMapParam("MonitoredPins", "B0B1", "The pins to register as monitored pins. The format of the parameter is { PORT PIN  }  for example (default) B0B1");
            // The default B0B1 lists two pins in one string, each written as a port letter
            // followed by a pin digit.
            config.addParameter(monitoredPins);
            
            //debounce
            ListParameter list = new ListParameter("debounceMs", "dropdown", "5", "The number of milliseconds to wait before recording further pin events",
            		new String[] { "0", "1", "2", "5", "10", "20" });
            // Debounce defaults to 5 ms, with choices from 0 to 20 ms. By the help text, 0 records
            // pin events without any wait.
            config.addParameter(list);
        }
        return config.toXML();
	}
}
