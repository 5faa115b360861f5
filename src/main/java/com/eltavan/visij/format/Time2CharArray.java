/*
 * Renders time values as char arrays. pipeTime asks each incoming TimeData to format itself with
 * toChar and the configured format byte, then pushes the result to the CharArrayDataPipe set by
 * mapPipes; until mapPipes has run, incoming times are dropped. getConfigXML describes one time
 * input, one char-array output and a format dropdown defaulting to "HHMMSS".
 */
package com.eltavan.visij.format;

import com.eltavan.config.xml.ListParameter;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.dataTypes.TimeData;
import com.eltavan.visij.pipe.CharArrayDataPipe;
import com.eltavan.visij.pipe.TimeDataPipe;

public class Time2CharArray extends VisijElement implements TimeDataPipe {

	/**
	 * Format code narrowed to a byte; it stays zero when the no-argument constructor is used.
	 */
	byte myFormat;
    CharArrayDataPipe myFormatListener;

    TimeData myTime;
    
	public Time2CharArray() {
	}

	public Time2CharArray(int formatString) {
	    myFormat = (byte) formatString;
	}
	
	public void pipeTime(VisijEvent source, TimeData value) {
	    if (myFormatListener != null){
	    	myFormatListener.pipeCharArray(source.forward(this), value.toChar(myFormat));
	    }
	}

	public void mapPipes(Object[] mappedPipes) {
		myFormatListener = (CharArrayDataPipe) mappedPipes[0];
	}

	public String getConfigXML() {

		XMLDocHelper config = new XMLDocHelper();

		config.addParameter(new VisijDefinition(
		false,
					new String[] {
			"com.eltavan.visij.pipe.TimeDataPipe"
		},
		new String[] {
			"com.eltavan.visij.pipe.CharArrayDataPipe"
		},
		new String[] {
			new ListParameter("Time Format",
		"dropdown", "HHMMSS",
		"The formatting string for this Time is used to calculate the formatted output char array (int)", TimeData.getFormatOptions()).toXML()
		},
		"visij-FORMAT-HHMMSS"));

		return config.toXML();
	}
}
