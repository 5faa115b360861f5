package com.eltavan.io;

//
//File system

public class EEPROMDisk {
	//The FAT occupies the first 256 bytes: 64 entries of 4 bytes each
	//(16bit filename hash, 16bit pointer into the data area).
	//Collisions are resolved by probing the next entry.
	//Each data area entry is headed by an 8bit size.
	
	private final static int FAT_SIZE = 256;
	/**
	 * Allocation scans up to this fixed size, not the len given to the constructor; len only
	 * bounds formatDisk.
	 */
	private final static int EEPROM_SIZE = 1024;
	
	ByteDataStore eeprom;
	int len = EEPROM_SIZE;
	
	public EEPROMDisk(ByteDataStore eeprom,int len) {
		this.eeprom=eeprom;
		this.len = len;
	}
	
	public EEPROMDisk(ByteDataStore eeprom) {
		this.eeprom=eeprom;
	}
	
	public void formatDisk() {
		formatDisk(len);
	}
	
	/**
	 * Skips bytes already zero, so only bytes that change are written.
	 */
	public void formatDisk(int len) {
		System.out.println("Format EEPROM!");
		int i=0;
		while (i<len) {
			if (eeprom.peekByte(i)!=0) {
				eeprom.pokeByte(i,(byte)0);
			}
			i = i+1;
		}
	}
	
	//File retrieval
	
	public static final int VARIABLE_YELLOW_HASH =0x3549;
	public static final int VARIABLE_BLACK_HASH =0xED0;
	public static final int VARIABLE_GREEN_HASH =0x1AD8;
	public static final int VARIABLE_WHITE_HASH =0x1E36;
	
	public int[] readFile(int filenameHash) {
		if (eeprom==null) {
			return null;
		}
		// The home entry is the hash masked to a multiple of 4 inside the 256-byte FAT; e.g.
		// 0x1AD8 gives 0xD8. A hash of 0 cannot be stored, as 0 marks an empty entry.
		int hashIndex=filenameHash & 0xFC;
		int slot=0;
		int[] ret = (int[])null;
		// Probes at most all 64 entries and stops at the first empty key, so a probe chain must
		// have no gaps.
		while (slot++<64) {
			int fName = readInt(hashIndex);
			if (fName==filenameHash) {
				ret = readData(readInt(hashIndex+2));
				break;
			} else if (fName==0) {
				break;
			}
			hashIndex = (hashIndex+4) & 255;//NEXT
		}
		return ret;
		
	}
	
	/**
	 * Big-endian 16-bit read; e.g. bytes 0x1A, 0xD8 give 0x1AD8.
	 */
	private int readInt(int index) {
		int msb = eeprom.peekByte(index) & 0xFF;
		int lsb = eeprom.peekByte(index+1) & 0xFF;
		int int16 = (msb<<8)+lsb;
		return int16;
	}
	
	private void writeInt(int index,int value) {
		eeprom.pokeByte(index,(byte)((value>>8) & 0xFF));
		eeprom.pokeByte(index+1,(byte)((value) & 0xFF));
	}
	
	private int[] readData(int index) {
		// The size byte is 2n+1 for n values, so (size-1)>>1 recovers n; e.g. 7 gives 3.
		int len =((eeprom.peekByte(index++)&0xFF)-1)>>1;
		int[] data = new int[len];
		
		for (int i=0;i<len;i++) {
			data[i] = readInt(index);
			index=index+2;
		}
		return data;
	}
	
