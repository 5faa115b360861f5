/*
 * Serial-port bootloader fixed to the hard-boot mode name; the no-argument form has a null
 * configuration, so getCommPort and getBaud need the configured constructor.
 */
package com.eltavan.dev.config;

public class HardSerialPortBootloader extends SerialPortBootloader {

  public static final String XML_PARAM_COMM = "comm";
  public static final String XML_PARAM_BAUD = "baud";

	public HardSerialPortBootloader(XMLConfigDoc initConfig) {
		super(Bootloader.BOOTLOADER_HARDBOOT_SERIAL, initConfig);
	}

  public HardSerialPortBootloader() {
		super(Bootloader.BOOTLOADER_HARDBOOT_SERIAL, null);
	}
	
}
