/*
 * Receives bytes bit-banged on one port pin: read() makes the pin an input and polls until the
 * line goes low or the timeout passes. It then waits half a bit period and samples eight data bits
 * LSB first, one bit period apart, then waits one more period. A timeout raises IOException.
 */
package com.eltavan.io;

import com.eltavan.apt.PeripheralFactory;
import com.eltavan.apt.Time;

import java.io.IOException;
import java.io.InputStream;

public class SoftUARTInputStream extends InputStream {
	// Bit periods in microseconds
	public static final int BAUD_1200_PERIOD = 833;
	public static final int BAUD_2400_PERIOD = 416;
	public static final int BAUD_4800_PERIOD = 208;
	public static final int BAUD_9600_PERIOD = 104;
	public static final int BAUD_19200_PERIOD = 52;
	
	private long myTimeOut;
	private int myBaudPeriod;
	private Time myTime;
	private byte myPortPin;
	
	public SoftUARTInputStream(PeripheralFactory factory,byte portPin,int baudPeriod,int timeOutMillis) {
		// The timeout is kept in microseconds, like the bit periods: 200 ms becomes 200000.
		myTimeOut = timeOutMillis*1000L;
		myBaudPeriod = baudPeriod;
		myTime = factory.createTime();
		myPortPin = portPin;
	}
	
	public void setPortPin(byte portPin) {
		myPortPin = portPin;
	}

	public synchronized int read() throws IOException {
		int pin = PinIO.decodePin(myPortPin);
		int port = PinIO.decodePort(myPortPin);
		PortIO.setPinAsInput(pin, port);
		
		// Wait for low line (start bit)
		myTime.markTime(myTimeOut);
		do {
			if (!PortIO.isInputPinHigh(pin, port)) {
				myTime.markTime();
				// Move to the middle of the start bit so data bits are sampled mid-bit
				myTime.waitForTimeOut(myBaudPeriod / 2);
				int receivedByte = 0;
				//LSB first
				for (int bit = 0; bit < 8; bit++) {
					// Shifting right before each sample moves earlier bits down, so the first bit
					// sampled ends in bit 0 and the last in bit 7.
					receivedByte >>=1;
					myTime.waitForTimeOut(myBaudPeriod);
					if (PortIO.isInputPinHigh(pin, port)) {
						receivedByte = receivedByte + 0x80;
					}
				}
				//Wait for delimiter
				myTime.waitForTimeOut(myBaudPeriod);
				return receivedByte;
			}
		} while (!myTime.timedOut());
		throw new IOException();
	}
	
}
