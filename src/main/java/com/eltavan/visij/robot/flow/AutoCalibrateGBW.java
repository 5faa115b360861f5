/*
 * Runs the shared auto-calibration with a three-entry color default list, passing params unchanged
 * as the sensor id and hash name pairs. Its config declares no pipes and no editor.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class AutoCalibrateGBW
	extends AutoCalibrate {
	public AutoCalibrateGBW(){
		super(0);
	}
	/**
	 * Three defaults give each sensor an 8-int stored array, with defaults at slots 2, 4 and 6.
	 */
	public void calibrate(int[] params){
		autoCalibrate(
				params,
				new int[]{
					9693, 6872, 3792
				}
		);
	}
	
	public String getConfigXML(){
	    XMLDocHelper config = new XMLDocHelper();
	    config.addParameter(new VisijDefinition(
	        false, 
	        null,
	        null,
	    	null, 
	        "visij-RECORD-LEVEL",
	        new String[] {"VisijMini.svg", "Visij-MiniTile-70", "visij-AUTOCALIBRATE-GBW"}
	    ));
	    return config.toXML();
	}
}
