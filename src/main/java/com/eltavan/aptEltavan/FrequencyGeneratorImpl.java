package com.eltavan.aptEltavan;

import com.eltavan.apt.FrequencyGenerator;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.PeripheralUnavailableException;

/**
 * This class generates a pulse train on a specific pin.
 *
 * The period of the pulse train is set using the period and scale parameters using the following
 * equation.
 *
 * T1Clock / (2 ^ (periodScale - 1)) / (65536 - pulsePeriod) Hz frequency.
 *
 * TODO ensure there is always 1 low cycle and 1 high cycle to ensure that it can produce a wave
 * form at all times.
 *
 */
public class FrequencyGeneratorImpl implements FrequencyGenerator {
	// Values handed to the running peripheral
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

	public FrequencyGeneratorImpl() {
	}

	/**
	 * Half period in clocks. At 1000 Hz with a 200 ns clock period: 500000 / 200 = 2500 clocks,
	 * scale 0, stored as 65536 - 2500 = 63036 (0xF63C). A frequency of 0 throws
	 * ArithmeticException.
	 */
	public void setFrequency( long frequency ) {
		// Calculate the half period of the frequency given in clock cycles.
		// 500 000 000 nano because the period is half the frequency. e.g. 100Hz freq is -> 5ms high and 5ms low.
		long periodClocks = ( long ) ( ( long ) 500000000 / frequency ) / PeripheralFactoryImpl.factory.getDeviceInfo().getClockPeriodNano();
		int i = 0;
		byte scale = 0;
		// Halves up to four times while the count is above 40000; scale records how many times.
		while ( i < 4 && periodClocks > 40000 ) {
			periodClocks >>= 1;
			++ scale;
			++ i;
		}
		// Limit to the longest period the 16 bit timer can count
		if ( periodClocks > 65536 ) {
			periodClocks = 65536;
		}
		// Subtract from 65536 because the Timer is an up counter counting up to 65536
		periodClocks = 65536 - periodClocks;
		// Set the period length
		myPeriodMsb = ( byte ) ( ( periodClocks >> 8 ) & 0xff );
		myPeriodLsb = ( byte ) ( periodClocks & 0xff );
		myPeriodScale = scale;
	}

	/**
	 * 3 clocks give 5 (0x0005). 0 clocks give -1, which stores 0xFF in both bytes.
	 */
	public void setDuration( int clocks ) {
		int temporaryDuration;
		// Each clock has a low and a high phase, giving ( clocks << 1 ) half cycles, less one.
		temporaryDuration = clocks << 1;
		temporaryDuration--;
		myDurationClocksMsb = ( byte ) ( temporaryDuration >> 8 );
		myDurationClocksLsb = ( byte ) ( temporaryDuration & 0xff );
	}

	/**
	 * The high byte is the port and the low byte the pins: 0x0203 gives port 2, pins 0x03.
	 */
	public void setOutputPins( int portMap ) {
		myOutputPort = ( byte ) ( portMap >> 8 );
		myOutputPins = ( byte ) ( portMap & 0xff );
	}

	/**
	 * Copies instance settings into static fields shared by every instance, so the most recent
	 * start overwrites them.
	 */
	public synchronized void start() throws PeripheralUnavailableException {
		if ( lockPeripheral() ) {
			// Set the current buffer/write buffer
			durationClocksMsb = myDurationClocksMsb;
			durationClocksLsb = myDurationClocksLsb;
			// A zero duration is replaced by an MSB of 0x80, which is 0x8000.
			if ( durationClocksMsb == 0 && durationClocksLsb == 0 ) {
				durationClocksMsb = ( byte ) ( 1 << 7 );
			}
			outputPort = myOutputPort;
			outputPins = myOutputPins;
			currentPeriodMsb = myPeriodMsb;
			currentPeriodLsb = myPeriodLsb;
			currentPeriodScale = myPeriodScale;
			startPeripheral();
		} else {
			throw new PeripheralUnavailableException();
		}
	}

	private boolean lockPeripheral() {
		return true;
	}

	private void startPeripheral() {
	}

	public void stop() {
	}
}
