/*
 * Drives a multiplexed row of seven-segment digits. display turns each character into a segment
 * pattern from seg7Digits and stores it in segDisplay; a periodic timer then calls Timer, which
 * switches off the lit digit, writes the next digit's pattern to the segment port and enables that
 * digit's multiplex line. Both methods are synchronized on the instance because they share
 * segDisplay, and Timer also advances displayDigit.
 */
package com.eltavan.driver.display.led;

import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;
import com.eltavan.debug.Debug;
import com.eltavan.driver.display.Display;
import com.eltavan.io.PortIO;

public class SevenSegArrayDisplay extends Display implements TimerListener {
	/**
	 * Indexed by digit value 0 to 9; each char holds one segment-port pattern.
	 */
	static final String seg7Digits =
		  "\u00fc" // 0
		+ "\u0060" // 1
		+ "\u00da" // 2
		+ "\u00f2" // 3
		+ "\u0066" // 4
		+ "\u00b6" // 5
		+ "\u00be" // 6
		+ "\u00e4" // 7
		+ "\u00fe" // 8
		+ "\u00f6"; // 9
	
	PeriodicTimer multiplexTimer;

	
	byte segPort, multiplexPort;
	boolean activeHigh;
	byte segments;
	byte[] segDisplay;
	
	int displayDigit;
	
	public SevenSegArrayDisplay(int segPortId, int multiplexPortId, boolean multiplexActiveHigh, int segments, boolean startNow)
	{
		
		this.segPort = (byte)segPortId;
		this.multiplexPort = (byte)multiplexPortId;
		this.activeHigh = multiplexActiveHigh;
		this.segments = (byte) segments;
		
		// One stored pattern per digit; Timer takes i % segments, so segments must be at least 1.
		segDisplay = new byte[this.segments];

		
		// By default, set all outputs
		PortIO.setTris((byte)0x00, this.segPort);
		PortIO.setPort((byte)0x00, this.segPort);
		
		// Puts every multiplex line at its inactive level so no digit is lit before scanning
		// starts.
		for(int i = 0 ; i < this.segments ; i++)
			PortIO.setPin(!multiplexActiveHigh, i, this.multiplexPort);
		
		if(startNow)
		{
			start();
		}
		
	}
	
	
	public synchronized void display(byte[] byteVal, char[] charVal, int len)
	{
		int lookupDigit = 0;
		String seg7Digits = SevenSegArrayDisplay.seg7Digits;
		
		for(int d = 0 ; d < segments ; d++)
		{
			if(d < len)
			{
				if(byteVal != null)
					lookupDigit = byteVal[d];
				
				// When both arrays are given, the char value overrides the byte value.
				if(charVal != null)
					lookupDigit = charVal[d];
				
				
				// Anything other than '0' to '9', and every position at or past len, shows the
				// pattern for 0.
				if((lookupDigit < '0') || (lookupDigit > '9'))
					lookupDigit = 0;
				else
					lookupDigit -= '0';
			}
			else
			{
				lookupDigit = 0;
			}
			
			
			// Characters fill digits from the left, e.g. "42" on four digits shows 4, 2, 0, 0.
			segDisplay[d] = (byte)seg7Digits.charAt(lookupDigit);
		}
	
		
	}
	
	public synchronized void Timer(TimerEvent timerEvent) 
	{
		int i = displayDigit;
		// Turn off previous digit
		PortIO.setPin(!activeHigh, i , multiplexPort);
	
	
		// Display next digit
		i++;
		// Wraps the scan index, e.g. with four digits the order is 0, 1, 2, 3, 0.
		i %= segments;
		
		PortIO.setPort(segDisplay[i], segPort);
		
		// Turn on this digit
		PortIO.setPin(activeHigh, i , multiplexPort);
	
		
		displayDigit = i;
		
	}
	

	
	
	public boolean start() {
		
		// The timer calls back into this object's Timer method.
		multiplexTimer = PeripheralFactoryImpl.factory.createPeriodicTimer(this, 25, 1);

		// Slow the timer for debug purposes
		Debug.beginDebug();
		multiplexTimer.setPeriod(250);
		Debug.endDebug();

		
	

		try {
			multiplexTimer.start();
			
			return true;
		}
		catch(Exception ex) {
			// Any exception from start is reported as false, and multiplexTimer stays assigned.
			return false;
		}
	}

	public void stop() {
		multiplexTimer.stop();
		multiplexTimer = null;
	}

}
