package com.eltavan.io;

import java.io.IOException;
import java.io.InputStream;

/**
 *
 *A UART input stream abstraction.
 *
 */
public class UARTInputStream extends InputStream
{

	/**
	 * Override this to get one byte from the UART queue, removing it in the process.
	 * UNIMPLEMENTED
	 * @return the next bytes, 0-255 or -1 if none
	 */
	public int read()
	{
		
		//TODO this will be totally difference from byte to byte
		
		return -1;
		
	}
	
	/**
	 * Returns the number of bytes that are available for reading from the UART
	 * @see java.io.InputStream#available()
	 * UNIMPLEMENTED
	 */
	public int available() throws IOException
	{
		
		// Always reports zero bytes ready.
		return 0;
		
	}

	/**
	 * Skips n bytes without returning them.
	 * UNIMPLEMENTED
	 * @see java.io.InputStream#skip(long)
	 */
	public long skip(long n) throws IOException
	{
		
		// Always skips nothing and returns 0.
		return 0;
		
	}
	
	/**
	 * Generic read function to get a bunch of bytes out
	 * UNIMPLEMENTED
	 * @see java.io.InputStream#read(byte[], int, int)
	 */
	public int read(byte[] b, int off, int len)
	{
        // Always returns 0 and leaves b untouched, whatever off and len are. It never returns -1.
        return 0;
		
	}
	
}
