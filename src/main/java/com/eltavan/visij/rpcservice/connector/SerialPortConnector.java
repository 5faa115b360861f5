/*
 * Dispatches incoming serial bytes to mapped service elements. Each byte read in serialEvent is an
 * index into the objects from mapPipes and into the service-map string, whose character at that
 * index picks the call to make. A code of 1 calls setHigh and 2 calls setLow, while 3 and any
 * other code do nothing.
 */
package com.eltavan.visij.rpcservice.connector;

import com.eltavan.apt.SerialPortEvent;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.rpcservice.portInterfaces.InotifyHIGH;
import com.eltavan.visij.rpcservice.portInterfaces.InotifyLOW;
import com.eltavan.visij.rpcservice.portInterfaces.IsetHIGH;
import com.eltavan.visij.rpcservice.portInterfaces.IsetLOW;

import java.io.InputStream;
import java.io.OutputStream;

public class SerialPortConnector extends VisijElement implements 
	InotifyHIGH, InotifyLOW { 

	private Object[] myServices;
	private String myServiceMap;
	private InputStream in;
	private OutputStream out;
	
	public SerialPortConnector() { }
	
	public SerialPortConnector(String mapRX) {
		myServiceMap = mapRX;	
	}
	
	public void isHigh(int _localGroup24bitIndex) { }

	public void isLow(int _localGroup24bitIndex) { }

	public void serialEvent(SerialPortEvent pe) {
		// Failures such as an element lacking the interface its code names are swallowed, so a bad
		// mapping just drops that byte.
		try {
			int index = in.read();
			// An end-of-stream result (-1), a missing map or service array, or an index past the
			// end of either ends the call without dispatching.
			if(index < 0 || myServices == null || myServiceMap == null
					|| index >= myServices.length || index >= myServiceMap.length())
				return;
			Object element = myServices[index];
			char code = myServiceMap.charAt(index);
			switch(code) {
			case SERVICE_IsetHIGH:
				((IsetHIGH)element).setHigh();
				break;
			case SERVICE_IsetLOW:
				((IsetLOW)element).setLow();
			case SERVICE_ImoveLINEAR:
				break;
			}
		}
		catch(Exception ex) {
			
		}
	}

    private static final int SERVICE_IsetHIGH = 1;
    private static final int SERVICE_IsetLOW = 2;
    private static final int SERVICE_ImoveLINEAR = 3;
    
	public void mapPipes(Object[] mapped) {
		myServices = mapped;
	}
    
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		VisijDefinition def = new VisijDefinition(false,
				null,
				null,
				new String[] { new PortPinMapParam("PortMap", "R0", "Pin to Drive").toXML("") },
				"visij-COMM");	
		config.addParameter(def);
		return config.toXML();
	}

}
