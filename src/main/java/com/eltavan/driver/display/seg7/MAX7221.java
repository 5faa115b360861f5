/*
 * Drives one or more daisy-chained seven-segment driver chips over an SPI master, framing each
 * transfer with a chip-select pin. Callers run start to open SPI, then intialise to configure the
 * chips, then display or sendCommand; stop releases SPI. display turns off the chip's digit
 * decoding and sends, for each character, a raw Seg7 segment pattern to one digit register of one
 * chip, with no-op frames for every other chip in the same chip-select cycle. flush then ends each
 * call by leaving a no-op frame in every chip.
 */
package com.eltavan.driver.display.seg7;

import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.SPIMaster;
import com.eltavan.driver.display.Display;
import com.eltavan.io.PinIO;

public class MAX7221 extends Display {
	/**
	 * Register addresses, sent as the first byte of each two-byte frame.
	 */
	public static final  int COMMAND_NOP               = 0x0;
	public static final  int COMMAND_SET_DIGIT0        = 0x1;
	public static final  int COMMAND_SET_DIGIT1        = 0x2;
	public static final  int COMMAND_SET_DIGIT2        = 0x3;
	public static final  int COMMAND_SET_DIGIT3        = 0x4;
	public static final  int COMMAND_SET_DIGIT4        = 0x5;
	public static final  int COMMAND_SET_DIGIT5        = 0x6;
	public static final  int COMMAND_SET_DIGIT6        = 0x7;
	public static final  int COMMAND_SET_DIGIT7        = 0x8;
	public static final  int COMMAND_DECODEMODE        = 0x9;
	public static final  int COMMAND_INTENSITY         = 0xa;
	public static final  int COMMAND_SCANLIMIT         = 0xb;
	public static final  int COMMAND_SHUTDOWN          = 0xc;
	public static final  int COMMAND_DISPLAY_TEST      = 0xf;
	/**
	 * Data values sent with the register commands above.
	 */
	public static final  int DECODEMODE_DECODE_ALL   = 0xff;
	public static final  int DECODEMODE_DECODE_NONE  = 0x00;
	public static final  int SCANLIMIT_DISPLAY_DIGIT0 =          0x00;
	public static final  int SCANLIMIT_DISPLAY_DIGIT01 =         0x01;
	public static final  int SCANLIMIT_DISPLAY_DIGIT012 =        0x02;
	public static final  int SCANLIMIT_DISPLAY_DIGIT0123  =      0x03;
	public static final  int SCANLIMIT_DISPLAY_DIGIT01234  =     0x04;
	public static final  int SCANLIMIT_DISPLAY_DIGIT012345  =    0x05;
	public static final  int SCANLIMIT_DISPLAY_DIGIT0123456 =    0x06;
	public static final  int SCANLIMIT_DISPLAY_DIGIT01234567  =  0x07;
	public static final  int SHUTDOWN_NORMAL_OPERATION =          0x01;
	public static final  int SHUTDOWN_SHUTDOWN_MODE    =          0x00;
	public static final  int     DISPLAY_TEST_NORMAL_OPERATION = 0x00;
	public static final  int     DISPLAY_TEST_DISPLAY_TEST_MODEE = 0x01;
	public static final  int     INTENSITY_MIN =               0x00;// 1/32
	public static final  int     INTENSITY_MID =               0x07;// 15/32
	public static final  int     INTENSITY_MAX =               0x0f;// 31/32
	public static final  int     CODEB_FONT_0 =                0x00;
	public static final  int     CODEB_FONT_1 =                0x01;
	public static final  int     CODEB_FONT_2 =                0x02;
	public static final  int     CODEB_FONT_3 =                0x03;
	public static final  int     CODEB_FONT_4 =                0x04;
	public static final  int     CODEB_FONT_5 =                0x05;
	public static final  int     CODEB_FONT_6 =                0x06;
	public static final  int     CODEB_FONT_7 =                0x07;
	public static final  int     CODEB_FONT_8 =                0x08;
	public static final  int     CODEB_FONT_9 =                0x09;
	public static final  int     CODEB_FONT_DASH =             0x0a;// - "Dash" 
	public static final  int     CODEB_FONT_E =                0x0b;// E 
	public static final  int     CODEB_FONT_H =                0x0c;// H   
	public static final  int     CODEB_FONT_L =                0x0d;// L
	public static final  int     CODEB_FONT_P =                0x0e;// P 
	public static final  int     CODEB_FONT_BLANK =            0x0f;// "Blank"  

    /**
     * Created by start and set to null by stop; every send uses it.
     */
    SPIMaster spi;
    byte pinCS;
    /**
     * Number of chained chips; each has 8 digits, so the chain covers 8 * chainCount positions.
     */
    int chainCount;
    
