/*
 * Declares a storage contract: seek to an index, then obtain an InputStream and an OutputStream.
 */
package com.eltavan.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface DataStore {

	public void seek(int index) throws IOException;

	
	public InputStream getInputStream();

	
	public OutputStream getOutputStream();

}
