/*
 * Holds an IPv4 address as a long with the first octet in the highest byte, and converts it from
 * dotted text or a four-byte array and back to dotted text.
 */
package com.eltavan.net;

public class InetAddress {
	
	
	public long ipAddress;

	public InetAddress (String ipAddress) {
		this.ipAddress = parseIPString(ipAddress);
	}
	
	public InetAddress (long ipAddress) {
		this.ipAddress = ipAddress;
	}
	
	public InetAddress(byte[] ipAddress) {
		// Masking with 0xFF stops a signed byte such as (byte) 192 from sign-extending; the bytes
		// {10, 0, 0, 1} give 167772161.
		long decodeAddress = ipAddress[0] & 0xFF;
		decodeAddress = (decodeAddress << 8) | (ipAddress[1] & 0xFF);
		decodeAddress = (decodeAddress << 8) | (ipAddress[2] & 0xFF);
		decodeAddress = (decodeAddress << 8) | (ipAddress[3] & 0xFF);
		this.ipAddress = decodeAddress;
	}
	public static long parseIPString (String ipAddress) {
		long address = 0;
		int digit = 0;
		for (int i=0; i<ipAddress.length(); i++) {
			char c = ipAddress.charAt(i);
			if (c == '.') {
				address = (address << 8) + digit;
				digit = 0;
			} else { 
				digit = (digit * 10) + (c - 0x30);
			} 
    	}
		address = (address << 8) + digit;
		return address;
	}
  
    public static String formatIPAddress (long ip) {
        String point = ".";
        StringBuffer buf = new StringBuffer();
        for (int i=24; i>= 0; i=i-8) {
            buf.append(String.valueOf((ip >> i) & 0xFF));
            if (i != 0) {
                buf.append(point);
            }
        }
        return buf.toString();
    }

}
