/*
 * Yellow counterpart of the calibrated-white branch: it uses the same parent evaluation, true when
 * the sensor's color differs from the stored value, and its own tile image name in the generated
 * XML.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

/**
 * Branch on not calibrated Yellow
 * 
 */

public class BranchOnNotCalibratedYellow extends BranchOnNotMatchCalibratedColor {

	public BranchOnNotCalibratedYellow() {
		super(38);
	}

	/**
	 * Passes the fixed value 13641 to the parent as the color to compare, while the parent keeps
	 * sensorId for the sensor lookup.
	 */
	public BranchOnNotCalibratedYellow(int sensorId, int defaultValue) {
		super(sensorId, 13641);
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		VisijDefinition visij = new VisijDefinition(true,
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, new String[] { "com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe" },
				new String[] { new CustomEditorParam(
						"org.jaldeLin.sim.components.visij.editors.AnalogSensorList", false)
						.toXML("") }, "visij-ANALOG-SENSOR", new String[] {
						"VisijMini.svg", "Visij-MiniTile-3Way-TX", "Visij-BRANCHON-NOT-YELLOW-CAL" });
		config.addParameter(visij);
		return config.toXML();
	}

}
