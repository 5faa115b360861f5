/*
 * Forward drive with a caller-chosen speed and a zero angle; its config XML binds to and offers
 * EventFiredPipe, names a speed-only editor and uses the same straight image as DriveStraightFull.
 */
package com.eltavan.visij.robot.control;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class DriveStraightAhead extends RoboDriver {
    public DriveStraightAhead() {
        // Passes only 4 to RoboDriver, the smallest of the numbers the no-arg driver constructors
        // here use.
        super(4);
    }
    /**
     * Unlike DriveStraightFull, which always passes 100, the speed here comes from the caller.
     */
    public DriveStraightAhead(int speed) {super(0,speed, 0);}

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
                new String[]{"VisijMini.svg", "Visij-MiniTile-2Way-Borderless", "Visij-DRIVE-STRAIGHT"}));
        return config.toXML();
	}
}
