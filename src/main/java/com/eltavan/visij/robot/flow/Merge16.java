/*
 * Sixteen-input merge that keeps Merge's single waiting slot and service delivery, overriding only
 * the XML description.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

/**
 * Merges 16 inputs into one output.
 * 
 * 
 */

public class Merge16 extends Merge { 
	  public String getConfigXML()
	  {
	    XMLDocHelper config = new XMLDocHelper();
	    
	        // The first array has sixteen entries, one per input, and the second has a single
	        // entry for the output. Because all inputs share one slot, events arriving on several
	        // of them before service leave only the last.
	        VisijDefinition visij = new VisijDefinition(true, new String[] { "com.eltavan.visij.pipe.EventFiredPipe",
	        		"com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe",
	        		"com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe",
	        		"com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe",
	        		"com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe",
	        		"com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe"
	        		}, new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, null, "visij-MERGE", new String[]{
	                        "VisijMini.svg",
	                        "Visij-MiniTile-16to1",
	                        "Visij-Merge"
	        });
	
	    config.addParameter(visij);
	    
	    return config.toXML();
	  }	

}
