/*
 * End-of-flow element: an event reaching it highlights the tile and stops the running context, and
 * nothing is forwarded.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

/**
 * Finishing point that stops execution.
 * 
 * 
 */

public class Finish extends VisijElement implements EventFiredPipe
{
	EventFiredPipe myStartingBlock;
	
	boolean myFired = false;
	
	public Finish() {
		super(2);
	}


	public void fireEvent(VisijEvent source)
	{
		// The highlight is issued before stop(), so the finish tile is marked even though the run
		// ends here.
		source.runtimeHighlight(this);
		getContext().stop();
	}

  public String getConfigXML()
  {
    XMLDocHelper config = new XMLDocHelper();
    
                // One input pipe and a null output list, since an event never leaves this element.
                VisijDefinition visij = new VisijDefinition(false, new String[] { "com.eltavan.visij.pipe.EventFiredPipe"}, null, null, "visij-FINISH-FLAG", new String[]{
                                "VisijMini.svg",
                                "Visij-MiniTile-1Way-End",
                                "visij-NEW-FINISH"
                });
            config.addParameter(visij);
            
    return config.toXML();
  }
  
}
