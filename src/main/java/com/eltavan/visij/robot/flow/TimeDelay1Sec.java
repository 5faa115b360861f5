/*
 * One-second delay block: the TimeDelay timer with a fixed period and its own display settings.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class TimeDelay1Sec extends TimeDelay {
    
    public TimeDelay1Sec() {
        // Seconds 1, milliseconds 0 and variable id 0, so periodMs is 1000.
        super(1,0,0);
    }
    
    public String getConfigXML() {
        XMLDocHelper config = new XMLDocHelper();
                
        // Registered under visij-MERGE with a WAITFOR-1S display name.
        config.addParameter(new VisijDefinition(true,
                new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, null, 
                "visij-MERGE",
                new String[] { "VisijMini.svg", "Visij-MiniTile-2Way" ,  
                				"visij-DELAY-WAITFOR-1S"}));
        
        return config.toXML();
        
    }

}
