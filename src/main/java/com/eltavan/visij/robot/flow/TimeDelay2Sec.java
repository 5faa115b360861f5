/*
 * Two-second delay block: the TimeDelay timer with a fixed period and its own display settings.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class TimeDelay2Sec extends TimeDelay {
    
    public TimeDelay2Sec() {
        // Seconds 2, milliseconds 0 and variable id 0, so periodMs is 2000.
        super(2,0,0);
    }
    
    public String getConfigXML() {
        XMLDocHelper config = new XMLDocHelper();
                
        // Registered under visij-MERGE with a WAITFOR-2S display name.
        config.addParameter(new VisijDefinition(true,
                new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, null, 
                "visij-MERGE",
                new String[] { "VisijMini.svg", "Visij-MiniTile-2Way" ,  
				"visij-DELAY-WAITFOR-2S"
                }));
        return config.toXML();
        
    }

}
