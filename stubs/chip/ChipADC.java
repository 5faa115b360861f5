/*
 * Stand-in for the chip's ADC peripheral (PeripheralFactory.createADCReader), which can't
 * be had off the PIC: reads the 10-bit level of the selected channel, as set from outside
 * (the launcher's script) in Chip.setADC.
 */
package chip;

import com.eltavan.apt.ADCReader;

public class ChipADC implements ADCReader {
	private int channel;
	private int mode;

	public ChipADC(int channel, int implementation) {
		this.channel = channel;
		mode = implementation & (READ_INT | READ_LSB | READ_MSB);
		if (mode == 0) {
			mode = READ_INT;
		}
	}

	public int getSample() {
		return read();
	}

	public int read() {
		int v = Chip.getADC(channel);
		if (mode == READ_MSB) {
			return v >> 2;
		}
		if (mode == READ_LSB) {
			return v & 0xff;
		}
		return v;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setSamplingMode(int samplingMode) {
		mode = samplingMode;
	}

	public void setConfig(int config) {
		// the pin configuration does not change the simulated levels
	}
}
