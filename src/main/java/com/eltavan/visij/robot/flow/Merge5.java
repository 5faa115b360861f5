/*
 * Five-input merge with Merge's queuing unchanged; only the XML differs, listing five input pipes,
 * one output and the 5-to-1 tile.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

/**
 * Merges 5 inputs into one output.
 * 
 * 
 */

public class Merge5 extends Merge { 
	  public String getConfigXML()
	  {
	    XMLDocHelper config = new XMLDocHelper();
	    
	        // Events on any of the five inputs land in the same slot, so only the latest one
	        // before a service call is delivered.
	        VisijDefinition visij = new VisijDefinition(true, new String[] { "com.eltavan.visij.pipe.EventFiredPipe",
	        		"com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe",
	        		"com.eltavan.visij.pipe.EventFiredPipe"}, new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, null, "visij-MERGE", new String[]{
	                        "VisijMini.svg",
	                        "Visij-MiniTile-5to1",
	                        "Visij-Merge"
	        });
	
	    config.addParameter(visij);
	    
	    return config.toXML();
	  }	

}
