package com.eltavan.visij.robot.store;

import com.eltavan.io.ByteDataStore;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

/**
 * Byte 0 holds the record count; record n sits at 4n+1 as hash high, hash low, value high, value
 * low.
 */
public abstract class EEPROMDataStore extends VisijElement implements EventFiredPipe {
	
	// Special hash values
	public static final int VARIABLE_YELLOW_HASH = 13641;
	public static final int VARIABLE_BLACK_HASH = 3792;
	public static final int VARIABLE_GREEN_HASH = 6872;
	public static final int VARIABLE_WHITE_HASH = 9693;
	
	EventFiredPipe myOutput;
	int myHashName;
	int myVariableId;
	
	public EEPROMDataStore()
	{
		
	}
	public EEPROMDataStore(int variableToStoreId, int variableAsStored)
	{
		// A negative id -k maps to k-1, so -1 and 0 both give index 0.
		if(variableToStoreId < 0)
			// Allows us to differentiate between registers and variables
			// at wiring time
			myVariableId = -variableToStoreId - 1;
		else
			myVariableId = variableToStoreId;
		myHashName = variableAsStored;
	}
	
	public int readVariable(int defaultVal, int variableAsStored)
	{
		int ret = read(variableAsStored);
		if(ret == -1)
			return defaultVal;
		return ret;
	}
	
	public void mapPipes(Object[] mapped) {		
		myOutput = (EventFiredPipe)mapped[0];
	}
	
	protected abstract void handleFiredEvent(VisijEvent source);

	public void fireEvent(VisijEvent source) {
		handleFiredEvent(source);
		if(myOutput != null) {
			myOutput.fireEvent(source.forward(this));
		}
	}

	/**
	 * Only the count is zeroed; old records stay in place but can no longer be found.
	 */
	protected void erase() {
		ByteDataStore accessor = getContext().getEEPROM();
		accessor.unlock();
		accessor.pokeByte(0, (byte)0);
		accessor.lock();
	}
	
	protected int read()
	{
		return read(myHashName);
	}
	
	private int read(int variableAsStored)
	{
		ByteDataStore accessor = getContext().getEEPROM();
		accessor.unlock();
	
		int leftByte, rightByte;
		
		int numVariables = accessor.peekByte(0);
		int readResult = -1;
		
		if(numVariables != 0)
		{
			int index = getIndex(accessor, numVariables, variableAsStored);
			
			if(index != -1)
			{
				leftByte = accessor.peekByte(index + 2);
				rightByte = accessor.peekByte(index + 3);
			
				// The value is rebuilt high byte first, mirroring the write.
				readResult = (leftByte << 8) + rightByte;
			}
		}
		accessor.lock();
		return readResult;
	}

	protected void write(int value) {
		writeVariable(myHashName, value);
	}
	
	public void writeVariable(int variableAsStored, int value)
	{
		ByteDataStore accessor = getContext().getEEPROM();
		
		// Only the low 16 bits of the hash are kept, e.g. 13641 is stored as 0x35, 0x49.
		int leftHashByte = (variableAsStored >> 8) & 0xFF;
		int rightHashByte = variableAsStored & 0xFF;
		
		int numVariables = accessor.peekByte(0);
		accessor.unlock();
		
		int index = getIndex(accessor, numVariables, variableAsStored);
		// Does not already exist we need to create a record for our variable
		if(index == -1)
		{
			// A new record is appended after the last, e.g. with 3 records it starts at byte 13.
			index = (numVariables << 2) + 1;
			++numVariables;
			accessor.pokeByte(0, (byte)numVariables);
			accessor.pokeByte(index, (byte) leftHashByte);
			accessor.pokeByte(index + 1, (byte) rightHashByte);
		}
		
		// The value is stored big-endian; only its low 16 bits survive.
		accessor.pokeByte(index + 2,(byte) ((value >> 8) & 0xFF));
		accessor.pokeByte(index + 3,(byte) (value & 0xFF));
		accessor.lock();
	}

	private int getIndex(ByteDataStore accessor, int numVariables, 
			int variableAsStored) {
		int index = 1;
		
		// convert entry count to bytes
		int numBytes = numVariables << 2;
		// iterate across entries looking for a match
		
		int leftHashByte = (variableAsStored >> 8) & 0xFF;
		int rightHashByte = variableAsStored & 0xFF;
		
		
		// Search for the high hash byte; a hit past the record area counts as not found.
		while(index < numBytes)
		{
			// find left byte indicating byte value should appear
			index = accessor.indexOf(index,(byte)leftHashByte, 4);
			if(index == -1 || index >= numBytes)
				return -1;
			if(accessor.peekByte(index + 1) == rightHashByte)
				// found an exact match for the two char name.
				return index;
			// there are four bytes in a variables name, value entry
			// so we increment by four to the next variable
			index += 4;
		}
		return -1;
	}
}
