/*
 * Calibrated line follower registered with id 45. Only its editor description differs from the
 * base.
 */
package com.eltavan.visij.robot.behavior;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class FollowYellowLineOnGreen extends CalibratedLineFollower{
	public FollowYellowLineOnGreen() {
		// Passed to Behaviour as the element id.
		super(45);
	}

	public String getConfigXML() {
		XMLDocHelper config=new XMLDocHelper();
		// Its final name matches the one used by LineGreenYellowEdgeFollower.
		config.addParameter(new VisijDefinition(false,
				new String[] {"com.eltavan.visij.pipe.EventFiredPipe"},
				new String[] {"com.eltavan.visij.pipe.EventFiredPipe"},
				new String[] { new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.LineFollowerEditor", false).toXML("") },
				"visij-DRIVER",
				new String[] {"VisijMini.svg", "Visij-MiniTile-2Way-Borderless", "visij-DRIVER-GREEN-YEL-FLW"}
		));
		return config.toXML();
	}
}