	//File write
	public boolean writeFile(int filename,int[] FileData) {
		boolean success=false;
		//Search to see if there is a matching filename
		eeprom.unlock();
		int hashIndex=filename & 0xFC;
		int fileIndex=0;
		int key=0;
		int slot=0;
		//whilst there is a filename that matches loop
		while (slot++<64) {
			key = readInt(hashIndex);
			if (key==filename) {
				fileIndex = readInt(hashIndex+2);
				// A block of the same size is overwritten in place. Otherwise it is freed and this
				// FAT entry is reused below.
				if (eeprom.peekByte(fileIndex)==(2*FileData.length+1)) {
					writeData(fileIndex,FileData);
					success=true;
					break;
				}
				deleteFAT(hashIndex);
				// Treat the freed entry as empty so the allocation below claims it.
				key=0;
				//Remove existing file and fat entry
			}
			if (key!=0) {
				hashIndex = (hashIndex+4) & 255;//NEXT
				continue;
			}
			//We now have a new filename so we can use this entry to allocate a new file
			// Allocate storate for the file
			fileIndex = allocateFile(FileData.length);
			if (fileIndex!=-1) {
				// Data is written before the FAT entry, so the entry never points at an unwritten
				// block.
				writeData(fileIndex,FileData);
				writeInt(hashIndex,filename);
				writeInt(hashIndex+2,fileIndex);
				success=true;
			}
			break;
			//We have written the file
		}
		eeprom.lock();
		return success;
	}
	
	public boolean deleteFile(int filename) {
		
		boolean success=false;
		//Search to see if there is a matching filename
		eeprom.unlock();
		int hashIndex=filename & 0xFC;
		int fileIndex=0;
		int key=0;
		//whilst there is a filename that matches loop
		int slot=0;
		while (slot++<64) {
			key = readInt(hashIndex);
			if (key==filename) {
				fileIndex = readInt(hashIndex+2);
				deleteFAT(hashIndex);
				rehashFAT(hashIndex);
				success=true;
				break;
			}
			//Remove existing file and fat entry (only one allowed)
			hashIndex= (hashIndex+4) & 255;//NEXT
		}
		eeprom.lock();
		return success;
	}
	
	/**
	 * Reinserting each following key from its home entry keeps probe chains gap-free. readFile
	 * relies on this because it stops at the first empty key.
	 */
	private void rehashFAT(int FATIndex) {
		//Reinsert the entries that follow an emptied entry in the probe chain
		int index = (FATIndex+4) & 255;
		int slot=0;
		while (slot++<63) {
			int key = readInt(index);
			if (key==0) {
				break;
			}
			int ptr = readInt(index+2);
			writeInt(index,0);
			writeInt(index+2,0);
			int target = key & 0xFC;
			while (readInt(target)!=0) {
				target = (target+4) & 255;
			}
			writeInt(target,key);
			writeInt(target+2,ptr);
			index = (index+4) & 255;
		}
	}
	
	private void deleteFAT(int FATIndex) {
		//Read lengths
		int dataIndex = readInt(FATIndex+2);
		writeInt(FATIndex,0);
		writeInt(FATIndex+2,0);
		// The size byte is the whole block length, so this zeroes the header and the data.
		int len =eeprom.peekByte(dataIndex);
		for (int i=0;i<len;i++) {
			eeprom.pokeByte(dataIndex++,(byte)0);
		}
	}
	
	private void writeData(int dataIndex,int[] data) {
		int len=data.length;
		// The size byte counts the whole block including itself, 1 plus 2 bytes per value; e.g. 3
		// values give 7.
		eeprom.pokeByte(dataIndex++,(byte)((2*len+1) & 255));
		for (int i=0;i<len;i++) {
			int intData = data[i];
			eeprom.pokeByte(dataIndex++,(byte)((intData>>8)&0xFF));
			eeprom.pokeByte(dataIndex++,(byte)(intData&0xFF));
		}
	}
	
	/**
	 * First-fit search after the FAT for 2n+1 consecutive zero bytes; returns the run's start, or
	 * -1.
	 */
	private int allocateFile(int len) {
		int seekBlockLen =2*len+1;
		int slot=FAT_SIZE;
		int lenBlock=0;
		while (slot<EEPROM_SIZE) {
			int value = eeprom.peekByte(slot++);
			if (value ==0) {
				if (seekBlockLen == ++lenBlock) {
					return slot-lenBlock;
				}
			} else {
				// slot is already one past the size byte, so adding size-1 lands just past the
				// occupied block.
				slot = slot+value-1;
				lenBlock=0;
			}
		}
		return -1;
	}
}
//NB The FAT table should store a checksum at fat[255]
