/*
 * Pulse-width modulator on top of APTImpl. Its working calculation derives the duty range from the
 * timebase byte.
 */
package com.eltavan.aptEltavan;

import com.eltavan.apt.PWM;
import com.eltavan.apt.PeripheralUnavailableException;

public class PWMImpl  extends APTImpl implements PWM {

	private byte timebase;
	private byte channel;

	public void setFrequency(long frequencyHz)
	{
	}

	public int getDutyRange() {
		// timebase is read unsigned, then one is added and the sum is multiplied by four: 0xFF
		// gives (255+1)<<2 = 1024, and 0 gives 4.
		return ((timebase & 0xFF) + 1) << 2;
	}

	public int getDuty() {
		return -1;
	}

	public void setDutyPercent(int percent)
	{
	}

	public void setDuty(int tickTocks)
	{
	}
	
    public void start() throws PeripheralUnavailableException {
    }
    
    public void stop()
    {
    }

}
