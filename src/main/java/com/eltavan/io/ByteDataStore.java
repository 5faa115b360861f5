/*
 * Byte-addressed storage contract with peek, poke, a stepping search and lock control.
 */
package com.eltavan.io;

public interface ByteDataStore {
	int size();
	int peekByte(int index);
	void pokeByte(int index,byte b);
	int indexOf(int index,byte b, int step);
	void unlock();
	void lock();
}
