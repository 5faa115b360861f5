/*
 * Plays buffered bytes out onto port pins at a timed rate. setFrequency, setDuration and
 * setOutputPins compute timer and output settings per instance. start copies those settings, plus
 * up to five queued input buffers, into static fields that every instance shares and that
 * interrupt code reads. The setters must therefore run before start for their values to take
 * effect, and a failed lock ends in PeripheralUnavailableException.
 */
package com.eltavan.aptEltavan;

import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.PeripheralUnavailableException;

public class PortPlayerImpl {
	private static byte durationClocksMsb;
	private static byte durationClocksLsb;
	private static byte outputPort;
	private static byte outputPins;
	private static byte currentPeriodMsb;
	private static byte currentPeriodLsb;
	private static byte currentPeriodScale;
	
	private byte myDurationClocksMsb;
	private byte myDurationClocksLsb;
	private byte myOutputPort;
	private byte myOutputPins;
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

	public void setFrequency(long frequency) {
		int i;
		long preScaledClocks;
		byte prescale = 0;
		// Counts timer clocks for half a period: 500000000 ns divided by the frequency gives half
		// a period in ns, and dividing by the clock period gives clocks. 1000 Hz with a 100 ns
		// clock gives 500000000/1000/100 = 5000 clocks. A frequency of 0 throws
		// ArithmeticException.
		preScaledClocks = 500000000 / (frequency)
					/ PeripheralFactoryImpl.factory.getDeviceInfo()
					.getClockPeriodNano();
			// Halves the count and raises the prescale until the count is 40000 or less, at most
			// four times: 200000 becomes 100000, then 50000, then 25000, with prescale 3.
			for (i = 0; (preScaledClocks > 40000) && (i < 4); i++) {
				preScaledClocks >>= 1;
				prescale++;
			}
			// Limit to the longest period the 16 bit timer can count
			if (preScaledClocks > 65536L) {
				preScaledClocks = 65536L;
			}
			// Stores 65536 minus the count: 5000 clocks give 60536, split into MSB 0xEC and LSB
			// 0x78. A count clamped to 65536 leaves both bytes 0.
			preScaledClocks = 65536L - (preScaledClocks);
			
			myPeriodMsb = (byte) ((preScaledClocks >> 8) & 0xFF);
			myPeriodLsb = (byte) (preScaledClocks & 0xFF);
			myPeriodScale = prescale;
	}

	public void setDuration(int durationClocks) {
		// Doubles the duration and subtracts one: 100 clocks become 199, stored as MSB 0x00 and
		// LSB 0xC7. A duration of 0 becomes -1, stored as 0xFF in both bytes.
		durationClocks = durationClocks << 1;
		durationClocks = durationClocks - 1;
		myDurationClocksMsb = (byte) (durationClocks >> 8);
		myDurationClocksLsb = (byte) (durationClocks & 0xFF);
	}

	public void setOutputPins(int outputPins) {
		// The high byte picks the port and the low byte is the pin mask: 0x0203 gives port 2 with
		// pins 0x03.
		myOutputPort = (byte) (outputPins >> 8);
		myOutputPins = (byte) (outputPins & 0xFF);
	}

	public synchronized void start(byte[][] firstBuffer)
			throws PeripheralUnavailableException {

		if (lockPeripheral()) {
			durationClocksMsb = myDurationClocksMsb;
			durationClocksLsb = myDurationClocksLsb;
			// A duration of zero in both bytes would leave nothing to count, so the MSB is forced
			// to 0x80 and the LSB stays 0.
			if (durationClocksMsb == 0 && durationClocksLsb == 0) {
				// a zero value
				durationClocksMsb = (byte) 0x80;
			}
			outputPort = myOutputPort;
			outputPins = myOutputPins;
			
			currentPeriodMsb = myPeriodMsb;
			currentPeriodLsb = myPeriodLsb;
			currentPeriodScale = myPeriodScale;

			try {
				// If firstBuffer has fewer than five rows, the exception from the first missing
				// row is caught. That slot and the ones after it keep their earlier values.
				bufferIn1 = firstBuffer[0];
				bufferIn2 = firstBuffer[1];
				bufferIn3 = firstBuffer[2];
				bufferIn4 = firstBuffer[3];
				bufferIn5 = firstBuffer[4];
			} catch (Exception e) {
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

}
