/*
 * Skeleton subclass showing how a subroutine builds its inner graph inside mapConnections.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.visij.VisijElement;
import com.eltavan.visij.robot.platform.legoRCX.RoboDriverController;

public class SubroutineTemplate extends Subroutine {

	private static final String servicesMap = "";
	private static final String pipeMap = "";

	public void mapConnections(VisijElement next) {
		// Visij Connection Description
		VisijElement[] visijElements = new VisijElement[] {
				( beginElement = new Start() ),
				new RoboDriverController( "" ) , 
				next
		};
		initialise( pipeMap , servicesMap  , visijElements );
	}
	
}
