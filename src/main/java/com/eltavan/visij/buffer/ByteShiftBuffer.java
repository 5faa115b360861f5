/*
 * Keeps the most recent bytes in a fixed rolling buffer and passes the whole buffer on to a
 * ByteArrayDataPipe after each byte arrives.
 */
package com.eltavan.visij.buffer;

import com.eltavan.config.xml.TextBoxParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.ByteArrayDataPipe;
import com.eltavan.visij.pipe.ByteDataPipe;

public class ByteShiftBuffer extends VisijElement implements ByteDataPipe {
	ByteArrayDataPipe myListener;
	byte[] myFifo;
	
	public ByteShiftBuffer() { }
	
	/**
	 * Size must be at least 1; slots start as zero.
	 */
	public ByteShiftBuffer(int size) { 
		myFifo=new byte[size];
	}
	
	@Override
	public void mapPipes(Object[] mappedPipes) {
		myListener = (ByteArrayDataPipe) mappedPipes[0];
	}
	
	@Override
	public void pipeByte(VisijEvent source, byte byteData) {
		// Shifts from the end down so each slot is read before it is overwritten, putting the
		// newest byte at index 0 and dropping the oldest. The same array goes out on every call,
		// so listeners see later changes.
		byte[] fifo = myFifo;
		for (int i=fifo.length-1 ; i>0 ; i--) {
			fifo[i] = fifo[i-1];
		}
		fifo[0] = byteData;
		if (myListener != null) myListener.pipeByteArray(source.forward(this), fifo);
	}

	@Override
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		
		config.addParameter(new VisijDefinition(false, new String[] {"com.eltavan.visij.pipe.ByteDataPipe"} , new String[] {"com.eltavan.visij.pipe.ByteArrayDataPipe"}, new String[] {new TextBoxParam("BufferSize", "6", "Size of rolling buffer (int) ").toXML() }, "visij-SHIFTREGISTER"));
		
		return config.toXML();
	}
	
}
