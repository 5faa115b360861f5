/*
 * Declares access to input streams chosen by integer index, plus an int-returning availability
 * query.
 */
package com.eltavan.visij;

import java.io.InputStream;

public interface InputStreamProvider {
  public InputStream getInputStream(int index);
  public int getAvailable();
}
