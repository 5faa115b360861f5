package com.eltavan.net.protocol;

/**
 * 
 * This is a class of packet buffers that need to maintain some state per connection
 * 
 *
 */
public class DataBuffer {

	/**
	 * By default the data buffer stores some extra data.. [ index ] 
	 */
	byte state;
	int index;
	
	int len;
	long destIp;
	
	/**
	 * The no-argument constructor leaves index and state at zero.
	 */
	public DataBuffer(int startIndex) {
		this.index=startIndex;
		state=0;
	}
	
	public DataBuffer() {
	}
}
