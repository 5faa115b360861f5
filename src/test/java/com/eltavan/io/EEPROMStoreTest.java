package com.eltavan.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EEPROMStoreTest {

	@Test
	public void whatOneStoreWritesTheNextReads() {
		// as AutoCalibrate stores and RoboTechBaseController reloads the two field sensors'
		// calibration (their names share a FAT slot), each through a new EEPROMStore
		int[] left = {150, 800, 9693, 800, 3792, 144};
		int[] right = {160, 790, 9693, 784, 3792, 160};
		// Every step uses a new EEPROMStore, so whatever was written must be read back through a
		// new instance and not from one object's memory.
		new EEPROMDisk(new EEPROMStore()).formatDisk(512);
		new EEPROMDisk(new EEPROMStore()).writeFile(0xa766, left);
		new EEPROMDisk(new EEPROMStore()).writeFile(0xad66, right);
		assertArrayEquals(left, new EEPROMDisk(new EEPROMStore()).readFile(0xa766));
		assertArrayEquals(right, new EEPROMDisk(new EEPROMStore()).readFile(0xad66));
		// deleting the first leaves the second, which had probed past it, found
		new EEPROMDisk(new EEPROMStore()).deleteFile(0xa766);
		assertNull(new EEPROMDisk(new EEPROMStore()).readFile(0xa766));
		assertArrayEquals(right, new EEPROMDisk(new EEPROMStore()).readFile(0xad66));
	}
}
