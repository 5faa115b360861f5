package com.eltavan.driver.eeprom.microchip;

import com.eltavan.apt.I2CMaster;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.driver.asynch.ASynchDevice;

/**
 * Microchip EEPROM driver for 24LC256
 * Serial 256K I2C CMOS Serial EEPROM
 * 
 */
public class EE24LC256 implements ASynchDevice
{
    /**
     * Max Size of EEPROM in bytes
     */
    public static final int CAPACITY_BYTES = 32 * 1024;
    /**
     * Maximum address where data can be stored
     */
    public static final int MAX_ADDRESS = CAPACITY_BYTES - 1;
    /**
     * Size of each page (byte)
     */
    public static final int PAGE_SIZE = 64;
    /**
     * Device address are predefined within address header
     */
    public static final byte CHIP_ADDRESS_0 = 0x00;
    /**
     * Chip selects are 3 bits (0 to 7) so they fit in bits 1 to 3 of the control byte.
     */
    public static final byte CHIP_ADDRESS_1 = 0x01;
    public static final byte CHIP_ADDRESS_2 = 0x02;
    public static final byte CHIP_ADDRESS_3 = 0x03;
    public static final byte CHIP_ADDRESS_4 = 0x04;
    public static final byte CHIP_ADDRESS_5 = 0x05;
    public static final byte CHIP_ADDRESS_6 = 0x06;
    public static final byte CHIP_ADDRESS_7 = 0x07;
    /**
     * Maximum Time required for device to write b/4 going not busy
     */
    public final static int WRITE_TIME_MS = 100;
    /**
     * Last write start time
     */
    long writeStart;
    /**
     * Device address is a 1010xxx0 pattern
     * where xxx is the chip select value shifted left by one
     */
    byte controlByteWrite;
    /**
     * Device address requires a read bit
     */
    byte controlByteRead;
    /**
     * I2C interface
     */
    I2CMaster i2c;

    /**
     * Initialize I2C within EEPROM
     * 
     * @param chipSelect
     */
    public EE24LC256(byte chipSelect)
    {
        // The bus object is made here; start() opens it, and no transfer should run before that.
        i2c = PeripheralFactoryImpl.factory.createI2CMaster(1);
        selectDevice(chipSelect);
    }

    /**
     * Set EEPROM address
     * @param chipSelect
     */
    public void selectDevice(byte chipSelect)
    {
        // Chip select 3 gives 0xa0 | 0x06 = 0xa6 for write and 0xa7 for read; the two differ only
        // in the low bit.
        controlByteWrite = (byte) (0xa0 | (chipSelect << 1));
        controlByteRead = (byte) (0xa1 | (chipSelect << 1));
    }

    /**
     * Get size of EEPROM
     * @return size of eeprom
     */
    public int getSize()
    {
        return CAPACITY_BYTES;
    }

    /**
     * Checks if device is ready to be used
     */ 
    public boolean isDeviceReady()
    {
        // writeStart is 0 on a new driver, so it reports ready until the first write.
        if ((System.currentTimeMillis() - writeStart) >= WRITE_TIME_MS)
        {
            return true;
        }
        return false;
    }

    /**
     * Sleep until device is ready and not busy
     */
    private void waitUntilReady()
    {
        // A negative dt from the clock stepping back skips the sleep rather than waiting an
        // unknown time.
        int dt = (int) (System.currentTimeMillis() - writeStart);
        if (dt >= 0 && dt < WRITE_TIME_MS)
        {
            try
            {
                // The extra 1 ms makes sure the full write time has passed; dt 40 sleeps 61 ms.
                Thread.sleep(WRITE_TIME_MS - dt + 1);
            }
            catch (Exception e)
            {
            }
        }

    }

    /**
     * Write len bytes from data to address specified
     * @param int address to write specified data to
     * @param byte[] data (characters to be written)
     * @param int len (length of data)
     */
    public void write(int address, byte[] data, int len)
    {
        int offset = 0;
        while (offset < len)
        {
            // A chunk never crosses a 64-byte page. Address 100 with len 50 writes 28 bytes (up to
            // 128), then 22 from 128.
            int chunk = Math.min(len - offset, PAGE_SIZE - (address % PAGE_SIZE));
            byte[] buf = new byte[chunk];
            System.arraycopy(data, offset, buf, 0, chunk);
            // Each page write waits for the previous one's write time, including one from an
            // earlier call.
            waitUntilReady();
            i2c.generateStartBit();
            i2c.sendByte(controlByteWrite);
            // The high byte is masked to 7 bits because 32K needs only 15 address bits; 0x7FFF
            // sends 0x7F then 0xFF.
            i2c.sendByte((byte) ((address >> 8) & 0x7f));
            i2c.sendByte((byte) (address & 0xFF));
            i2c.write(buf, chunk);
            i2c.generateStopBit();
            // Timing starts after the stop bit, which ends the transfer.
            writeStart = System.currentTimeMillis();
            address += chunk;
            offset += chunk;
        }
    }

    /**
     * Write data to address specified
     * @param int address to write specified data to
     * @param byte data (byte to be written)
     */
    public void write(int address, byte data)
    {
        waitUntilReady();
        i2c.generateStartBit();
        i2c.sendByte(controlByteWrite);
        i2c.sendByte((byte) ((address >> 8) & 0x7f));
        i2c.sendByte((byte) (address & 0xFF));
        i2c.sendByte(data);
        i2c.generateStopBit();
        writeStart = System.currentTimeMillis();
    }

    /**
     * Read data at address specified
     * @param address
     * @return byte
     */
    public byte read(int address)
    {
        waitUntilReady();
        i2c.generateStartBit();
        i2c.sendByte(controlByteWrite);
        i2c.sendByte((byte) ((address >> 8) & 0x7f));
        i2c.sendByte((byte) (address & 0xFF));
        // The address is set with a write header, then a repeated start turns the bus around to
        // read without releasing it.
        i2c.generateRestartBit();
        i2c.sendByte(controlByteRead);
        byte ret = i2c.receiveByte(false);
        i2c.generateStopBit();
        return ret;
    }

    /**
     * Read len bytes from start address and store in data array
     * @param int address (start address for read)
     * @param byte[] data (data obtained)
     * @param int len (length of data to read)
     * @return byte[] data (stored data)
     */
    public byte[] read(int address, byte[] data, int len)
    {
        // Reads also wait out a pending write window.
        waitUntilReady();
        i2c.generateStartBit();
        i2c.sendByte(controlByteWrite);
        i2c.sendByte((byte) ((address >> 8) & 0x7f));
        i2c.sendByte((byte) (address & 0xFF));
        i2c.generateRestartBit();
        i2c.sendByte(controlByteRead);
        i2c.read(data,len,false);
        i2c.generateStopBit();
        return data;
    }

    public void start() throws PeripheralUnavailableException
    {
        i2c.start();
    }

    public void stop()
    {
        i2c.stop();
    }
}
