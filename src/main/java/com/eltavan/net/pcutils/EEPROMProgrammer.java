/*
 * Packs every non-hidden file under a directory into a disk image, then uploads it over TCP. The
 * image starts with a 256-byte hash table of 64 four-byte slots, each holding a 16-bit path
 * checksum and the offset of that file's record. Records follow from offset 256: name length plus
 * one, the name, a type byte, a 16-bit size and the data. This matches the layout that
 * EEPROMDisk.seekFile reads back.
 */
package com.eltavan.net.pcutils;

import com.eltavan.net.protocol.CheckSum;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

public class EEPROMProgrammer {

	
	/**
	 * Sizes the array from available() and fills it with one read; any exception yields null.
	 */
	private byte[] readFile(String filename) {
		try {
			FileInputStream fin=new FileInputStream(filename);
			byte[] data=new byte[fin.available()];
			fin.read(data);
			return data;
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * Type byte written after each file name: names ending in .GIF in any case get 1, all others
	 * 0.
	 */
	private final static byte IMAGE_TXT_HTM=0;
	private final static byte IMAGE_GIF=1;
	
	/**
	 * Bytes 0-255 of the array hold the hash table and records are appended from 256, so
	 * writePointer always marks the first unused byte.
	 */
	class EEPROMImage {
		byte[] eeprom;
		int writePointer;
		
		EEPROMImage(int maxSize) {
			eeprom=new byte[maxSize];
			writePointer=256;
		}
		
		private byte classification(String filename) {
			if(filename.toUpperCase().endsWith(".GIF")) {
				return IMAGE_GIF;
			}
			return IMAGE_TXT_HTM;
		}
		/**
		 * Returns false if the path's checksum is already in a slot or if all 64 slots are taken;
		 * otherwise claims the first empty slot found by linear probing and writes the record at
		 * writePointer.
		 */
		public boolean append(String filename, byte[] data) {
			// Backslashes become forward slashes, so paths gathered on Windows hash the same way
			// as the slash-separated names that are looked up on the disk.
			filename = filename.replace('\\','/');
			
			int filenameHash = CheckSum.computeCheckSum(filename.getBytes(),filename.length());
			
			// Masking with 0xFC picks a 4-byte-aligned slot from 0 to 252; for example, a checksum
			// of 0x1A37 starts probing at 0x34 (52).
			int hashIndex = filenameHash & 0xFC;
			int startIndex = hashIndex;
			do {
				// A slot whose first word is zero is free; two different paths with the same
				// checksum count as a duplicate.
				int fName = readInt(hashIndex);
				if(fName==filenameHash) {
					return false;
				}
				if(fName==0) {
					// Checksum and record offset are both stored big-endian, the byte order
					// readInt reads back.
					eeprom[hashIndex++]=(byte)((filenameHash>>8) & 0xFF);
					eeprom[hashIndex++]=(byte)(filenameHash & 0xFF);
					eeprom[hashIndex++]=(byte)((writePointer>>8) & 0xFF);
					eeprom[hashIndex++]=(byte)(writePointer & 0xFF);
					// The length byte also counts the type byte that follows the name, so a reader
					// that skips this many bytes lands on the size field.
					writeByte(filename.length()+1);
					writeBytes(filename.getBytes());
					writeByte(classification(filename));
					// Only the low 16 bits of the size are stored, and a record running past the
					// end of the 65536-byte array throws ArrayIndexOutOfBoundsException.
					writeInt(data.length);
					writeBytes(data);
					return true;
				}
				// Wraps from 252 back to 0 and stops on returning to the start slot, so at most 64
				// slots are probed.
				hashIndex=(hashIndex+4)&0xFF;
			} while(hashIndex!=startIndex);
			return false;
				
		}
		private void writeByte(int value) {
			eeprom[writePointer++] = (byte)(value & 0xFF);
		}
		private void writeInt(int value) {
			eeprom[writePointer++] = (byte)((value>>8) & 0xFF);
			eeprom[writePointer++] = (byte)(value & 0xFF);
		}
		private void writeBytes(byte[] data) {
			System.arraycopy(data, 0, eeprom, writePointer, data.length);
			writePointer += data.length;
		}
		
		private int readInt(int index) {
			int MSB = (((int)eeprom[index])&0xff);
			int LSB = (((int)eeprom[index+1])&0xff);
			int int16 = (MSB<<8) + LSB;
			return int16;
		}
		
		/**
		 * Trims the image to the bytes written; an empty directory yields just the 256-byte table.
		 */
		public byte[] getImage() {
			byte[]finalImage=new byte[writePointer];
			System.arraycopy(eeprom, 0, finalImage, 0, writePointer);
			return finalImage;
		}
	}
	
	/**
	 * Depth-first walk; a hidden directory is skipped together with everything beneath it.
	 */
	private void traverseDirectory(Vector v, File dir) {
		if(dir.isHidden()) return;
		File[] files = dir.listFiles();
		for(int t=0;t<files.length;t++) {
			if(files[t].isDirectory()) {
				traverseDirectory(v, files[t]);
			} else if(!files[t].isHidden()) {
				v.addElement(files[t]);
			}
		}
		
	}
	
	/**
	 * Walks the 64 slots, and for each one whose first byte is nonzero prints the record's name
	 * using the offset held in bytes 2-3; it returns false on every path.
	 */
	private boolean printEEPROMFiles(byte eeprom[]) {
		try {
			for(int t=0;t<256;t+=4) {
				if(eeprom[t]!=0) {
					int nextIndex= ((int)eeprom[t+2]&0xff)<<8;
				
						nextIndex+= ((int)(eeprom[t+3]&0xff));
				
					int len=(eeprom[nextIndex++] & 0xff)-1;
					for(int i=0;i<len;i++) 
					  System.out.write(eeprom[nextIndex++]);
					System.out.print("\r\n");
					int fileLen =(eeprom[nextIndex++] & 0xff);
					fileLen = (fileLen<<8) + (eeprom[nextIndex++] & 0xff);
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Each file is stored under its path relative to the root, so with root /site the file
	 * /site/img/a.gif is stored as /img/a.gif.
	 */
	private byte[] createImageFromDirectory(String rootDirectory) {
		EEPROMImage eImg=new EEPROMImage(1024*64);
		Vector v=new Vector();
		File rootDir= new File(rootDirectory);
		int rootPathLen = rootDir.getAbsolutePath().length();
		traverseDirectory(v,rootDir);
		System.out.println("===================================");
		System.out.println("STEP #1 Creating Disk Image ");
		System.out.println("===================================");
		Enumeration enumeration=v.elements();
		while(enumeration.hasMoreElements()) {
			File f=(File)enumeration.nextElement();
			String name = f.getAbsolutePath();
			String relativeName=name.substring(rootPathLen);
			
			eImg.append(relativeName, readFile(name));
			System.out.println(name);
		}
		return eImg.getImage();
	}
	/**
	 * Sends 320-byte chunks to port 5031. After each chunk it spins until two bytes are available
	 * and reads them as a big-endian count of bytes received, which drives the progress
	 * percentage.
	 */
	private void sendImage(String address, byte[]image) {
		System.out.println("-----------------------------------");
		System.out.println("Image Size = "+String.valueOf(image.length));
		System.out.println("-----------------------------------");
		System.out.println();
		System.out.println("===================================");		
		System.out.println("STEP #2 Upload Image to Server  ");
		System.out.println("===================================");
		try {
			Socket socket=new Socket(address, 5031);
			OutputStream out=socket.getOutputStream();
			InputStream in=socket.getInputStream();
			int imageLen = image.length;
			int readPos=0;
			int remaining = imageLen-readPos;
			final int CHUNKSIZE=40*8;
			while(remaining>0) {
				int chunkLen=Math.min(CHUNKSIZE, remaining);
				out.write(image,readPos,chunkLen);
				
				readPos+=chunkLen;
				remaining-=chunkLen;
				while(in.available()<2) {
					
				}
				// For example, the reply bytes 0x01 0x40 give 320, which for a 3200-byte image
				// prints 10%.
				int receivedLen=((in.read())<<8) + in.read();
				System.out.println(receivedLen);
				
				System.out.print("\rUploading ..");
				System.out.print((100*receivedLen/imageLen));
				System.out.print("%   ");
				}
			in.close();
			socket.close();
		} catch (Exception e) {
			System.out.println("Error programming EEPROM");
			
		}
		System.out.print("\r\nUploaded OK!");
	}
	
	public void run(String IP, String directory) {
		System.out.println("Eltavan Server Directory Upload Utility\r\n");
		System.out.println("Uploading Directory - "+directory);
		System.out.println("To Eltavan Server at - "+IP);
		System.out.println("\r\n");
		byte[]image=createImageFromDirectory(directory);
		sendImage(IP, image);
	}
	
	/**
	 * Expects the server address as the first argument and the directory to upload as the second.
	 */
	public static void main(String args[]) {
		new EEPROMProgrammer().run(args[0], args[1]);
	}
}
