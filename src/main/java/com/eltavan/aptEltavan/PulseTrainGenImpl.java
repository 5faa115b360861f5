/*
 * Generates a pulse train from buffered bytes. setFrequency turns a frequency into a prescale and
 * a 16 bit reload value, both kept per instance. start is synchronized: it copies these into
 * static fields, stores up to five supplied buffers as the static output queue the interrupt code
 * reads, and starts the peripheral. getConfigXML describes the include flag and the pulse pin
 * mapping.
 */
package com.eltavan.aptEltavan;

import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.PulseTrainGen;
import com.eltavan.config.xml.IncludeParam;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.XMLDocHelper;

public class PulseTrainGenImpl implements PulseTrainGen {

	private static byte currentPeriodMsb;
	private static byte currentPeriodLsb;
	private static byte currentPeriodScale;
	private byte myPeriodMsb;
	private byte myPeriodLsb;
	private byte myPeriodScale;

	// static buffers for use in ISR
	private static byte[] bufferIn5;
	private static byte[] bufferIn4;
	private static byte[] bufferIn3;
	private static byte[] bufferIn2;
	private static byte[] bufferIn1;
	private static byte[] bufferCurrent;
	private static byte[] bufferOut1;
	private static byte[] bufferOut2;
	private static byte[] bufferOut3;
	private static byte[] bufferOut4;
	private static byte[] bufferOut5;

	public void setFrequency(long frequency)
	{
		int i;
		long preScaledClocks;
		byte prescale = 0;
		// Counts timer clocks for a full period, 1e9 ns / frequency / clock period. 1000 Hz with a
		// 100 ns clock gives 10000 clocks, twice what PortPlayerImpl computes for the same inputs.
		// A frequency of 0 throws ArithmeticException.
		preScaledClocks = 1000000000L / frequency
					/ PeripheralFactoryImpl.factory.getDeviceInfo()
					.getClockPeriodNano();
			// 100 Hz with a 50 ns clock gives 200000 clocks, which halves to 25000 with prescale
			// 3. 1 Hz gives 20000000, which is still 1250000 after four halvings, so the clamp
			// below cuts it to 65536.
			for (i = 0; (preScaledClocks > 40000) && (i < 4); i++) {
				preScaledClocks >>= 1;
				prescale++;
			}
			// Limit to the longest period the 16 bit timer can count
			if (preScaledClocks > 65536L) {
				preScaledClocks = 65536L;
			}
			// The reload value is 65536 minus the count: 10000 clocks give 55536 (MSB 0xD8, LSB
			// 0xF0), and the clamped 65536 gives 0.
			preScaledClocks = 65536L - (preScaledClocks);
			
			myPeriodMsb = (byte) ((preScaledClocks >> 8) & 0xFF);
			myPeriodLsb = (byte) (preScaledClocks & 0xFF);
			myPeriodScale = prescale;
	}
	
	public synchronized void start(byte[][] firstBuffer)
			throws PeripheralUnavailableException {

		if (lockPeripheral()) {
			currentPeriodMsb = myPeriodMsb;
			currentPeriodLsb = myPeriodLsb;
			currentPeriodScale = myPeriodScale;

			try {
				// The supplied rows fill the output slots, while PortPlayerImpl fills its input
				// slots. If there are fewer than five rows, the catch leaves the remaining slots
				// with their earlier values.
				bufferOut1 = firstBuffer[0];
				bufferOut2 = firstBuffer[1];
				bufferOut3 = firstBuffer[2];
				bufferOut4 = firstBuffer[3];
				bufferOut5 = firstBuffer[4];
			} catch (Exception e) {
				System.out.println("ok");
			}

			startPeripheral();
			return;
		}
		// Reached only when lockPeripheral returns false.
		throw new PeripheralUnavailableException();
	}

	public void pushFullBuffer(byte[] buf) {

	}

	public byte[] popEmptyBuffer() {

		return null;
	}

	public void flush() {

	}
	public void stop() {

	}

	private boolean lockPeripheral() {

		return true;
	}

	private void startPeripheral() {

	}

    public String getConfigXML() {
        // Begin new element for this APT
        XMLDocHelper config = new XMLDocHelper();
        {
    		// Add Include parameter
    		IncludeParam include = new IncludeParam(true, "Include the MultiServoControllerDirectImpl. Set to false if this implementation is not used to ensure the code is not included in the project.");
    		// Unlike the other peripherals here, this include flag defaults to true.
    		config.addParameter(include);
        	
            // Set Port/Pin parameter
            PortPinMapParam pulsePins = new PortPinMapParam("PulsePins", "D0D1D2", "The pins to pulse. The form of the parameter is { PORT PIN }  for example (default) D0D1D2");
            // The default D0D1D2 names three pins of port D, each written as a port letter and a
            // pin digit.
            config.addParameter(pulsePins);
            }
        return config.toXML();
	}
}
