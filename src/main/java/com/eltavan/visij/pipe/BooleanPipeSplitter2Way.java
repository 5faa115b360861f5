/*
 * Fans one boolean input out to several boolean receivers. The framework calls mapPipes with the
 * receiver array, and each later pipeBoolean call walks that array and forwards the value.
 * getConfigXML describes the element to the editor, listing BooleanDataPipe once in its first
 * array and twice in its second.
 */
package com.eltavan.visij.pipe;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;

public class BooleanPipeSplitter2Way extends VisijElement implements BooleanDataPipe{
	/**
	 * Not read or written by any code here; forwarding goes through listeners only.
	 */
	BooleanDataPipe myOutput;
	Object[] listeners;
	
	public BooleanPipeSplitter2Way() {
		super();
	}
	
	/**
	 * Stores the caller's array as is, so it must be set before the first pipeBoolean call.
	 */
	public void mapPipes(Object[] mappedPipes) {
		listeners = mappedPipes;
	}
	
	public void pipeBoolean(VisijEvent source, int row, boolean data) {
		Object[] listener=listeners;
		// Null entries are skipped, so an unconnected output slot is simply ignored.
		for(int i=0; i<listeners.length; i++) {
			Object o=listener[i];
			// Every receiver gets row 0, whatever row came in.
			if (o!=null) {
				((BooleanDataPipe)o).pipeBoolean(source, 0, data);
			}
		}
	}

	public String getConfigXML() {
		XMLDocHelper config=new XMLDocHelper();
		config.addParameter(new VisijDefinition(false, 
				new String[] {"com.eltavan.visij.pipe.BooleanDataPipe"},
				new String[] {"com.eltavan.visij.pipe.BooleanDataPipe", "com.eltavan.visij.pipe.BooleanDataPipe"},
				null,
				"visij-SPLITTER",
				new String[] {"VisijSmallIcon.svg", "visij-BooleanSplitter-small"}
		));
		return config.toXML();
	}

}
