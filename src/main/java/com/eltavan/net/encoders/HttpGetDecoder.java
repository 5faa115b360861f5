/*
 * Declares a constructor that takes an input stream and keeps nothing from it.
 */
package com.eltavan.net.encoders;

import java.io.InputStream;

public class HttpGetDecoder {
	public HttpGetDecoder(InputStream in) {
		
	}
}
