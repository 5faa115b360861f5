/*
 * Pulse event holding a tick count and a tick resolution in nanoseconds, and deriving the pulse
 * duration in several units from them.
 */
package com.eltavan.apt;

public class PulseEvent extends EventObject {
	private long myResolutionNs;
	private int myPulseTicks; 
	public PulseEvent(Object source, long resolutionNs, int pulseTicks) {
		super(source);
		myResolutionNs = resolutionNs;
		myPulseTicks = pulseTicks;
	}
	
	public int getDurationTicks() {return myPulseTicks;}
	public long getResolutionNanoSeconds() {return myResolutionNs;}
	/**
	 * The int tick count is promoted to long before multiplying. For example, 250 ticks at 1000 ns
	 * give 250000 ns, which is 250 µs and 0 ms, since the division truncates.
	 */
	public long getDurationNanoSeconds() {return myPulseTicks * myResolutionNs;}
	public long getDurationMicroSeconds() {return (myPulseTicks * myResolutionNs)/1000L;}
	public long getDurationMilliSeconds() {return (myPulseTicks * myResolutionNs)/1000000L;}

	public Object getSource() {
    	return super.getSource();
	}
}
