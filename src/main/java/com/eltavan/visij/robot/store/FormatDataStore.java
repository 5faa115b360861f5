/*
 * Wipes the EEPROM store whenever an event reaches it: handleFiredEvent calls erase, which sets
 * the variable count in byte 0 to zero, and the inherited fireEvent then forwards the event to the
 * mapped output.
 */
package com.eltavan.visij.robot.store;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;

public class FormatDataStore extends EEPROMDataStore {

	protected void handleFiredEvent(VisijEvent source) {
		erase();
	}
	
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		VisijDefinition def = new VisijDefinition(false,
				new String[] {"com.eltavan.visij.pipe.EventFiredPipe"},
				new String[] {"com.eltavan.visij.pipe.EventFiredPipe"},
				new String[] {""},
				"visij-DISK",
				new String[] {"VisijMini.svg",
				"Visij-MiniTile-2Way",
				"visij-FORMATDISK"});
		config.addParameter(def);
		return config.toXML();
	}		
}
