/*
 * Reports zero bytes available and throws IOException on every read instead of returning -1.
 */
package com.eltavan.net.protocol;

import java.io.IOException;
import java.io.InputStream;

public class EmptyInputStream extends InputStream {
	public EmptyInputStream(){}
	public int read() throws IOException {
		throw new IOException();
	}
	public int available() { return 0; }
}
