package com.eltavan.io;

import java.io.OutputStream;

/**
 *A UART output stream abstraction.
 *
 */
public class UARTOutputStream extends OutputStream
{

	/**
	 * Override this to send the lowest byte of the integer out the UART
	 * @see java.io.OutputStream#write(int)
	 */
	public void write(int writeMe)
	{
		
		//TODO this will be totally difference from byte to byte
		
	}
	
	/**
	 * Flush all outgoing bins
	 * @see java.io.OutputStream#flush()
	 */
	public void flush()
	{
		
	}
	
}