    boolean rightJustified;
    

    
	public MAX7221(byte pinCS, int chainCount)
	{
		this.pinCS = pinCS;
		this.chainCount = chainCount;
	}
	
	public void start() throws PeripheralUnavailableException
	{
		spi = PeripheralFactoryImpl.getPeripheralFactory().createSPIMaster(16);
		spi.start();
		
		// Leaves chip-select high while idle, so nothing is latched until a send pulls it low.
		PinIO.setPinHigh(pinCS);

	}
	
	public void sendCommand(int command, int data)
	{
		// The bytes shifted while chip-select is low are latched when it rises, so the register
		// byte and the data byte form one frame.
		PinIO.setOutputPinLow(pinCS);
		
		spi.write((byte) command);
		spi.write((byte) data);
		
		PinIO.setOutputPinHigh(pinCS);
		
	}
	
	public void stop()
	{
		// Leaves spi null, so any send after stop throws a NullPointerException until start runs
		// again.
		spi.stop();
		spi = null;
	}

	public void intialise()
	{
		// Enables all eight digits, leaves test mode, sets full brightness, and leaves shutdown
		// last so the digits light.
		sendCommand(COMMAND_SCANLIMIT, SCANLIMIT_DISPLAY_DIGIT01234567);
		sendCommand(COMMAND_DISPLAY_TEST, DISPLAY_TEST_NORMAL_OPERATION);
		sendCommand(COMMAND_INTENSITY, INTENSITY_MAX);
		sendCommand(COMMAND_SHUTDOWN, SHUTDOWN_NORMAL_OPERATION);
		
		for(int i = 0 ; i < chainCount ; i++)
		{
			sendCommand(COMMAND_NOP, 0);
		}

	}

	private void flush()
	{
		// Shifts a register-0, data-0 frame for each chip in one chip-select cycle, so every chip
		// latches a no-op.
		PinIO.setPinLow(pinCS);
		for(int i = 0 ; i < chainCount ; i++)
		{
			spi.write((byte) 0x0);
			spi.write((byte) 0x0);
		}
		PinIO.setPinHigh(pinCS);
	}
	
	@Override
	public void display(byte[] byteVal, char[] charVal, int len) {
		// Limit length
		if(len > 8 * chainCount)
			len = 8 * chainCount;
			
		// digitI is the absolute position along the chain, mapped to chip digitI / 8 and register
		// (digitI mod 8) + 1; capping len above keeps it below 8 * chainCount.
		int digitI = 0;
		int digitO = 0;
		int digitDevice = 0;
		
		
		// Right justification places the text in the last len positions, e.g. two chips and "123"
		// give positions 13, 14, 15; any other setting starts at 0.
		if(justification == Display.DISPLAY_JUSTIFY_RIGHT_DEFAULT)
			digitI = (8 * chainCount) - len;
		
		// Set Decode Mode
		sendCommand(COMMAND_DECODEMODE, DECODEMODE_DECODE_NONE);
		
		// Send Data
		
		for(int d = 0 ; d < len ; digitI++, d++)
		{
			// Decoding was switched off above, so the data byte is a raw segment pattern; when
			// both arrays are given, the char value wins.
			if(byteVal != null)
				digitO = byteVal[d];
			
			if(charVal != null)
				digitO = (char)charVal[d];
			
			
			// Each character gets its own chip-select cycle carrying exactly one frame per chip.
			PinIO.setOutputPinLow(pinCS);
			
			// Shift in data
			// Destination ordering is chip 1 to N (or left to right)
			for(int chips = chainCount - 1 ; chips >= 0  ; chips--)
			{
				// The first frame shifted in travels farthest down the chain, so chips are sent
				// from the highest index down to 0. E.g. digitI 13 with two chips: chip 1 gets
				// register 6 and chip 0 a no-op.
				if(chips == (digitI / 8))
				{
					// Digit registers run from 1 to 8 (COMMAND_SET_DIGIT0 to COMMAND_SET_DIGIT7),
					// so the position within the chip is offset by one.
					digitDevice = (digitI & 0x7) + 1;
					spi.write((byte)digitDevice);
					// Bit 0 dropped
					spi.write((byte)(Seg7.getSeg7((char) digitO) >> 1));
				}
				else
				{
					spi.write((byte) 0x0);
					spi.write((byte) 0x0);
				}
				
			}
			PinIO.setOutputPinHigh(pinCS);
		}
		
		// Runs even when len is 0, so every call ends with a no-op frame in every chip.
		flush();
		
		
	}



}
