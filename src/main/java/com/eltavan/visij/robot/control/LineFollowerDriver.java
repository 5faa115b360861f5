/*
 * Steers from one analog sensor compared against a fixed threshold: within 15 of it, the steering
 * change counters how fast the reading moves; further away, it swings steering toward a fixed -50
 * or 50. myPreviousDelta carries the last offset between calls, so results depend on call order.
 * The speed change is always 100.
 */
package com.eltavan.visij.robot.control;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;

public class LineFollowerDriver extends VisijElement implements DrivingControl {
	int myCompareValue;
	int mySensorId;
	int myPreviousDelta;
	boolean driveLeft;
	int myPreviousSteering;
	private int counter;

	public LineFollowerDriver(){
		// With this constructor mySensorId keeps its default of 0.
		myCompareValue = 50;
	}
	public LineFollowerDriver(int sensorId, int compareValue) {
		myCompareValue = compareValue;
		mySensorId = sensorId;
	}
	@Override
	public int deltaSteering(int currentSteeringAngle, int currentSpeed) {
		int sample = getContext().getAnalogSensor(mySensorId).getRawSensorValue();
		int delta = sample - myCompareValue;
		int deltaDelta = delta - myPreviousDelta;
		myPreviousDelta = delta;
		if(Math.abs(delta)<15){
			// Example: threshold 50, previous offset 4 and sample 60 give delta 10 and return -6.
			return -deltaDelta;
		}else{
			int targetSteering;
			// Example: sample 80 at current angle 20 targets -50 and returns -70; a delta of
			// exactly 15 also lands in this branch.
			if (sample > myCompareValue){
				targetSteering = -50;
			}else{
				targetSteering = 50;
			}
		return targetSteering-currentSteeringAngle;//just reactive for now
		}
	}
	@Override
	public int deltaSpeed(int currentSteeringAngle, int currentSpeed) {
		return 100;
	}
	@Override
	public String getConfigXML() {
        XMLDocHelper config = new XMLDocHelper();
        config.addParameter(new VisijDefinition(
                false,
                // List of pipes this offers
                new String[]{"com.eltavan.visij.robot.control.DrivingControl"},
                // List of pipes this uses
                null,
                // custom editor
                new String[]{new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.AnalogSensorReader", false).toXML("")},
                // microclimate name
                "visij-DRIVER",
                // SVG resources
                new String[]{"VisijMini.svg", "Visij-MiniTile-1Way-Bottom", "Visij-Driver"}));
        return config.toXML();
	}
}
