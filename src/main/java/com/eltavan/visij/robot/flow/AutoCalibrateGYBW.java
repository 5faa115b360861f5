/*
 * Runs the shared auto-calibration with a four-entry color default list, passing params unchanged
 * as the sensor id and hash name pairs. Its config declares no pipes and no editor.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class AutoCalibrateGYBW
	extends AutoCalibrate {
	public AutoCalibrateGYBW(){
		super(19);
	}
	/**
	 * Four defaults give each sensor a 10-int stored array, with the defaults at slots 2, 4, 6 and
	 * 8.
	 */
	public void calibrate(int[] params){
		autoCalibrate(
				params,
				new int[]{
					3792, 6872, 13641, 9693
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
	        new String[] {"VisijMini.svg", "Visij-MiniTile-70", "visij-AUTOCALIBRATE-GYBW"}
	    ));
	    return config.toXML();
	}
}
