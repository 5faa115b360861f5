/*
 * Turns a periodic timer into a stream of events. The timer calls Timer on each tick, and each
 * tick is passed on as a VisijEvent through the pipe that mapPipes supplies. Only the int
 * constructor creates the timer, so start and stop rely on it having been used. getConfigXML
 * describes an element with no inputs, one event output and a period parameter.
 */
package com.eltavan.visij.time;

import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;
import com.eltavan.config.xml.TextBoxParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class TimerClock 
extends VisijElement
implements TimerListener 
{

	PeriodicTimer timer;	
	EventFiredPipe myPipe;
	
	public TimerClock(){
		super();
	}
	public TimerClock(int timeInMs) {
		
		super();
		// This element is registered as the listener, so ticks arrive through Timer.
		timer = PeripheralFactoryImpl.getPeripheralFactory().createPeriodicTimer(this, timeInMs, 1);
		
	
	}
	
	public void Timer(TimerEvent e) {
	
		// Ticks that arrive before mapPipes has supplied a pipe are dropped.
		if (myPipe != null) myPipe.fireEvent(new VisijEvent(this));
	}


	public void mapPipes(Object[] mappedPipes) {

		myPipe = (EventFiredPipe) mappedPipes[0];
		
	}


	public void stop() {
		timer.stop();
	}
	
	public void start(){
		try {
			timer.start();
		}catch (Exception e){}
		
	}
	

	/**
	 * Method getConfigXML.
	 * @return String
	 */
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		config.addParameter(
			new VisijDefinition(
				false, 
				null, 
				new String[] {EventFiredPipe.class.getName()},
				new String[] {
					(new TextBoxParam("period (ms)", "1000", "Period of Timer (int) ")).toXML("")	
				}	, "visij-TIME"));
		return config.toXML();
	}

	
}
