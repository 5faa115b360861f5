package com.eltavan.io;

/**
 * In-memory byte store standing in for the EEPROM.
 *
 */
public class EEPROMStore implements ByteDataStore {
	/**
	 * Static, so every EEPROMStore instance shares these same 1024 bytes.
	 */
	private static byte[] bstore = new byte[1024];

	public int size() {
		return bstore.length;
	}

	/**
	 * PeekByte from the store, out of range reads return 0
	 * @param index
	 */
	public int peekByte(int index) {
		if (index<0 || index>=size()) {
			return 0;
		}
        return bstore[index]&0xff;
    }
	
	/**
	 * Read an 16 bit (2 byte) from the EEPROM at pointer
	 * @param pos
	 */
    public int peekInt16(int pos) {
    	// peekByte already returns 0-255, so the result is 0-0xFFFF, high byte first.
    	int int16=peekByte(pos++);
    	int16 = (int16<<8)|(peekByte(pos++)&0xff);
    	return int16;
    }
    
    /**
     * Read an 32 bit (4 bytes) from the EEPROM
     * @param pos
     */
    public long peekInt32(int pos) {
    	// Big-endian; the long keeps values up to 0xFFFFFFFF non-negative.
    	long int32=peekByte(pos++);
    	int32 = (int32<<8)|(peekByte(pos++)&0xff);
    	int32 = (int32<<8)|(peekByte(pos++)&0xff);
    	int32 = (int32<<8)|(peekByte(pos++)&0xff);
    	return int32;
    }
    
    public void pokeInt32(int index,long int32) {
    	pokeByte(index++,(byte)(int32>>24));
    	pokeByte(index++,(byte)(int32>>16));
    	pokeByte(index++,(byte)(int32>>8));
    	pokeByte(index++,(byte)(int32));
    }
    
    public void pokeInt16(int index,int int32) {
    	pokeByte(index++,(byte)(int32>>8));
    	pokeByte(index++,(byte)(int32));
    }
    
    /**
     * Pokes a byte into memory, out of range writes are ignored
     * @param index
     * @param b
     */
    public void pokeByte(int index,byte b) {
    	if ((index>=size()) || index<0) {
    		return;
    	}
        bstore[index] = b;
    }

    /**
     * Find the first index of value
     * @param index
     * @param value
     * @param step steps forward (1-n)
     * @return the index where it was found or -1
     */
    public int indexOf(int index, byte value,int step) {
    	// step must be positive for the scan to reach the end and return -1.
    	int l=bstore.length;
    	int i=index;
    	while (i<l) {
    		if (bstore[i]==value) {
    			return i;
    		}
    		i=i+step;
    	}
        return -1;
    }

	/**
	 * Lock and unlock do nothing for the in-memory store.
	 */
	public void unlock() {
	}

	public void lock() {
	}


}
