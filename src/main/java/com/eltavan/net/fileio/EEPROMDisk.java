package com.eltavan.net.fileio;

import com.eltavan.driver.eeprom.microchip.EE24LC256;
import com.eltavan.net.protocol.CheckSum;

import java.io.InputStream;

/**
 * This class represents a simple filesystem in which a collection of files are stored on a 24LC256 eeprom.
 * 
 *
 */
public class EEPROMDisk {

	/**
	 * The single instance of the filesystem
	 */
	static EEPROMDisk drive;
	/**
	 * The eeprom that this filesystem is stored on. This is accessed as a 32Kb memory device and contains filesystem data only.
	 */
	static EE24LC256 eeprom;

	/**
	 * Returns a pointer to the filesystem.
	 * @return the filesystem to use.
	 */
	public static EEPROMDisk getDiskDrive(){
		return drive;
	}

	/**
	 * Returns a pointer to the eeprom 
	 * @return the eeprom being used as the filesystem device
	 */
	public static EE24LC256 getMountedEEPROM(){
		return eeprom;
	}

	/**
	 * Mounts a new eeprom device as the filesystem. 
	 * @param mountEEPROM the eeprom to use
	 */
	public static void mountDrive(EE24LC256 mountEEPROM) {
		// If start throws, the exception is swallowed. eeprom already refers to the new device,
		// but drive keeps its previous value, which may be null.
		try {
			eeprom=mountEEPROM;
			eeprom.start();
			drive=new EEPROMDisk();
		} catch (Exception e) {
		}
	}

	/**
	 * Unmounts the filesystem device
	 * @param eeprom The eeprom being used as the filesystem device
	 */
	public static void unmountDrive(EE24LC256 eeprom) {
		// Clears the shared instance first, so getDiskDrive returns null once the drive is
		// unmounted.
		drive=null;
		eeprom.stop();
	}

	/**
	 * Seeks a file in the filesystem.
	 * @param filename The file name to seek. This takes the form /index.html or /images/homepage/banner.jpg. The forward slash / is used to seperate directories.
	 * @return true if a file has been found, false if not
	 */
	public boolean seekFile(String filename) {
		/* hash the filename */
		int filenameHash = CheckSum.computeCheckSum(filename.getBytes(),filename.length());
		
		/* First 256 bytes are used to store a hashtable of 64 directory entries (4bytes per entry) restricting the number of files in the filesystem
		   to 64. */
		int hashIndex = filenameHash & 0xFC;
		// Linear probing over the 4-byte slots, wrapping at 256. It stops at an empty slot (hash
		// 0) or after all 64 slots. The hash must match the one EEPROMProgrammer stored, so names
		// need forward slashes and a leading slash.
		do {
			int fName = readInt(hashIndex);
			if(fName==filenameHash) {
				/* a file has been found */
				System.out.println("\r\nFound!");
				
				// Bytes 2-3 of the slot hold the address of the entry. The entry layout is length
				// byte (name length + 1), name, type byte, 2-byte size, data. For example,
				// "/a.htm" at 0x100 has length 7, type at 0x107, size at 0x108 and data from
				// 0x10A.
				int fileIndex = readInt(hashIndex + 2);
				/* first byte of directory entry is the size of the filename plus one for the file type byte that follows it */
				int fileNameLen = eeprom.read(fileIndex++) & 0xff;
				
				/* next bytes form the filename followed by the filetype (1 byte). We skip over them until we reach the file size (2 bytes)
				 followed by the filedata (n bytes) */
				fileIndex += fileNameLen;
				
				/* Read the file type, then the file size (2 bytes) */
				fileType=(int)eeprom.read(fileIndex-1);
				int fileSize = readInt(fileIndex);
				// fileAddress, fileSize and fileType describe the last file found. A failed seek
				// leaves them as they were.
				fileAddress = fileIndex+2;
				this.fileSize=fileSize;
				return true;
			}
			if(fName==0) {
				return false;
			}
			hashIndex=(hashIndex+4)&0xFF;
		} while(hashIndex!=(filenameHash & 0xFC));
		return false;
	}

	/**
	 * The file address for the currently open file (set in seekFile)
	 */
	public int fileAddress;
	
	/**
	 * The file size of the file in bytes (set in seekFile)
	 */
	public int fileSize;
	
	/**
	 * The file type of the currently open file (set in seekFile)
	 */
	public int fileType;
	
	/**
	 * Prints the contents of the currently open file.
	 */
	private void printSample() {
		byte[]contents=new byte[fileSize];
		eeprom.read(fileAddress, contents, fileSize);
		System.out.print("\r\nSample file = ");
		System.out.print(new String(contents));
	}

	/**
	 * reads a 16 bit word from the eeprom at a given address
	 * @param index The address to read from
	 * @return The next two bytes (eg MSB + LSB)
	 */
	private int readInt(int index) {
		// Big-endian, e.g. bytes 0x12 0x34 give 0x1234. Masking stops a negative byte from
		// sign-extending.
		int MSB = ((int)eeprom.read(index))&0xff;
		int LSB = ((int)eeprom.read(index+1))&0xff;
		int int16 = (MSB<<8) + LSB;
		return int16;
	}

	/**
	 * Gets a specific block of data from the file.
	 * @param offset the offset in the file to start at.
	 * @param len the number of bytes required.
	 * @return a byte[] representing the block or data requested 
	 */
	public byte[] getSector(int offset, int len) {
		// offset is relative to the start of the data of the file found by the last successful
		// seekFile.
		return new SectorReader(this, fileAddress+offset, len).toByteArray();
	}
	/**
	 * Debugging code to show the files in the local filesystem
	 */
	public void printFileDirectory() {
		try {
			for(int t=0;t<256;t+=4) {
				if(eeprom.read(t)!=0) {
					int nextIndex= ((int)eeprom.read(t+2)&0xff)<<8;
				
						nextIndex+= ((int)(eeprom.read(t+3)&0xff));
				
					// The length byte counts the type byte too, so subtracting one prints only the
					// name.
					int len=eeprom.read(nextIndex++)-1;
					for(int i=0;i<len;i++) 
					  System.out.write(eeprom.read(nextIndex++));
					System.out.print("\r\n");
				}
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * A class used to read data from a local file in the eeprom.
	 *
	 */
	static class SectorReader extends InputStream {
		/**
		 * Reads go through the static eeprom rather than owner. reset rewinds to startAddress and
		 * restores the full size.
		 */
		private int startAddress;
		private int sectorSize;
		private int readPtr;
		private int available;
		final EEPROMDisk owner;
		
		public SectorReader(EEPROMDisk owner, int address, int size) {
			this.owner=owner;
			startAddress=address;
			sectorSize=size;
			this.readPtr=address;
			available=size;
		}
		
		public void reset() {
			readPtr=startAddress; available=sectorSize;
		}
		
		public int available() { return available; }
		
		/**
		 * read the next byte from the eeprom
		 */
		public int read() {
			// available is decremented even past the end. Callers must stop reading when
			// available() reaches zero.
			available--;
			return eeprom.read(readPtr++);
		}
		
		public int read(byte[]data) {
			System.out.println("read[]!!");
			return -1;
			
		}
		/**
		 * Returns this sector reader as a byte array.
		 */
		public byte[] toByteArray() { 
			byte[] data = new byte[sectorSize];
			return eeprom.read(startAddress, data, sectorSize);
		}
	}
}
