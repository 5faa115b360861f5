/*
 * Describes a board bootloader by a mode name and reads its settings from the BOOTLOADER PARAM
 * entries of an XMLConfigDoc. createBootloader picks the subclass from a mode string, first
 * resolving the ConfigBootFromXML mode through the document's BOOTLOADER connection parameter.
 * Only the two serial modes produce an object; any other value, including the Internet and USB
 * names, yields null.
 */
package com.eltavan.dev.config;

/**
 * Bootloader class.
 *
 * This class holds the common configuration information for boards when loading
 * a device.
 *
 */
public class Bootloader {

  public static final String XML_PARAM_VERSION = "version";

	public static final String BOOTLOADER_CONFIG_FROM_XML = "ConfigBootFromXML";
	public static final String BOOTLOADER_HARDBOOT_SERIAL = "HardBootSerialPort";
	public static final String BOOTLOADER_SOFTBOOT_SERIAL = "SoftBootSerialPort";
	public static final String BOOTLOADER_INTERNET_SLIP = "Internet/Slip";
	public static final String BOOTLOADER_INTERNET_ETHERNET = "Internet/Ethernet";
	public static final String BOOTLOADER_USB = "USB";

	private XMLConfigDoc config;
  private String name;
  /**
   * Opaque payload held for callers; it is stored and read back with no processing here.
   */
  private Object data;

	public Bootloader(String initName, XMLConfigDoc initConfig) {
    name = initName;
		config = initConfig;
	}

	public String getName() {
    return name;
  }

  public void setData(Object d) {
    data = d;
  }

  /**
   * Returns the object last passed to setData(Object), or null before any call.
   */
  public Object setData() {
    return data;
  }

  public String getVersion() {
    return getAttributeValue(XML_PARAM_VERSION);
  }

  public int getAttributeValueInt(String tag) {
    // For tag "baud" the path becomes "/BOOTLOADER/PARAM[@name = 'baud']/"; the document turns an
    // empty value into 0.
    String xpath = new StringBuffer("/BOOTLOADER/PARAM[@name = '").append(tag).append("']/").toString();
    return config.getAttributeValueInt(xpath, "value");
  }

  public String getAttributeValue(String tag) {
    String xpath = new StringBuffer("/BOOTLOADER/PARAM[@name = '").append(tag).append("']/").toString();
    return config.getAttributeValue(xpath, "value");
  }

  public static Bootloader createBootloader(XMLConfigDoc initConfig) {
    return createBootloader(initConfig, BOOTLOADER_CONFIG_FROM_XML);
  }

	/**
	 * bootloaderMode must not be null, since equals is called on it first.
	 */
	public static Bootloader createBootloader(XMLConfigDoc initConfig, String bootloaderMode) {
		if (bootloaderMode.equals(BOOTLOADER_CONFIG_FROM_XML)) {
			bootloaderMode = initConfig.getAttributeParameterValue("BOOTLOADER", "connection");
		}
		if (bootloaderMode.equals(BOOTLOADER_HARDBOOT_SERIAL)) {
			return new HardSerialPortBootloader(initConfig);
		} else if (bootloaderMode.equals(BOOTLOADER_SOFTBOOT_SERIAL)) {
			return new SoftSerialPortBootloader(initConfig);
		}

		return null;
	}

}
