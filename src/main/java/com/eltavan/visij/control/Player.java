/*
 * Plays a Playable value by value on a periodic timer. pipePlayable rewinds the data and starts
 * the timer, and on each tick the Timer callback reads one value and pipes it to the int output.
 * At end of data it sends 0, stops the timer and fires the notify output. A Playable must be piped
 * in before the first tick, because the callback reads it.
 */
package com.eltavan.visij.control;

import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.dataTypes.Playable;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.pipe.IntDataPipe;
import com.eltavan.visij.pipe.PlayablePipe;

public class Player extends VisijElement implements PlayablePipe, TimerListener {
	
	Playable myCurrentPlayable;
	EventFiredPipe myNotify;
	IntDataPipe myPlayStream;
	
	PeriodicTimer myTimer;
	
	public void Timer(TimerEvent e) {
		int next = (int)myCurrentPlayable.read();
		if (next == Playable.PLAYABLE_EOF){
			if (next != Playable.PLAYABLE_NULL){
				myPlayStream.pipeInt(new VisijEvent(this), 0, 0);
			}
			myTimer.stop();
			if(myNotify != null)
				myNotify.fireEvent(new VisijEvent(this));
		} else {
			if (next != Playable.PLAYABLE_NULL){
				myPlayStream.pipeInt(new VisijEvent(this), 0, next);
			}
		}
	}

	/**
	 * Output order matches the second list in getConfigXML: index 0 is the completion event, index
	 * 1 the value stream.
	 */
	public void mapPipes(Object[] mappedPipes) {
		myNotify = (EventFiredPipe)mappedPipes[0];
		myPlayStream = (IntDataPipe)mappedPipes[1];
	}

	public void pipePlayable(VisijEvent source, Playable playable) {
		myCurrentPlayable = playable;
		myCurrentPlayable.seek(0);
		// The timer is built once and reused; a new Playable stops it and resets its period to
		// that Playable's durationTimeMillis.
		if(myTimer == null)
			myTimer = PeripheralFactoryImpl.factory.createPeriodicTimer(this, playable.durationTimeMillis(), 1);
		else {
			myTimer.stop();
			myTimer.setPeriod(playable.durationTimeMillis());
		}
		try{
			myTimer.start();
		}catch (Exception ie){
		}
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		VisijDefinition counter = new VisijDefinition(false,
				new String[] {PlayablePipe.class.getName()},
				new String[] {EventFiredPipe.class.getName(), IntDataPipe.class.getName()},
				null,
				"visij-PLAYER"
					);
		config.addParameter(counter);
		return config.toXML();
	}
	
}
