/*
 * Drives one output pin on request from connected elements. The pin-number constructor sets the
 * pin as an output. setHigh and setLow are the two input ports declared in getConfigXML, and each
 * writes its level to that pin.
 */
package com.eltavan.visij.rpcservice.digitalIOService;

import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.io.PinIO;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.rpcservice.portInterfaces.IsetHIGH;
import com.eltavan.visij.rpcservice.portInterfaces.IsetLOW;

public class DigitalOutput extends VisijElement implements IsetHIGH, IsetLOW {
    private byte myPortPin;

    public DigitalOutput() {
    }

    public DigitalOutput(byte portPin) {
        myPortPin = portPin;
        // The direction is set once here, so setHigh and setLow only write the level.
        PinIO.setPinAsOutput(portPin);
    }

    public void setLow() {
        PinIO.setOutputPin(myPortPin, false);
    }

    public void setHigh() {
        PinIO.setOutputPin(myPortPin, true);
    }



    public String getConfigXML() {
        XMLDocHelper config = new XMLDocHelper();
        // Declares the two set interfaces as inputs, no outputs, and one pin to drive.
        config.addParameter(new VisijDefinition(
                false,
                new String[] {
                        "com.eltavan.visij.japl.newcim.IsetHIGH",
                        "com.eltavan.visij.japl.newcim.IsetLOW"
                },
                null,
                new String[] {
                        new PortPinMapParam("PinCount","R0", "Pin to Drive").toXML("")
                },
                "visij-D2V"
        ));
        return config.toXML();
    }
}
