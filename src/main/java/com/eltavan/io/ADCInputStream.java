/*
 * Adapts an ADCReader to java.io.InputStream, so each read() returns whatever the reader's read()
 * yields.
 */
package com.eltavan.io;

import com.eltavan.apt.ADCReader;

import java.io.IOException;
import java.io.InputStream;

public class ADCInputStream extends InputStream {
	private ADCReader myReader;
	public ADCInputStream(ADCReader reader) {
		myReader = reader;		
	}
	public int read() throws IOException {
		return myReader.read();
	}

}
