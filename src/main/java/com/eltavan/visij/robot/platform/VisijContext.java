/*
 * Per-robot holder for the devices that a controller registers: drive, user IO, player,
 * slot-indexed analog sensors and a lazily fetched EEPROM store, all built through the given
 * peripheral factory. It also owns the one BehaviourGenerator thread that runs the active
 * behaviour. stop ends that thread's loop, clears running and stops the driver.
 */
package com.eltavan.visij.robot.platform;

import com.eltavan.apt.PeripheralFactory;
import com.eltavan.debug.Debug;
import com.eltavan.io.ByteDataStore;
import com.eltavan.io.EEPROMStore;
import com.eltavan.visij.robot.behavior.Behaviour;

public class VisijContext {

	public static final int COLOR_YELLOW = 0x3549;
	public static final int COLOR_BLACK = 0xED0;
	public static final int COLOR_GREEN = 0x1AD8;
	public static final int COLOR_WHITE = 0x25DD;

	public static final int SENSOR_LEFT_FIELD = 0;
	public static final int SENSOR_RIGHT_FIELD = 1;
	
	public BehaviourGenerator ohBehave;
	private ByteDataStore eepromHardDrive;
	public MusicPlayer player;
	public DriveControl driver;
	public UserIO io;
	private AnalogSensor analogSensor[];
	private PeripheralFactory factory;
	private int[] fieldSensorInfo;
	public boolean running;
	
	public VisijContext(PeripheralFactory factory) {
		this.factory = factory;
		running = true;
	}
	
	public PeripheralFactory getPeripheralFactory(){
		return this.factory;
	}
	
	/** Return the EEPROM store, created on first use */
	public ByteDataStore getEEPROM() {
		if (eepromHardDrive == null) {
			eepromHardDrive = new EEPROMStore();
			Debug.beginDebug();
			// The EEPROMStore created on the line above is replaced at once by the factory's
			// store, so only the factory result is returned.
			eepromHardDrive = factory.getEEPROM();
			Debug.endDebug();
		}
		return eepromHardDrive;
	}

	public void initialiseSensors(int size) {
		analogSensor = new AnalogSensor[size];
	}

	public AnalogSensor getAnalogSensor(int s) {
		if (analogSensor != null && s >= 0 && s < analogSensor.length) {
			return analogSensor[s];
		}
		return null;
	}

	/**
	 * initialiseSensors must run first. An index outside the array throws, whereas getAnalogSensor
	 * returns null in that case.
	 */
	public void setAnalogSensor(int s, AnalogSensor aThis) {
		analogSensor[s] = aThis;
	}

	public int[] getFieldSensorInfo() {
		return fieldSensorInfo;
	}

	public void setFieldSensorInfo(int[] fieldSensorInfo) {
		this.fieldSensorInfo = fieldSensorInfo;
	}
	
	public void setDriver(DriveControl d) {
		if (driver != null) {
			driver.stop();
		}
		driver = d;
	}

	public void stop() {
		running = false;
		setBehaviour(null);
		if (driver != null) {
			driver.stop();
			driver = null;
		}
	}
	
	/**
	 * The first non-null behaviour starts a new thread, and later ones are swapped into it.
	 * Passing null lets the running loop exit once its current doBehavior call returns, then drops
	 * the thread, so the next non-null behaviour starts a fresh one.
	 */
	public void setBehaviour(Behaviour bev){
		if (bev == null) {
			if (ohBehave != null) {
				ohBehave.setBehaviour(null);
				ohBehave = null;
			}
			return;
		}
		if (ohBehave == null) {
			ohBehave = new BehaviourGenerator(bev);
			ohBehave.start();
		} else {
			ohBehave.setBehaviour(bev);
		}
	}

}
