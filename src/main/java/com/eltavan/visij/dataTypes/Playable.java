/*
 * Seekable value source for playback; Player stops on PLAYABLE_EOF and skips PLAYABLE_NULL.
 */
package com.eltavan.visij.dataTypes;

public interface Playable {

	public static final int PLAYABLE_EOF = -1;
	public static final int PLAYABLE_NULL = -2;
	
	
	public int read();
	public void seek(int pos);
	public int size();
	public int durationTimeMillis();
	
}
