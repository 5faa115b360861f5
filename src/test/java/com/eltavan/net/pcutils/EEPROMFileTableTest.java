package com.eltavan.net.pcutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import chip.ChipFactory;
import chip.ChipPorts;

import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.driver.eeprom.microchip.EE24LC256;
import com.eltavan.net.fileio.EEPROMDisk;

/**
 * The file table EEPROMProgrammer writes and EEPROMDisk reads: 64 entries of name checksum and
 * address, found from the checksum's slot on.
 */
public class EEPROMFileTableTest {

	public static EEPROMDisk mount(byte[] image) {
		if (PeripheralFactoryImpl.factory == null) {
			PeripheralFactoryImpl.factory = new ChipFactory(new ChipPorts());
		}
		EE24LC256 eeprom = new EE24LC256(EE24LC256.CHIP_ADDRESS_0);
		EEPROMDisk.mountDrive(eeprom);
		for (int at = 0; at < image.length; at += EE24LC256.PAGE_SIZE) {
			byte[] page = new byte[EE24LC256.PAGE_SIZE];
			System.arraycopy(image, at, page, 0, Math.min(EE24LC256.PAGE_SIZE, image.length - at));
			eeprom.write(at, page, EE24LC256.PAGE_SIZE);
		}
		return EEPROMDisk.getDiskDrive();
	}

	/** Mounts a drive holding the one file */
	public static EEPROMDisk mount(String name, String contents) {
		EEPROMProgrammer.EEPROMImage image = new EEPROMProgrammer().new EEPROMImage(EE24LC256.CAPACITY_BYTES);
		assertTrue(image.append(name, contents.getBytes()));
		return mount(image.getImage());
	}

	static String contents(EEPROMDisk disk, String name) {
		assertTrue(name, disk.seekFile(name));
		return new String(disk.getSector(0, disk.fileSize));
	}

	@Test
	public void namesAreFoundFromTheirChecksumSlotOn() {
		EEPROMProgrammer.EEPROMImage image = new EEPROMProgrammer().new EEPROMImage(EE24LC256.CAPACITY_BYTES);
		// "/ab" (checksum 0x9161) and "/ba" (0x9062) share slot 0x60: the second takes the next
		assertTrue(image.append("/ab", "first".getBytes()));
		assertTrue(image.append("/ba", "second".getBytes()));
		// "/a/b" and "/b/a" have the same checksum: the second is refused
		assertTrue(image.append("/a/b", "third".getBytes()));
		assertFalse(image.append("/b/a", "fourth".getBytes()));
		// a Windows path is stored with forward slashes; a .gif is an image
		assertTrue(image.append("\\pics\\logo.GIF", "GIF89a".getBytes()));

		EEPROMDisk disk = mount(image.getImage());
		assertEquals("first", contents(disk, "/ab"));
		assertEquals(0, disk.fileType);
		assertEquals("second", contents(disk, "/ba"));
		assertEquals("third", contents(disk, "/b/a"));
		assertEquals("GIF89a", contents(disk, "/pics/logo.GIF"));
		assertEquals(1, disk.fileType);
		assertFalse(disk.seekFile("/index.html"));
	}

	@Test(timeout = 10000)
	public void aFullTableRefusesAnotherNameAndDoesNotFindAMissingOne() {
		EEPROMProgrammer.EEPROMImage image = new EEPROMProgrammer().new EEPROMImage(EE24LC256.CAPACITY_BYTES);
		for (int i = 0; i < 64; i++) {
			assertTrue(image.append("/f" + i, "x".getBytes()));
		}
		assertFalse(image.append("/index.html", "y".getBytes()));

		EEPROMDisk disk = mount(image.getImage());
		assertEquals("x", contents(disk, "/f63"));
		assertFalse(disk.seekFile("/index.html"));
	}
}
