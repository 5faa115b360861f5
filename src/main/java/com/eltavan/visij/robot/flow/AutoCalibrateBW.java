/*
 * Runs the shared auto-calibration with a two-entry color default list, passing params unchanged
 * as the sensor id and hash name pairs. Its config declares no pipes and no editor.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class AutoCalibrateBW
	extends AutoCalibrate {
	public AutoCalibrateBW(){
		super(16);
	}
	/**
	 * The list order sets the default slots 2 and 4 of each stored 6-int array.
	 */
	public void calibrate(int[] params){
		autoCalibrate(
				params,
				new int[]{
					9693,3792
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
	        new String[] {"VisijMini.svg", "Visij-MiniTile-70", "visij-AUTOCALIBRATE-BW"}
	    ));
	    return config.toXML();
	}
}
