/*
 * Serial-port bootloader bound to the soft-boot mode name; the no-argument form has a null
 * configuration, so getCommPort and getBaud need the configured constructor.
 */
package com.eltavan.dev.config;

public class SoftSerialPortBootloader extends SerialPortBootloader {

  public static final String XML_PARAM_COMM = "comm";
  public static final String XML_PARAM_BAUD = "baud";

	public SoftSerialPortBootloader(XMLConfigDoc initConfig) {
		super(Bootloader.BOOTLOADER_SOFTBOOT_SERIAL, initConfig);
	}

  public SoftSerialPortBootloader() {
		super(Bootloader.BOOTLOADER_SOFTBOOT_SERIAL, null);
	}
	
}
