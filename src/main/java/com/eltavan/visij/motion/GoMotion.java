/*
 * Turns a boolean into a drive command on the DriveControl set by mapPipes: true calls drive with
 * 0, 99, 0, and false calls drive with all zeros. mapPipes must run before any boolean arrives,
 * because the target is not null-checked.
 */
package com.eltavan.visij.motion;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.BooleanDataPipe;
import com.eltavan.visij.robot.platform.DriveControl;

/**
 * A simple BooleanDataPipe that starts or stops a DriveControl
 */
public class GoMotion extends VisijElement implements BooleanDataPipe {

	DriveControl runMe;

	public void mapPipes(Object[] mappedPipes) {
		runMe =(DriveControl)mappedPipes[0];
	}

	/**
	 * The source and index arguments play no part in the command.
	 */
	public void pipeBoolean(VisijEvent source, int index, boolean value) {
		if (value == true) {
			runMe.drive(0,99,0);
		} else {
			runMe.drive(0,0,0);
		}
	}

	public String getConfigXML() {

		XMLDocHelper config = new XMLDocHelper();

		config.addParameter(new VisijDefinition(
		false,
		new String[] {
			"com.eltavan.visij.pipe.BooleanDataPipe"
		},
		new String[] {
			"com.eltavan.visij.robot.platform.DriveControl"
		},
		null,
		"visij-PLAYER"));

		return config.toXML();
	}
}
