/*
 * Static holder for the robot's shared devices: music player, drive control, user IO, an array of
 * analog sensors and an EEPROM store that is fetched lazily. Sensors are looked up by slot index.
 * Replacing or clearing the driver always stops the old one first.
 */
package com.eltavan.visij.robot.platform;

import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.debug.Debug;
import com.eltavan.io.ByteDataStore;
import com.eltavan.io.EEPROMStore;

public class RobotBase {
	private static ByteDataStore eepromHardDrive;

	public static MusicPlayer player;

	public static DriveControl driver;

	public static UserIO io;
	
	/** Return the EEPROM store, created on first use */
	public static ByteDataStore getEEPROM() {
		if (eepromHardDrive == null) {
			eepromHardDrive = new EEPROMStore();
			Debug.beginDebug();
			eepromHardDrive = PeripheralFactoryImpl.factory.getEEPROM();
			Debug.endDebug();
		}
		return eepromHardDrive;
	}

	private static AnalogSensor analogSensor[];

	/**
	 * Must run before setAnalogSensor. Calling it again replaces the array, which drops every
	 * sensor registered so far.
	 */
	public static void initialiseSensors(int size) {
		analogSensor = new AnalogSensor[size];
	}

	public static AnalogSensor getAnalogSensor(int s) {
		if (analogSensor != null && s >= 0 && s < analogSensor.length) {
			return analogSensor[s];
		}
		return null;
	}

	public static void setAnalogSensor(int s, AnalogSensor aThis) {
		analogSensor[s] = aThis;
	}

	/**
	 * The outgoing driver is stopped so its motors do not keep running after the switch.
	 */
	public static void setDriver(DriveControl d) {
		if (driver != null) {
			driver.stop();
		}
		driver = d;
	}

	public static void stop() {
		if (driver != null) {
			driver.stop();
			driver = null;
		}
	}
}
