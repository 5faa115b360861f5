/*
 * Converts char arrays into time values. pipeCharArray builds a TimeData from the incoming array
 * and the configured format byte, then forwards it to the TimeDataPipe set by mapPipes; until
 * mapPipes has run, incoming arrays are dropped. getConfigXML describes one char-array input, one
 * time output and a format dropdown.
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

public class CharArray2Time extends VisijElement implements CharArrayDataPipe {

	/**
	 * Format code narrowed to a byte; it stays zero when the no-argument constructor is used.
	 */
	byte myFormat;
	TimeDataPipe myFormatListener;

    TimeData myTime;
    
	public CharArray2Time() {
	}

	public CharArray2Time(int formatString) {
	    myFormat = (byte) formatString;
	}
	
	public void pipeCharArray(VisijEvent source, char[] value) {
	    if (myFormatListener != null){
	    	myFormatListener.pipeTime(source.forward(this), new TimeData(value, myFormat));
	    }
	}

	public void mapPipes(Object[] mappedPipes) {
		myFormatListener = (TimeDataPipe) mappedPipes[0];
	}

	public String getConfigXML() {

		XMLDocHelper config = new XMLDocHelper();

		config.addParameter(new VisijDefinition(
		false,
					new String[] {
			"com.eltavan.visij.pipe.CharArrayDataPipe"
		},
		new String[] {
			"com.eltavan.visij.pipe.TimeDataPipe"
		},
		new String[] {
			new ListParameter("Time Format",
		"dropdown", "1. HHMMSS",
		"The formatting string for this Time is used to calculate the formatted output char array (int)", TimeData.getFormatOptions()).toXML()
		},
		"visij-FORMAT-HHMMSS"));

		return config.toXML();
	}
}
