/*
 * Calibrates analog sensors by driving forward slowly for two seconds, building a histogram of raw
 * readings for each sensor, then writing each sensor's minimum, maximum and color entries to
 * EEPROM. autoCalibrate wraps this in a button and LED loop, and subclasses pass in their color
 * default list through calibrate. sensorInfo holds pairs: an analog sensor id, then the hash name
 * its data is stored under.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.io.EEPROMDisk;
import com.eltavan.io.EEPROMStore;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.robot.platform.AnalogSensor;

public abstract class AutoCalibrate
	extends VisijElement {
	/**
	 * Static, so all subclasses sample at the same forward speed.
	 */
	public static int sampleDriveSpeed = 25;

	public AutoCalibrate(int visijId) {
		super(visijId);
	}

	public abstract void calibrate(int[] params);
	
	private static final int SAMPLE_PERIOD_MS = 2000;
	private static final int PEAK_MIN_THRESHOLD = 10;
	/**
	 * Number of histogram buckets; each reading is shifted right by 4, so raw values 0..1023 fall
	 * into buckets 0..63.
	 */
	private static final int SAMPLE_COUNT = 64;
	/**
	 * The minimum and maximum raw readings are kept just past the histogram, at slots 64 and 65,
	 * which is why each sample array holds 66 ints.
	 */
	private static final int MIN_RANGE_SLOT = 64;
	private static final int MAX_RANGE_SLOT = 65;
	private static final int SAMPLE_STORE_SIZE = 66;
	private static final int MIN_COLOR_THRESHOLD = 5;
	private static final int SIDE_BAND_RANGE = 7;
	/**
	 * Returns the index or the value of the largest entry among the first len, taking the earliest
	 * on ties. It also zeroes the entries within sideBand on each side, so the next call finds the
	 * next peak; for a peak at 20 with sideBand 7, entries 13..27 are cleared.
	 */
	private int findMax(int[] samples, int sideBand, boolean outputIndex, int len) {
		int max = 0;
		int maxVal = samples[0];
		for (int j = 1; j < len; j++) {
			if (samples[j] > maxVal) {
				maxVal = samples[j];
				max = j;
			}
		}
		for (int j = max - sideBand; j <= max + sideBand; j++) {
			if (j >= 0 && j < samples.length)
				samples[j] = 0;
		}
		if (outputIndex) {
			return max;
		} else {
			return maxVal;
		}
	}
	
	/**
	 * The color count is (output.length - 2) / 2. The method takes that many histogram peaks, then
	 * writes their bucket indices in descending order, scaled back by << 4, at output[3], [5] and
	 * so on; for peaks at buckets 10 and 40 it writes 640 to output[3] and 160 to output[5].
	 */
	private void findColorsMax(int[] samples, int[] output) {
		int[] colorIndex = new int[(output.length - 2) >> 1];
		for (int i = 0; i < colorIndex.length; i++) {
			colorIndex[i] = findMax(samples, SIDE_BAND_RANGE, true, SAMPLE_COUNT);
		}
		for (int i = 0; i < colorIndex.length; i++) {
			output[3 + 2 * i] = findMax(colorIndex, 0, false, colorIndex.length) << 4;
		}
	}
	
	private void doSample(AnalogSensor[] sensor, int[][] sampleArray) {
		// Starts driving forward and waits 50 ms before the first reading.
		getContext().driver.drive(0, sampleDriveSpeed, 0);
		try {
			Thread.sleep(50);
		} catch (Exception e) {
		}
		int l = sensor.length;
		long markTime = System.currentTimeMillis();
		for (;;) {
			// Samples for SAMPLE_PERIOD_MS, yielding between rounds, then stops the motors and
			// returns.
			if (System.currentTimeMillis() - markTime < SAMPLE_PERIOD_MS) {
				for (int i = 0; i < l; i++) {
					int sampleValue = sensor[i].getRawSensorValue();
					int[] values = sampleArray[i];
					// For example, a reading of 500 increments bucket 31.
					values[sampleValue >> 4]++;
					if (sampleValue < values[MIN_RANGE_SLOT])
						values[MIN_RANGE_SLOT] = sampleValue;
					if (sampleValue > values[MAX_RANGE_SLOT])
						values[MAX_RANGE_SLOT] = sampleValue;
				}
				Thread.yield();
			} else {
				getContext().driver.drive(0, 0, 0);
				return;
			}
		}
	}
	
	private int[][] sampleSensors(int[] sensorInfo) {
		// sensorInfo holds pairs, so the sensor count is half its length.
		int sensorCount = sensorInfo.length >> 1;
		int[] samplesArray = (int[])null;
		System.out.print("\r\n1");
		AnalogSensor[] sensor = new AnalogSensor[sensorCount];
		int[][] sampleData = new int[sensorCount][SAMPLE_STORE_SIZE];
		System.out.print("\r\n2");
		for (int i = 0; i < sensorCount; i++) {
			sensor[i] = getContext().getAnalogSensor(sensorInfo[i << 1]);
			samplesArray = sampleData[i];
			// Starting the minimum at 1023 lets the first reading lower it; the maximum slot
			// starts at 0.
			samplesArray[MIN_RANGE_SLOT] = 1023;
			sampleData[i] = samplesArray;
		}
		doSample(sensor, sampleData);
		return sampleData;
	}

	private boolean extractColors(int[] calibrationData,
			int[] colorDefaults, int[] sampleArray) {
		// Defaults go to the even slots 2, 4 and on, and findColorsMax fills the odd slots 3, 5
		// and on, so each array reads min, max, then (default, measured peak) pairs. It always
		// returns true.
		int colorCount = colorDefaults.length;
		for (int i = 0; i < colorCount; i++) {
			calibrationData[(2 * i) + 2] = colorDefaults[i];
		}
		findColorsMax(sampleArray, calibrationData);
		return true;
	}

	private void storeCalibrationData(AnalogSensor sensor, int sensorHashName, int[] sensorCalibrationData) {
		EEPROMDisk disk = new EEPROMDisk(new EEPROMStore());
		// Writes the array under the sensor's hash name and reads it back, then resets the sensor.
		disk.writeFile(sensorHashName, sensorCalibrationData);
		disk.readFile(sensorHashName);
		sensor.reset();
	}

	private void formatDisk() {
		//clear old data
		EEPROMDisk disk = new EEPROMDisk(new EEPROMStore());
		disk.formatDisk(512);
	}
	
	private boolean doCalibrate(int[] sensorInfo, int[] colorDefaults) {
		System.out.println("doCalibrate!");
		int[][] samples = sampleSensors(sensorInfo);
		int len = sensorInfo.length >> 1;
		for (int i = 0; i < len; i++) {
			int[] sensorData = samples[i];
			// Two range entries plus a pair per color; for example three colors give 8 ints.
			int[] sensorCalibrationData = new int[(2 * colorDefaults.length) + 2];
			sensorCalibrationData[0] = sensorData[MIN_RANGE_SLOT];
			sensorCalibrationData[1] = sensorData[MAX_RANGE_SLOT];
			if (!extractColors(sensorCalibrationData, colorDefaults, sensorData)) {
				return false;
			}
			storeCalibrationData(getContext().getAnalogSensor(sensorInfo[i << 1]), sensorInfo[(i << 1) + 1], sensorCalibrationData);
		}
		return true;
	}
	
	/**
	 * LED 3 lit means waiting: button 0 starts calibration with LED 1 lit, and button 1 returns
	 * without calibrating. After a run, LED 0 stays lit until button 0 calibrates again or button
	 * 1 ends. Each wait polls every 50 ms and returns once the context stops running.
	 */
	protected void autoCalibrate(int[] sensorInfo, int[] colorDefaults) {
		getContext().io.setLED(1, false);
		getContext().io.setLED(2, false);
		getContext().io.setLED(0, false);
		getContext().io.setLED(3, true);
		boolean calibrating = true;
		while(calibrating) {
			while(true) {
				if (getContext().io.getButton((byte)0)) {
					getContext().io.setLED(3, false);
					getContext().io.setLED(1, true);
					doCalibrate(sensorInfo, colorDefaults);
					getContext().io.setLED(1, false);
					getContext().io.setLED(0, true);
					while(true) {
						if(getContext().io.getButton((byte)0)) {
							break;
						}
						if(getContext().io.getButton((byte)1)) {
							// Ends the outer loop after the inner breaks, so autoCalibrate
							// returns.
							calibrating = false;
							break;
						}
						try{
							Thread.sleep(50);
						} catch (Exception e) {
							//I don't really care if we get abnormally awoken or not.
						}
						if(!getContext().running) return;
					}
					getContext().io.setLED(0, false);
					break;
				}
				if(getContext().io.getButton((byte)1)) {
					return;
				}
				try{
					Thread.sleep(50);
				} catch (Exception e) {
					//I don't really care if we get abnormally awoken or not.
				}
				if(!getContext().running) return;
			}
		}
	}
}
