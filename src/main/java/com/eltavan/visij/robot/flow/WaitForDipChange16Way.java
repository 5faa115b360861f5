/*
 * A switch block that branches on the DIP reading from the context's io. The block's sixteen
 * outgoing pipe entries come only from its configuration. The evaluation is the same as the 5- and
 * 8-way variants; they differ only in the number of pipes listed and the tile art.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;

public class WaitForDipChange16Way extends Switch {

	public WaitForDipChange16Way()
	{
		super(true);
	}

	/**
	 * Returns the raw getDIP value unchanged as the switch result, with no mapping or bounds
	 * applied here.
	 */
	@Override
	public int evaluate(VisijEvent source) {		
		return getContext().io.getDIP();
	}	
	/**
	 * Lists one EventFiredPipe first and sixteen in the second list, one per possible result. It
	 * passes null for editor parameters, so there is no sensor to pick, and DIP is the category.
	 */
	public String getConfigXML()
	{
		XMLDocHelper d = new XMLDocHelper();
		d.addParameter(new VisijDefinition(true,
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe", },				
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe", 
							   "com.eltavan.visij.pipe.EventFiredPipe", 
							   "com.eltavan.visij.pipe.EventFiredPipe", 
				               "com.eltavan.visij.pipe.EventFiredPipe", 
				               "com.eltavan.visij.pipe.EventFiredPipe", 
				               "com.eltavan.visij.pipe.EventFiredPipe", 
				               "com.eltavan.visij.pipe.EventFiredPipe", 
				               "com.eltavan.visij.pipe.EventFiredPipe", 
				               "com.eltavan.visij.pipe.EventFiredPipe", 
				               "com.eltavan.visij.pipe.EventFiredPipe",
				               "com.eltavan.visij.pipe.EventFiredPipe",
				               "com.eltavan.visij.pipe.EventFiredPipe",
				               "com.eltavan.visij.pipe.EventFiredPipe",
				               "com.eltavan.visij.pipe.EventFiredPipe",
				               "com.eltavan.visij.pipe.EventFiredPipe",
				               "com.eltavan.visij.pipe.EventFiredPipe",
				              },
				null, 
				"DIP",
				new String[] { "VisijMini.svg", "Visij-MiniTile-1to8", "visij-DIP-WAITFOR"})
				);		
		return d.toXML();
	}

	

}
