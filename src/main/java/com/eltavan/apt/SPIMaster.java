package com.eltavan.apt;

public interface SPIMaster {
   public static final int DEFAULT = 0x00;
   
   /**
    * Divider values use the low two bits (0 to 2). CLOCK_DIVIDE_BY_4 and DEFAULT are both zero, so
    * leaving out a divider selects divide by 4.
    */
   public static final int CLOCK_DIVIDE_BY_4  = 0x00;
   public static final int CLOCK_DIVIDE_BY_16 = 0x01;
   public static final int CLOCK_DIVIDE_BY_64 = 0x02;
   /**
    * Each SSP mode has its own bit (0x04 to 0x20), clear of the divider bits.
    */
   public static final int SSPMODE_00  = 0x04;
   public static final int SSPMODE_01  = 0x08;
   public static final int SSPMODE_10  = 0x10;
   public static final int SSPMODE_11  = 0x20;
   
   /**
    * The sample point uses bit 0x40. The middle setting is zero, so it applies whenever that bit
    * is clear.
    */
   public static final int SAMPLE_INPUT_AT_MIDDLE_OF_DATA_OUTPUT_TIME = 0x00;
   public static final int SAMPLE_INPUT_AT_END_OF_DATA_OUTPUT_TIME    = 0x40;

   /**
    * Set the SPI mode and flags.
    * 
    * @param flags
    */
   public void setSSPMode(int flags);

   /**
    * Start the SPI connection.
    * 
    * @throws PeripheralUnavailableException if peripheral is in use by someone else.
    */
   public void start() throws PeripheralUnavailableException;

   /**
    * Stop the SPI connection.
    */
   public void stop();

   /**
    * Write and a byte and read back a byte.
    * 
    * @param b byte to write.
    * @return the byte read.
    */
   public byte writeRead(byte b);

   /**
    * Write and an integer and return the read integer.
    * 
    * @param b integer to write.
    * 
    * @return the integer read.
    */
   public int  writeRead(int  b);

   /**
    * Write and a byte array and return the read byte array.
    * 
    * @param data the byte data to write out.
    * 
    * @return the byte data read.
    */
   public byte[] writeRead(byte[] data);

   /**
    * Write a string.
    * 
    * @param stringToWrite string to write.
    */
   public void writeString(String stringToWrite);
   
   /**
    * Read a single byte.
    * 
    * @return byte read.
    */
   public byte read();
   
   /**
    * Write a single byte.
    * 
    * @param data byte to write.
    */
   public void write(byte data);
}
