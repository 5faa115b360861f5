package com.eltavan.io;

import com.eltavan.apt.PeripheralFactory;
import com.eltavan.apt.Time;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sends out bytes via a UART GPIO pin
 * This uses no interrupts and is a very simple implementation of a 
 * bit-banged UART: one start bit, 8 data bits (LSB first), then the line held high
 */
public class SoftUARTOutputStream extends OutputStream
{
	
	/**
	 * Bit periods in timer ticks. Each is 1,000,000 divided by the baud rate and truncated, e.g.
	 * 1,000,000 / 2400 = 416.7 gives 416.
	 */
	public static final int BAUD_1200_PERIOD = 833;
	public static final int BAUD_2400_PERIOD = 416;
	public static final int BAUD_4800_PERIOD = 208;
	public static final int BAUD_9600_PERIOD = 104;
	public static final int BAUD_19200_PERIOD = 52;
	
	/**
	 * The timer.
	 */
	private Time myTime;
	/**
	 * The port and pin number to use
	 */
	private byte myPortPin;
	
	/**
	 * how long in ticks for each bit
	 */
	private long myBaudPeriod;
	
	/**
	 * Connects to the specified I/O port
	 */
	public SoftUARTOutputStream(PeripheralFactory factory, byte portPin,int baudPeriod) 
	{
		this.myTime = factory.createTime();
		this.myPortPin = portPin;

		myBaudPeriod = baudPeriod;
		
		//pull the line high
		PinIO.setPinHigh(portPin);
		
	}
	
	/**
	 * Store the Port/Pin to use
	 * @param portPin from PinIO
	 */
	public void setPortPin(byte portPin)
	{
		
		// This takes effect on the next write. Unlike the constructor, it does not drive the new
		// pin high.
		this.myPortPin = portPin;
		
	}
	
	/**
	 * Write one byte out on the UART pin
	 */
	public synchronized void write(int writeMe) throws IOException 
	{
		
		// Port and pin are decoded before the timer is marked, so decoding adds nothing to the bit
		// timing. Only the low 8 bits of writeMe are sent.
		int i;
		int port = PinIO.decodePort(myPortPin);
		int pin = PinIO.decodePin(myPortPin);
		
		
		//write out the base line state where no comms can possible be taking place
		PortIO.setPinHigh(pin,port);
		
		//start the timer here
		myTime.markTime();
		
		//send the start edge of the start bit
		PortIO.setOutputPinLow(pin,port); //DO NOT CHANGE THIS TO setPinLow because that uses far too much time wrapping the previous function
		
		//8 data bits followed by two bit periods with the line held high
		for(i = 0 ; i < 10 ; i++)
		{
			
			//wait for the next clock edge
			myTime.waitForTimeOut(myBaudPeriod);
			
			//after the 8 data bits the line is held high
			if (i >= 8)
			{
				
				//output the stop level
				PortIO.setOutputPin(true, pin, port);
				
			}else{
				
				//only check the last bit here
				PortIO.setOutputPin((writeMe & 1) == 1, pin, port);
				
				//and modify the temp var to look at the next bit over
				writeMe = writeMe >> 1;
				
			}
			
		}
		
	}

}
