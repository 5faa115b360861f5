package com.eltavan.net.protocol;

/**
 * This class fetches data that is required by the Ethernet Frame and is common between many driver
 * implementations.
 * 
 *
 */
public interface EthernetFrame {
	
	/**
	 * For frames that are already byte[], as opposed to ByteCodeUtil.NANOBUFFER, return the source MAC
	 */
	byte[] getSrcMac();
	
	/**
	 * For frames that are already byte[], as opposed to ByteCodeUtil.NANOBUFFER, return the destination MAC
	 */
	byte[] getDestMac();
	
}
