package com.eltavan.visij.robot.platform;

/**
 * Sound output; the context holds one instance in its player field.
 */
public interface MusicPlayer {
	
	/** 
	 * Play Note at tone frequency milliseconds in duration
	 */
	public void playNote(int frequency, int duration);
}
