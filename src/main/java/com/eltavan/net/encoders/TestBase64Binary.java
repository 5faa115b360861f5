/*
 * Round-trips a fixed string through Base64Binary: prints the encoded bytes, decodes them, then
 * prints the returned length and that many characters read back from the same array.
 */
package com.eltavan.net.encoders;

import com.eltavan.UVMRunnable;

public class TestBase64Binary extends UVMRunnable {

	public void run() {
		byte[] by=Base64Binary.encodeBase64Binary("HiThereYouCan we get this wrong".getBytes());
		System.out.println(new String(by));
		int len=Base64Binary.decodeBase64Binary(by, 0, by.length);
		System.out.println(len);
		for(int t=0;t<len;t++){
			System.out.print((char)by[t]);
		}
	}
	

	public static void main(String args[]) {
		new TestBase64Binary().run();
		
	}
	

}
