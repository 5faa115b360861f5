/*
 * Tracks the running minimum and maximum raw reading of one analog sensor. Each new range goes to
 * the sensor and is saved in the EEPROM store, packed as max << 8 plus min. The constructor loads
 * a saved range or defaults to 0..255, but the first event replaces it with the first reading.
 */
package com.eltavan.visij.robot.store;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.robot.platform.AnalogSensor;

public class SensorCalibrationStore extends EEPROMDataStore {

	public int max, min;
	private boolean first;
	
	public SensorCalibrationStore()
	{
		
	}
	
	public SensorCalibrationStore(int variableAsStored, 
			int sensorNumber)
	{
		super(variableAsStored, sensorNumber);
		initialiseFromStore();
		first = true;
	}
	
	public void calibrate(int min, int max, int[] colorNames, int[] colorValues) {
		
	}
	
	private void initialiseFromStore() {
		int maxMin = read();
		if(maxMin == -1)
		{	
			min = 0;
			max = 255;
		}
		else
		{
			// The packed value holds max in the high byte and min in the low one, so a stored
			// 0xC814 gives max 200 and min 20.
			max = (maxMin >> 8) & 0xFF;
			min = maxMin & 0xFF;
		}
	}
	
	public int[] getColors() {
		return null;
	}

	public void setRange(int max2, int min2) {
		max = max2;
		min = min2;		
		write((max << 8) + min);
	}

	protected void handleFiredEvent(VisijEvent source) {		
		boolean needToUpdate = false;
		
		// So that the first sensor reading becomes the max and min readings
		if(first)
		{
			// Starting with min 255 and max 0 makes the first sample set both bounds, so a reading
			// of 100 gives 100..100 and forces a write.
			min = 255;
			max = 0;
			needToUpdate = true;
			first = false;
		}
		
		// Read sensor		
		AnalogSensor sensor = getContext().getAnalogSensor(myVariableId);
		int newReading = sensor.getRawSensorValue();

		// Calibrate sensor

		if(newReading < min) { min = newReading; needToUpdate = true; }
		if(newReading > max) { max = newReading; needToUpdate = true; }
				
		// A write happens only when the range widens, so steady readings cause no EEPROM traffic.
		if(needToUpdate)
		{
			sensor.setRange(max, min);
			System.out.print("\r\nChannel = ");
			System.out.print(myVariableId);
			System.out.print(" sample = ");
			System.out.print(newReading);
			System.out.print(" writing max = ");
			System.out.print(max);
			System.out.print(" min = ");
			System.out.println(min);
			write((max << 8) + min);
		}
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		VisijDefinition def = new VisijDefinition(false,
				new String[] {"com.eltavan.visij.pipe.EventFiredPipe"},
				new String[] {"com.eltavan.visij.pipe.EventFiredPipe"},
				new String[] { new CustomEditorParam(
						"org.jaldeLin.sim.components.visij.editors.AnalogSensorList", 
						false).toXML(""),
				},
				"visij-DISK",
				new String[] {"VisijMini.svg",
				"Visij-MiniTile-2Way",
				"visij-WRITEDISK"});
		config.addParameter(def);
		return config.toXML();
	}

}
