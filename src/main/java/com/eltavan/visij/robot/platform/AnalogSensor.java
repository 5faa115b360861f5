package com.eltavan.visij.robot.platform;

////////////////////////////////////////////////////////////
public interface AnalogSensor {
////////////////////////////////////////////////////////////

	/** Read Calibrated Sensor Value */
	public int getSensorValue();

	/** Read Raw Sensor Value */
	public int getRawSensorValue();

	/** set Calibration */
	public void setRange(int maxValue, int minValue);

	/** Read Color Detection Value */
	public int getColor();
	
	/** reset this sensor's calibration */
	public void reset();
}
