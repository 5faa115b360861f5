/*
 * Copies a value from the EEPROM store into the event's frame variables each time an event fires,
 * and the base class then forwards the event.
 */
package com.eltavan.visij.robot.store;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;

public class ReadDataStore extends EEPROMDataStore {
	
	public ReadDataStore() { }
	
	public ReadDataStore(int variableAsStored, int variableToStoreId) {
		// The first argument reaches the base class as the frame slot index, with -1 mapping to 0
		// and -2 to 1, and the second as the stored hash key.
		super(variableAsStored, variableToStoreId);
	}
	
	protected void handleFiredEvent(VisijEvent source) {
		source.frameVariables[myVariableId] = read();
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		VisijDefinition def = new VisijDefinition(false,
				new String[] {"com.eltavan.visij.pipe.EventFiredPipe"},
				new String[] {"com.eltavan.visij.pipe.EventFiredPipe"},
				new String[] { new CustomEditorParam(
						"org.jaldeLin.sim.components.visij.editors.VariableEditor", 
						false).toXML(""),
				},
				"visij-DISK",
				new String[] {"VisijMini.svg",
				"Visij-MiniTile-2Way",
				"visij-READDISK"});
		config.addParameter(def);
		return config.toXML();
	}
}
