/*
 * Loop gate that counts events down from a set maximum. Each arrival decrements the counter and
 * sends the event to the loop pipe while the counter is nonzero, or to the fall-through pipe when
 * it reaches zero, after which the count starts over. The counter lives on the element, so it
 * carries across separate events.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

/**
 * Three-way gateway that goes round a loop a defined number of times, then
 * executes the second loop.
 * 
 * 
 */

public class LoopCounter extends VisijElement implements EventFiredPipe
{
	EventFiredPipe myFallThru;
	EventFiredPipe myLoop;
	private int myCounter;
	private int myMaxLoops;
	
	public LoopCounter() {
		super(14);
	}

	public LoopCounter(int maxLoops) {
		super();
		myMaxLoops = maxLoops;
		myCounter = maxLoops;
	}

	public void mapPipes(Object[] mappedPipes)
	{
		// Output order matters: index 0 is the loop pipe and index 1 is the fall-through pipe.
		myLoop = (EventFiredPipe) mappedPipes[0];
		myFallThru = (EventFiredPipe) mappedPipes[1];
	}

	public void fireEvent(VisijEvent source)
	{		
		EventFiredPipe fire;
		
		--myCounter;
		// With maxLoops 3 the counter goes 2, 1, 0, so the loop is taken twice and the third event
		// falls through and resets the count to 3; with maxLoops 0 the counter goes negative
		// instead.
		if (myCounter == 0) {
			myCounter = myMaxLoops;
			fire = myFallThru;
		} else {
			fire = myLoop;
		}
		
		source.runtimeHighlight(this);
		if (fire != null) {
			fire.fireEvent(source.forward(this));
		}
	}

	  public String toString()
	  {
	    return String.valueOf(myCounter);
	  }	

  public String getConfigXML()
  {
    XMLDocHelper config = new XMLDocHelper();
    
                VisijDefinition visij = new VisijDefinition(false, new String[] { "com.eltavan.visij.pipe.EventFiredPipe"}, new String[] { "com.eltavan.visij.pipe.EventFiredPipe","com.eltavan.visij.pipe.EventFiredPipe"}, new String[]{
                        new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.Counter", false).toXML("")
                }, "visij-LOOPCOUNTER", new String[]{
                                "VisijMini.svg",
                                "Visij-MiniTile-3Way-TX",
                                "Visij-Loop"
                });
            config.addParameter(visij);
            
    return config.toXML();
  }
	
}
