/*
 * Port-level monitor reporting to PortListener callbacks. getConfigXML returns XML with one
 * parameter that names the ports to watch.
 */
package com.eltavan.aptEltavan;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.PortListener;
import com.eltavan.apt.PortMonitor;
import com.eltavan.apt.TooManyListenersException;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.XMLDocHelper;

public class PortMonitorImpl implements PortMonitor {

    public void addListener(PortListener listener) throws TooManyListenersException {
    	
    }

    public void removeListener(PortListener listener) {
    	
    }

    public void start() throws PeripheralUnavailableException {
    	
    }

    public void stop() {
    }
    public String getConfigXML() {
        // Begin new element for this APT
        XMLDocHelper config = new XMLDocHelper();
        {
            // Set Port/Pin parameter
            PortPinMapParam monitoredPorts = new PortPinMapParam("MonitoredPorts", "AB", "The ports to register as monitored ports. The format of the parameter is { PORT  }  for example (default) AB");
            // The default AB names two whole ports, one letter each with no pin digits, unlike the
            // pin maps the other peripherals use.
            config.addParameter(monitoredPorts);
           
        }
        return config.toXML();
	}
}
