/*
 * Drives a PWM output as a tone generator: each int or long it receives becomes a new PWM
 * frequency on the configured channel.
 */
package com.eltavan.visij.audio;

import com.eltavan.apt.PWM;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.IntDataPipe;
import com.eltavan.visij.pipe.LongDataPipe;

public class FrequencyGenerator extends VisijElement implements IntDataPipe, LongDataPipe{
	
	PWM pwm;
	int myChannel;
	
	public FrequencyGenerator() { myChannel = PWM.PWM_CHANNEL5; }
	
	public FrequencyGenerator(byte channel) { 
		myChannel = channel;
	}
	
	@Override
	public void pipeInt(VisijEvent source, int index, int frequency) {
		// The index is ignored; ints take the same path as longs.
		pipeLong(source, frequency);
		
	}

	@Override
	public void pipeLong(VisijEvent source, long frequency) {
		// A new PWM is created for each frequency and the long is narrowed to int. Any exception
		// from start is swallowed, and half the duty range gives a square wave with even high and
		// low time.
		if (pwm != null) pwm.stop();
		pwm = PeripheralFactoryImpl.factory.createPWM(myChannel, (int)frequency);
		try {pwm.start();} catch (Exception e) { }
		pwm.setDuty(pwm.getDutyRange()/2);
	}

	@Override
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		
		config.addParameter(new VisijDefinition(false, new String[] {"com.eltavan.visij.pipe.IntDataPipe", "com.eltavan.visij.pipe.LongDataPipe"} , null, new String[] {new PortPinMapParam("Pin", "R0", "Pin to Drive").toXML("") }, "visij-FREQUENCY"));
		
		return config.toXML();
	}

	
}
