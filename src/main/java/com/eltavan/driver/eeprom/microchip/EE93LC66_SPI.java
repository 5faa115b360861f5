package com.eltavan.driver.eeprom.microchip;

import com.eltavan.apt.Pin;
import com.eltavan.apt.SPIMaster;
import com.eltavan.driver.eeprom.EEPROM;

/**
 * Driver to read/write EEPROM
 * 
 */
public class EE93LC66_SPI extends EEPROM
{
    /*
     * Used by: single byte read, sequential read. 
     */
    private static final int READ = 0b110000000000;
    /*
     * Used by: Enables updating of EEPROM memory
     */
    private static final int EWEN = 0b100110000000;
    /* 
     * Used by: Single byte erase (will require an EWEN command first).
     */
    private static final int ERASE = 0b111000000000;
    /*
     * Used by: Erases all memory locations (provided EWEN was sent first).
     */
    private static final int ERAL = 0b100100000000;
    /*
     * Used by: single byte write (will require an EWEN command first).
     */
    private static final int WRITE = 0b101000000000;
    /*
     * Used by: Sets all memory locations to a certain value 
     * (provided EWEN command has been sent first).
     */
    private static final int WRAL = 0b100010000000;
    /*
     * Used by: Disables updating of EEPROM memory
     */
    private static final int EWDS = 0b100000000000;
    /**
     * Chip Select
     * Ready/busy status input
     */
    private Pin myCS, mySDI;

    private SPIMaster mySPI;

    /**
     * Constructor for EE93LC66 - read/write ASync interface for eeprom
     * 
     * @param spi
     * @param CS
     * @param SDI
     */
    public EE93LC66_SPI(SPIMaster spi, Pin CS, Pin SDI)
    {
        myCS = CS;
        mySDI = SDI;
        mySPI = spi;
    }

    /**
     * writeHeader
     * - Raises CS and writes the device instruction header.
     * CS is left high so that data can be transferred afterwards.
     * 
     * @param int instruction
     */
    private void writeHeader(int instruction)
    {
        // Sent high part first: READ + 5 = 0xC05 goes out as 0x0C then 0x05.
        mySPI.setSSPMode(32);
        // CS is active high here; it stays high so data can follow the header under the same
        // selection.
        myCS.setPinHigh();
        mySPI.writeRead( instruction >> 8);
        mySPI.writeRead( instruction & 0xFF);
    }

    /**
     * writeDevice
     * - Sends an instruction followed by a data byte
     * 
     * @param int instruction
     * @param byte data
     */
    private void writeDevice(int instruction, byte data)
    {
    	mySPI.setSSPMode(32);
    	myCS.setPinHigh();
    	mySPI.writeRead( instruction >> 8);
    	mySPI.writeRead( instruction & 0xFF);
    	mySPI.writeRead( data );
    	// Dropping CS ends the instruction.
    	myCS.setPinLow();
    }

    /**
     * writeDevice
     * - Sends an instruction without data
     * 
     * @param int instruction
     */
    private void writeDevice(int instruction)
    {
    	mySPI.setSSPMode(32);
    	myCS.setPinHigh();
    	mySPI.writeRead( instruction >> 8);
    	mySPI.writeRead( instruction & 0xFF);
    	myCS.setPinLow();
    }

    /**
     * Writes a memory location data (EEPROM).
     * 
     * @param int address
     * @param byte data
     */
    public int write(int address, byte data)
    {
        writeDevice(WRITE + address, data);
        return 2;
    }

    /**
     * Writes all memory locations.
     * (EEPROM)
     * 
     * @param byte data
     */
    public int writeAll(byte data)
    {
        writeDevice(WRAL, data);
        return 30;
    }

    /* (non-Javadoc)
     * @see com.eltavan.io.RandomAccessMemory#read(int)
     */
    public byte read(int address)
    {
        writeHeader(READ + address);
        // The mode is switched only for the data phase, after the header bytes have gone out.
        mySPI.setSSPMode(8);
        byte readValue = (byte) mySPI.writeRead( 0);
        myCS.setPinLow();
        return readValue;
    }

    /**
     * read() - Read values from eeprom
     *   - Reads a range of constant values [data] from
     *     the eeprom using the address as the starting point
     *     for the values.
     * @param byte[] values
     * @param int address
     * @return values from eeprom
     */
    public byte[] read(byte[] values, int address)
    {
        writeHeader(READ + address);
        mySPI.setSSPMode(8);
        // One header covers the whole array; values is filled and returned as the same array.
        mySPI.writeRead( values );
        myCS.setPinLow();
        return values;

    }

    /** 
     * Enable the write operation of eeprom.
     **/
    public void enableWrite()
    {
        // WRITE, ERASE, ERAL and WRAL only take effect after this.
        writeDevice(EWEN);
    }

    /**
     * Close the write operation of eeprom.
     **/
    public void disableWrite()
    {
        writeDevice(EWDS);
    }

    /**
     * Erase a value from the eeprom.
     * 
     * @param int address
     * @return int
     */
    public int erase(int address)
    {
        writeDevice(ERASE + address);
        return 2;
    }

    /**
     * Erase all values from the eeprom
     * 
     * @return int
     */
    public int eraseAll()
    {
        writeDevice(ERAL);
        return 15;
    }

    /**
     * @return int 
     */
    public int getSize()
    {
        // 512 bytes matches the 9-bit address carried in each opcode.
        return 512;
    }

    /* (non-Javadoc)
     * @see com.eltavan.driver.eeprom.EEPROM#isDeviceReady()
     */
    public boolean isDeviceReady()
    {
        // Pulsing CS low then high reselects the chip; SDI high then reads as ready.
        myCS.setPinLow();
        myCS.setPinHigh();
        return mySDI.isPinHigh();
    }
}
