/*
 * Drives a left and a right DC motor through a MultiDCMotorController and registers itself as the
 * context's driver. drive turns gear, speed and steering into per-wheel values for driveDirect.
 * inGear records whether the controller has been started, so stop and gear 1 clear it and the next
 * drive starts the motors again.
 */
package com.eltavan.visij.robot.platform.legoRCX;

import com.eltavan.apt.MultiDCMotorController;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.robot.platform.DriveControl;

public class RoboDriverController extends VisijElement implements DriveControl {

	private MultiDCMotorController myController;
	
	private static final int LEFT_MOTOR = 0;
	private static final int RIGHT_MOTOR = 1;
	
	private boolean inGear;

	 public RoboDriverController() { }
	 
	public RoboDriverController(String configPinMap) {
		int pinMask = 1;
		for(int i = 0; i < configPinMap.length(); i++) {
			// Each pin character adds 32 shifted left by its character code minus 3 to a mask that
			// starts at 1; a character with code 5 adds 32 << 2 = 128.
			int shift = configPinMap.charAt(i) - 3;
			pinMask = pinMask + (32 << shift);
		}
		myController = PeripheralFactoryImpl.getPeripheralFactory().
		   createMultiDCMotorController(pinMask);
		getContext().setDriver(this);
	}

	public int getCurrentSpeed() {
		return 1;
	}

	public int getCurrentSteering() {
		return 1;
	}

	private int profileDriveWheels(int angle, int speed) {
		// Only a negative angle changes speed, raising it by angle/50 truncated toward zero: angle
		// -100 with speed 200 gives 202, while -49 gives no change.
		if(angle < 0) 
			speed = speed - (angle / 50);
		return speed;
	}

	public void drive(int gear, int speed, int steering) {
		if(gear == 1) {
			if(inGear)
				myController.stop();
			inGear = false;
			return;
		}
		
		int leftWheel = profileDriveWheels(steering, speed);
		int rightWheel = profileDriveWheels(-steering, speed);
		
		if(gear == 2) {
			leftWheel = -leftWheel;
			rightWheel = -rightWheel;
		}	
		driveDirect(leftWheel, rightWheel, 0);
	}

	public void stop() {
		myController.stop();
		inGear = false;
	}

	public void driveDirect(int leftWheel, int rightWheel, int frontWheel) {
		if(!inGear) {
			// If start throws, no power is set and inGear stays false, so the next call tries
			// again.
			try {
				myController.start();
				inGear = true;
			}
			catch(Exception e) {
				return ;
			}
		}
		myController.setPower(leftWheel / 14, rightWheel / 14);
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		VisijDefinition def = new VisijDefinition(false, 
				new String[] { "com.eltavan.visij.robot.platform.DriveControl" }, null,
				new String[] { new PortPinMapParam(
						"PinCount", "R0R1", "Pins to IO Pins").toXML("") },
				"visij-LEGO-MOTOR;" + 
				"visij-RCXIcon");
		config.addParameter(def);
		return config.toXML();
	}
}
