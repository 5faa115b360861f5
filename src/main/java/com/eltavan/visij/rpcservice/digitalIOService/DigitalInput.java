/*
 * Watches one input pin and reports its level changes to two listeners. The constructor sets the
 * pin as an input and records its current level. Each service() call reads the pin and, on a
 * change, calls the high or the low listener with the port number stored for that listener.
 * mapPipes must run before any change is seen, since the listeners are called directly.
 */
package com.eltavan.visij.rpcservice.digitalIOService;

import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.io.PinIO;
import com.eltavan.visij.rpcservice.portInterfaces.InotifyHIGH;
import com.eltavan.visij.rpcservice.portInterfaces.InotifyLOW;
import com.eltavan.visij.rpcservice.service.RPCService;

public class DigitalInput extends  RPCService {
    private static final int SERVICE_InotifyHIGH =0;
    private static final int SERVICE_InotifyLOW =1;
    byte myPortPin;
    boolean myPinValue;

    InotifyHIGH myNotifyHigh ;
    InotifyLOW myNotifyLow ;

    public DigitalInput() {
    }

    public DigitalInput(byte portPin) {
        // Two ports, one per notification, indexed by the SERVICE_ constants above.
        super(2);
        myPortPin = portPin;
        PinIO.setPinAsInput(portPin);
        myPinValue = PinIO.isPinHigh(portPin);
    }

    public void mapPipes(Object[] mappedPipes) {
        myNotifyHigh = (InotifyHIGH)mappedPipes[SERVICE_InotifyHIGH];
        myNotifyLow =  (InotifyLOW)mappedPipes[SERVICE_InotifyLOW];
    }

    public boolean service() {
        if (myPinValue!=PinIO.isInputPinHigh(myPortPin)){
            // The reading differs from the stored value, so negating the stored value gives the
            // new level without reading the pin again.
            myPinValue = !myPinValue;
            if (myPinValue)
                myNotifyHigh.isHigh(myPorts[SERVICE_InotifyHIGH]);
            else
                myNotifyLow.isLow(myPorts[SERVICE_InotifyLOW]);
        }
        return false;  
    }

    public String getConfigXML() {
        XMLDocHelper config = new XMLDocHelper();
        config.addParameter(new VisijDefinition(
                true,
                null,
                new String[] {
                        "com.eltavan.visij.japl.newcim.InotifyHIGH",
                        "com.eltavan.visij.japl.newcim.InotifyLOW"
                },
                new String[] {
                        new PortPinMapParam("PinCount","R0", "Pins to Monitor").toXML("")
                },
                "visij-V2D"
        ));
        return config.toXML();
    }
}
