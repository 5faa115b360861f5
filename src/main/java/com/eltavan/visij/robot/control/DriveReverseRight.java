/*
 * Reverse drive with a caller-chosen speed and a fixed angle of 60, mirrored by DriveReverseLeft
 * at -60; its config XML names a speed-only editor and borderless tile resources.
 */
package com.eltavan.visij.robot.control;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class DriveReverseRight extends RoboDriver {
    public DriveReverseRight() {
        // Passes only 9 to RoboDriver; every no-arg driver constructor here passes a different
        // number.
        super(9);
    }
    /**
     * 2 matches the other reverse drivers, and 60 is the same magnitude the swurve drivers use for
     * their right turn.
     */
    public DriveReverseRight(int speed) {super(2,speed, 60);}

	@Override
	public String getConfigXML() {
        XMLDocHelper config = new XMLDocHelper();
        config.addParameter(new VisijDefinition(
                true,
                // List of pipes this action can bind to
                new String[]{"com.eltavan.visij.pipe.EventFiredPipe"},
                // List of pipes this action can offer
                new String[]{"com.eltavan.visij.pipe.EventFiredPipe"},
                // custom editor
                new String[]{new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.RoboDriverSpeed", false).toXML("")},
                // microclimate name
                "visij-ROBODRIVER",
                // SVG resources
                new String[]{"VisijMini.svg", "Visij-MiniTile-2Way-Borderless", "Visij-DRIVE-SWURVE-REV-RIGHT"}));
        return config.toXML();
	}
}
