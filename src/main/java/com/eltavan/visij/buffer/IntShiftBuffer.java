/*
 * Keeps the most recent ints in a fixed rolling buffer and passes the whole buffer to an
 * IntArrayDataPipe after each value.
 */
package com.eltavan.visij.buffer;

import com.eltavan.config.xml.TextBoxParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.IntArrayDataPipe;
import com.eltavan.visij.pipe.IntDataPipe;

public class IntShiftBuffer extends VisijElement implements IntDataPipe {
	IntArrayDataPipe myListener;
	int[] myFifo;
	
	public IntShiftBuffer() { }
	
	/**
	 * Size must be at least 1; slots start as zero.
	 */
	public IntShiftBuffer(int size) { 
		myFifo=new int[size];
	}
	
	@Override
	public void mapPipes(Object[] mappedPipes) {
		myListener = (IntArrayDataPipe) mappedPipes[0];
	}
	
	@Override
	public void pipeInt(VisijEvent source, int index, int intData) {
		// The index is ignored. Shifting from the end down keeps each value until it is copied,
		// the newest lands at index 0, and the same array object goes out on each call.
		int[] fifo = myFifo;
		for (int i=fifo.length-1 ; i>0 ; i--) {
			fifo[i] = fifo[i-1];
		}
		fifo[0] = intData;
		if (myListener != null) myListener.pipeIntArray(source.forward(this), fifo);
	}

	@Override
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		
		config.addParameter(new VisijDefinition(false, new String[] {"com.eltavan.visij.pipe.IntDataPipe"} , new String[] {"com.eltavan.visij.pipe.IntArrayDataPipe"}, new String[] {new TextBoxParam("BufferSize", "10", "Size of rolling buffer (int) ").toXML() }, "visij-SHIFTREGISTER"));
		
		return config.toXML();
	}
	
}
