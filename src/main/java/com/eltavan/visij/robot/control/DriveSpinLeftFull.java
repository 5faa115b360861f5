package com.eltavan.visij.robot.control;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class DriveSpinLeftFull extends RoboDriver {
	public DriveSpinLeftFull() {
        // These are the values DriveRotateLeft gives at speed 100. The angle -100 is the steering
        // limit used by these drivers.
        super(0, 100, -100);
    }

	@Override
	public String getConfigXML() {
        XMLDocHelper config = new XMLDocHelper();
        // No editor, hence the bordered tile; the spin-left icon is shared with DriveRotateLeft.
        config.addParameter(new VisijDefinition(
                true,
                // List of pipes this action can bind to
                new String[]{"com.eltavan.visij.pipe.EventFiredPipe"},
                // List of pipes this action can offer
                new String[]{"com.eltavan.visij.pipe.EventFiredPipe"},
                // custom editor
                null,
                // microclimate name
                "visij-ROBODRIVER",
                // SVG resources
                new String[]{"VisijMini.svg", "Visij-MiniTile-2Way", "Visij-DRIVE-SPIN-LEFT"}));
        return config.toXML();
	}
}
