/*
 * Drives until an analog sensor crosses a level, then passes the stored event on. start binds the
 * sensor and resets the state machine, fireEvent stores the event, and each service call either
 * finishes or runs one seek step, throttled by myLastSampleTime.
 */
package com.eltavan.visij.robot.ilf;

import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.robot.platform.AnalogSensor;

public class GoLightDark extends VisijElement implements EventFiredPipe {

	static final int STATE_START=0;
	static final int STATE_DIRECTION=1;
	static final int STATE_DELTA=2;
	
	int sensorId;
	int myLevel;
	EventFiredPipe myContinue;
	
	AnalogSensor sensor;
	VisijEvent waiting = null;
	boolean running;
	boolean seekDark = true;
	
	
	int myState;
	int myMin;
	int drive, steering;
	int previousValue, previousDelta;
	int max,min;
	
	public GoLightDark() {
	}
	
	public GoLightDark(int sensorId, int level, boolean goDark) {
		this.sensorId = sensorId;
		this.myLevel = level;
		this.seekDark = goDark;
	}

	public void mapPipes(Object[] mappedPipes) {
		myContinue = (EventFiredPipe) mappedPipes[0];
	}

	private void seek() {
		boolean maxMin = false;
		switch(myState) {
		case STATE_START:
			max= 0;
			min = 1023;
			drive = 100; steering = 100;
			myState = 1;
			myLastSampleTime = System.currentTimeMillis();
			previousValue =  sensor.getRawSensorValue();
			getContext().driver.drive(0, drive, steering);
			break;
		case STATE_DIRECTION:
			// Samples at most every 150 ms; delta is the absolute change since the last sample.
			if((System.currentTimeMillis() - myLastSampleTime) > 150) {
				myLastSampleTime = System.currentTimeMillis();
				int val = sensor.getRawSensorValue();
				int delta = val-previousValue;
				if(delta<0)
					delta = -delta;
				previousValue = val;
				
				// let the tracked extremes decay towards each other
				++min;
				--max;
				// On the first sample min is 1024 and max -1 after decay, so the value sets both
				// and the max branch decides maxMin.
				if(val<min) {
					min = val;
					maxMin = seekDark;
				}
				if(val>max) {
					max = val;
					maxMin = !seekDark;
				}
				
				// Leaves DIRECTION only when this sample set an extreme in the sought direction,
				// the reading did not change and the spread exceeds 15.
				if(maxMin && delta<1 && (max-min)>15) {
					getContext().driver.drive(0, drive, 0);
					myState=STATE_DELTA;
					drive = 100; steering = 1;
					max = 0; previousDelta = 5;
			    }
			}
			break;
		case STATE_DELTA:
			if((System.currentTimeMillis() - myLastSampleTime) > 750) {
				myLastSampleTime = System.currentTimeMillis();
				int val = sensor.getRawSensorValue();
				int delta = val-previousValue;
				if(delta<0)
					delta = -delta;
				// A shrinking change flips steering and scales it: previousDelta 5, delta 2,
				// steering 1 gives (10 + 9) * -1 = -19.
				if(delta<previousDelta){
					steering = -steering;
					getContext().driver.drive(0, drive, (10 + (3*(previousDelta-delta))) * steering);
				}
				previousValue = val;
				previousDelta = delta;
			}
			
			break;
		}
	}

	public void fireEvent(VisijEvent source) {
		source.runtimeHighlight(this);
		waiting = source.forward(this);
	}

	public void start() {
		sensor = getContext().getAnalogSensor(sensorId);
		myState = STATE_START;		
		myMin = 1024;
		running = true;
	}


	/**
	 * Always returns false. The threshold is myLevel, or what a waiting event's evaluateLevel
	 * makes of it.
	 */
	public boolean service() {
		VisijEvent fireMe = waiting;
		if(running) {
			int val = sensor.getSensorValue();
			int lvl = myLevel;
			if(fireMe!=null)
				lvl = waiting.evaluateLevel(lvl, 0);
			boolean fallThru = false;
			if(seekDark) {
				fallThru = val<lvl;
			}
			else {
				fallThru = val>lvl;
			}
			// Clearing running first stops later calls until start runs again; nothing is fired
			// without an event and a mapped pipe.
			if(fallThru) {
				running = false;
				waiting = null;
				if(fireMe!=null && myContinue!=null) {
					myContinue.fireEvent(fireMe);
				}
			}
			else {
				seek();
			}
		}
		return false;
	}

	long myLastSampleTime;
}
