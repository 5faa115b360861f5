/*
 * Names note frequencies in hertz from C6 to D8 sharp for the audio elements, and declares a
 * callback that receives a tone frequency from an element.
 */
package com.eltavan.visij.audio;

import com.eltavan.visij.VisijElement;

public interface Note {
	
	/**
	 * The values follow equal temperament on the standard A=440 Hz pitch, so each octave doubles:
	 * C6 is 1047, C7 is 2093 and C8 is 4186. ByTheNumbersSong maps its keys '1' to '9' onto the C7
	 * to D8 naturals.
	 */
	public static final int NOTE_C6 = 1047;
	public static final int NOTE_C6Sharp = 1109;
	public static final int NOTE_D6 = 1175;
	public static final int NOTE_D6Sharp = 1245;
	public static final int NOTE_E6 = 1319;
	public static final int NOTE_F6 = 1397;
	public static final int NOTE_F6Sharp = 1480;
	public static final int NOTE_G6 = 1568;
	public static final int NOTE_G6Sharp = 1661;
	public static final int NOTE_A6 = 1760;
	public static final int NOTE_A6Sharp = 1865;
	public static final int NOTE_B6 = 1976;
	public static final int NOTE_C7 = 2093;
	public static final int NOTE_C7Sharp = 2217;
	public static final int NOTE_D7 = 2349;
	public static final int NOTE_D7Sharp = 2489;
	public static final int NOTE_E7 = 2637;
	public static final int NOTE_F7 = 2794;
	public static final int NOTE_F7Sharp = 2960;
	public static final int NOTE_G7 = 3136;
	public static final int NOTE_G7Sharp = 3322;
	public static final int NOTE_A7 = 3520;
	public static final int NOTE_A7Sharp = 3729;
	public static final int NOTE_B7 = 3951;
	public static final int NOTE_C8 = 4186;
	public static final int NOTE_C8Sharp = 4435;
	public static final int NOTE_D8 = 4699;
	public static final int NOTE_D8Sharp = 4978;
	
	void pipeTone(VisijElement source, int frequency);
	
}
