/*
 * Forward swurve with a caller-chosen speed and a fixed angle of -60, milder than the rotate
 * drivers' -100; its config XML binds to and offers EventFiredPipe and names a speed-only editor.
 */
package com.eltavan.visij.robot.control;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class DriveSwurveLeft extends RoboDriver {
    /**
     * Same arguments as DriveSwurveLeftFull except that the speed is chosen rather than fixed at
     * 100.
     */
    public DriveSwurveLeft(int speed) {super(0,speed, -60);}
    public DriveSwurveLeft() {
        // Passes only 6 to RoboDriver.
        super(6);
    }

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
                new String[]{"VisijMini.svg", "Visij-MiniTile-2Way-Borderless", "Visij-DRIVE-SWURVE-LEFT"}));
        return config.toXML();
	}
}
