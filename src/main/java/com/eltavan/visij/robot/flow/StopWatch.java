/*
 * Reuses the TimeDelay timer unchanged and differs only in its editor and display settings.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.pipe.EventFiredPipe;

public class StopWatch extends TimeDelay implements EventFiredPipe {

    public StopWatch() {
        // Goes through TimeDelay(int visijId), so no period is set and a fired event waits only
        // until the clock passes the firing time.
        super(13);
    }

    public StopWatch(int periodSeconds, int periodMs, int variableId) {
        super(periodSeconds, periodMs, variableId);
    }
    
    public String getConfigXML() {
        XMLDocHelper config = new XMLDocHelper();

        String[] TRANSFORM = new String[] { "com.eltavan.visij.pipe.EventFiredPipe" };

        // Same pipes as TimeDelay, but with the StopWatch2 editor and a borderless tile.
        config.addParameter(new VisijDefinition(true,
                new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, TRANSFORM, new String [] {
	 	        		new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.StopWatch2", false).toXML("") }, 
                "visij-TIME", new String[] { "VisijMini.svg", "Visij-MiniTile-2Way-Borderless","Visij-STOPWATCH" }));

        return config.toXML();

    }
    

}
