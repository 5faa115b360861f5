/*
 * Clock block that advances a TimeData by one second for each incoming event. pipeTime keeps the
 * piped object itself, so later ticks change the sender's instance. Each tick either reports the
 * new time on the display output or, at the midnight rollover, fires the day output instead.
 */
package com.eltavan.visij.count;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.dataTypes.TimeData;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.pipe.TimeDataPipe;

public class TimeCounter extends VisijElement implements EventFiredPipe, TimeDataPipe {

	TimeData myTime;
	TimeDataPipe myDisplayChangedEvent;
	EventFiredPipe myDayChangedEvent;
	
	public TimeCounter(){
		myTime = new TimeData();
	}
	
	public void pipeTime(VisijEvent source, TimeData value) {
		myTime = value;
	}

	public void fireEvent(VisijEvent source) {
		if(myTime.incSeconds()){
			if (myDayChangedEvent != null)
				myDayChangedEvent.fireEvent(source.forward(this));
		}else {
			if (myDisplayChangedEvent != null)
				myDisplayChangedEvent.pipeTime(source.forward(this),myTime);
		}
	}

	/**
	 * Index 0 must be a TimeDataPipe and index 1 an EventFiredPipe; fireEvent tolerates either
	 * being null.
	 */
	public void mapPipes(Object[] mappedPipes) {
		myDisplayChangedEvent = (TimeDataPipe)mappedPipes[0];
		myDayChangedEvent = (EventFiredPipe)mappedPipes[1];
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		VisijDefinition timeCount = new VisijDefinition(false,
				new String[] {TimeDataPipe.class.getName(), EventFiredPipe.class.getName()},
				new String[] {TimeDataPipe.class.getName(), EventFiredPipe.class.getName()},
				null,
				"visij-TIMECOUNT"
					);
		config.addParameter(timeCount);
		return config.toXML();
	}
	

}
