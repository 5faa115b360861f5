/*
 * Keeps the most recent characters in a fixed rolling buffer, newest at the end, and sends the
 * whole buffer to a CharArrayDataPipe after each one.
 */
package com.eltavan.visij.buffer;

import com.eltavan.config.xml.TextBoxParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.CharArrayDataPipe;
import com.eltavan.visij.pipe.CharDataPipe;

public class CharShiftBuffer extends VisijElement implements CharDataPipe {
	CharArrayDataPipe myListener;
	char[] myFifo;
	
	public CharShiftBuffer() { }
	
	public CharShiftBuffer(int size) { 
		// Prefilled with spaces so the text shows blank until it fills; size must be at least 1.
		char[] fifo = new char[size];
		for (int i=fifo.length-1 ; i>=0 ; i--) {
			fifo[i] = ' ';
		}
		myFifo=fifo;
	}
	
	@Override
	public void mapPipes(Object[] mappedPipes) {
		myListener = (CharArrayDataPipe) mappedPipes[0];
	}
	
	@Override
	public void pipeChar(VisijEvent source, char value) {
		char[] fifo = myFifo;
		// arraycopy handles the overlap as if through a temporary copy, moving everything one slot
		// left and dropping index 0. The same array is sent each time.
		System.arraycopy(fifo, 1, fifo, 0, fifo.length-1);
		fifo[fifo.length-1] = value;
		if (myListener != null) myListener.pipeCharArray(source.forward(this), fifo);
	}

	@Override
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		
		config.addParameter(new VisijDefinition(false, new String[] {"com.eltavan.visij.pipe.CharDataPipe"} , new String[] {"com.eltavan.visij.pipe.CharArrayDataPipe"}, new String[] {new TextBoxParam("BufferSize", "6", "Size of rolling buffer (int) ").toXML() }, "visij-SHIFTREGISTER"));
		
		return config.toXML();
	}
	
}
