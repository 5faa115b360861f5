/*
 * Plays a song written as a string of digit keys, serving it one note frequency at a time through
 * read and handing itself to a mapped PlayablePipe when an event fires. The '|' characters only
 * group the text: read skips them and the size leaves them out, while '*' yields the instant-fire
 * code -2.
 */
package com.eltavan.visij.audio;

import com.eltavan.config.xml.TextBoxParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.dataTypes.Playable;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.pipe.PlayablePipe;

public class ByTheNumbersSong extends VisijElement implements Playable, EventFiredPipe {
	
	PlayablePipe myPlayer;
	
	String mySong;
	int myPosition;
	int mySize;
	
	public ByTheNumbersSong() { }
	
	/**
	 * The size counts every character except '|', so "|12*|" has size 3.
	 */
	public ByTheNumbersSong(String song) {
		int size = song.length();
		int len=song.length(); 
		mySong = song;
		for (int i=0 ; i<len ; i++) {
			if (song.charAt(i) == '|') size--;
		}
		mySize = size;
	}
	
	public void mapPipes(Object[] mappedPipes) {
		myPlayer = (PlayablePipe) mappedPipes[0];
	}

	@Override
	public int read() { //-1 EOF -2 Instant Fire
		char next;
		do {
			if (myPosition >= mySong.length()) return -1; 
			next = mySong.charAt(myPosition++);
		} while (next == '|');
		if (next == '*') return -2;
		
		// Keys '1' to '9' pick C7 through D8; any other character gives -1 from the keyboard map.
		return byTheNumbersKeyBoard(next-'0');
	}

	@Override
	public void seek(int position) {
		if (position < 0) position = 0;
		if (position >= mySize) position = mySize;
		myPosition = position;		
	}

	@Override
	public int size() {
		return mySize;
	}

	@Override
	public int durationTimeMillis() {
		return 300;
	}
	@Override
	public void fireEvent(VisijEvent source) {
		if (myPlayer != null) myPlayer.pipePlayable(source.forward(this), this);
	}
	
	private int byTheNumbersKeyBoard(int note) {
		switch (note) {
			case 1 : return Note.NOTE_C7;
			case 2 : return Note.NOTE_D7;
			case 3 : return Note.NOTE_E7;
			case 4 : return Note.NOTE_F7;
			case 5 : return Note.NOTE_G7;
			case 6 : return Note.NOTE_A7;
			case 7 : return Note.NOTE_B7;
			case 8 : return Note.NOTE_C8;
			case 9 : return Note.NOTE_D8;
		}
		
		return -1; // Invalid note		
	}
	
	@Override
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		
		config.addParameter(new VisijDefinition(false, new String[] {"com.eltavan.visij.pipe.EventFiredPipe"} , new String[] {"com.eltavan.visij.pipe.PlayablePipe"}, new String[] {new TextBoxParam("Song", "|1234|333*|3512|3***|4444|4333|3233|2*5*|", "Song to play (string) ").toXML() }, "visij-SONG"));
		
		return config.toXML();
	}
	

	
}
