/*
 * Wraps one ADC channel as an analog sensor. The constructor that takes a pin creates the reader
 * and registers the object in the context's analog sensor slot for the given id. Reads then return
 * the latest sample either raw or scaled, and getConfigXML builds the element's XML description
 * from one pin-map parameter and a custom editor reference.
 */
package com.eltavan.visij.robot.platform.jobot;

import com.eltavan.apt.ADCReader;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.pipe.IntDataPipe;
import com.eltavan.visij.robot.platform.AnalogSensor;

public class AnalogSensorController extends VisijElement implements AnalogSensor {

    IntDataPipe myPipe;
    ADCReader adc;

    public AnalogSensorController() {

    }

    public AnalogSensorController(byte adcPin, int id) {
        // Only this constructor creates adc, so the read methods need an instance built this way.
        adc = PeripheralFactoryImpl.factory.createADCReader(adcPin, 16); // first parameter is the adc channel number

        getContext().setAnalogSensor(id, this);
    }

    public void setRange(int max, int min) {

    }

    public void reset() {

    }

    public int getColor() {
        return 0;
    }


    public int getSensorValue() {
        // Multiplying by 25 and shifting right by 8 scales by 25/256, e.g. a sample of 512 gives
        // 12800 >> 8 = 50.
        return (adc.getSample() * 25) >> 8;
    }

    public int getRawSensorValue() {
        return adc.getSample();
    }

    public String getConfigXML() {
        XMLDocHelper config = new XMLDocHelper();

        VisijDefinition visijDefn = new VisijDefinition(false, null, null,
                new String[]{
                    new PortPinMapParam("ADCPin", "R0", "Pins to shift (adc)").toXML(""),
                    new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.AnalogSensorEditor", false).toXML("")},
                "visij-IR-SENSOR;visij-JobotIcon");
        config.addParameter(visijDefn);
        
        return config.toXML();
    }
}
