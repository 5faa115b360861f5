package com.eltavan.io;

import java.io.IOException;

/**
 * read returns a signed byte, so callers mask with 0xFF to get 0-255.
 */
public interface ByteStream {

	/**
	 * Read a byte
	 * @return the read value
	 */
	byte read() throws IOException;
	
	/**
	 * Write a byte
	 * @param val the byte to write
	 */
	int write(byte val) throws IOException;
	
	/**
	 * Seek to an offset in the stream
	 * @param offset
	 * @throws IOException
	 */
	void seek(int offset) throws IOException;
	
	/**
	 * Get the size of the stream
	 */
	int getSize();
	
	/**
	 * get the stream's current position
	 */
	int getPosition();

	/**
	 * Skip some bytes in the stream
	 * @param bytes
	 * @throws IOException
	 */
	void skip(int bytes) throws IOException;
	
	
}
