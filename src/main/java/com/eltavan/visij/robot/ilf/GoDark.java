/*
 * Fixes GoLightDark to seek dark: the two-argument constructor passes true as goDark, so service
 * finishes once a reading drops below the level.
 */
package com.eltavan.visij.robot.ilf;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class GoDark extends GoLightDark {
	
	public GoDark() {
		super();
	}

	public GoDark(int sensorId, int level) {
		super(sensorId, level, true);
	}
	
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		// EventFiredPipe appears in both class-name arrays, with a single AnalogSensorReader
		// editor param and "Visij-Driver-BLACK" as the last image id.
		config.addParameter(new VisijDefinition(true, new String[]{"com.eltavan.visij.pipe.EventFiredPipe"}, new String[]{"com.eltavan.visij.pipe.EventFiredPipe"}, 
				new String[] { 
					new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.AnalogSensorReader", false).toXML("")
				},
				"visij-DRIVER", new String[]{"VisijMini.svg", "Visij-MiniTile-2Way", "Visij-Driver-BLACK" }));
		return config.toXML();
	}

}
