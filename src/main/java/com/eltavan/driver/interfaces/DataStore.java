package com.eltavan.driver.interfaces;

/**
 * Placeholder for storing data byte by byte into and
 * out of devices (usually eeproms).
 *
 * 
 */
/*
														     Data    Program
														      Out     Data In    Chip     Serial    Program   Program    Clock ping   Data       Directions Commands
														       R        R       Select      PIN       Data       Data        Data        Out         Data In                    EEPROM
IDs                                   ID                      /ID      /ID        /ID        /ID      Out/ID      In/ID       In/ID    unused/ID    unsused/ID       Bitsize     Size (bytes)    type           name
EEPROM 93LC66                       Memory Device                              CS                               SI          SO                                       512       9 bit address    SPI        093 LC 66
EEPROM 93LC86                       Memory Device                              CS                               SI          SO                                      2048       11 bit address   SPI        093 LC 86
EEPROM 24LC256               		Memory Device                              WP                            	SDA         SCL                                    256K       16 bit address   I2C         

*/
public class DataStore {

	/**
	 * Empty entry point; the class only carries the device table above. The 93LC66 row's 512 bytes
	 * and 9-bit address match EE93LC66_SPI.
	 */
	public static void main(String[] args) {

	}
}
