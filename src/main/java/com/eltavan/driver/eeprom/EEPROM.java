package com.eltavan.driver.eeprom;

import com.eltavan.driver.asynch.ASynchDevice;
import com.eltavan.io.ByteStream;

import java.io.IOException;

/**
 *
 * 
 * 
 * Abstract class for all eeproms - provides stream control
 * 
 * 
 * 
 */
public abstract class EEPROM implements ByteStream, ASynchDevice
{
	/**
     * Current pointer position.
     */
    int myPosition;

    /**
     * Returns whether or not device is ready
     * @return boolean ready
     */
    public abstract boolean isDeviceReady();

    /**
     * Returns size of eeprom.
     *
     * @return int eeprom size
     */
    public abstract int getSize();

    /* (non-Javadoc)
     * @see com.eltavan.io.InputStream#available(void)
     */
    public int available()
    {
        // Bytes left between the pointer and the end; size 512 at position 500 gives 12.
        return getSize() - myPosition;
    }

    /**
     * Read values from a specific address.
     * 
     * @param byte[] values
     * @param int address
     * @return byte[] values
     */
    public abstract byte[] read(byte[] values, int address);

    /**
     * Read a single byte from an address.
     * 
     * @param address
     * @return value of data
     */
    public abstract byte read(int address);

    /* (non-Javadoc)
     * @see com.eltavan.io.InputStream#read(void)
     */
    public byte read() throws IOException
    {
        // The byte at the pointer must lie in [0, size) before the read, and the post-increment
        // then moves past it.
        checkDimension(0);
        return read(myPosition++);
    }

    /* (non-Javadoc)
     * @see com.eltavan.io.InputStream#read(byte[])
     */
    public byte[] read(byte[] values) throws IOException
    {
        // The last byte touched is position + length - 1, which must stay below size; size 512,
        // position 510, length 2 passes (511), length 3 fails. An empty array passes even at
        // position == size.
        checkDimension(values.length - 1);
        byte[] result = read(values, myPosition);
        // The pointer moves only after the read has returned.
        myPosition += values.length;
        return result;
    }

    /**
     * Write to a chip.
     * 
     * @param int address
     * @param byte data
     * @return integer
     */
    public abstract int write(int address, byte data);

    /* (non-Javadoc)
     * @see com.eltavan.io.OutputStream#write(byte)
     */
    public int write(byte data) throws IOException
    {
        checkDimension(0);
        return write(myPosition++, data);
    }

    /**
     * Pointer - seek to position in eeprom
     * @param int address
     */
    public void seek(int address) throws IOException
    {
        // Size itself is accepted as an end-of-stream position; any read or write from there
        // throws.
        if (address < 0 || address > getSize())
        {
            throw new IOException();
        }
        myPosition = address;
    }

    /**
     * Return pointer position
     */
    public int getPosition()
    {
        return myPosition;
    }

    /* (non-Javadoc)
     * @see com.eltavan.io.InputStream#skip(int)
     */
    public void skip(int n) throws IOException
    {
        if (n + myPosition >= getSize())
        {
            throw new IOException();
        }
        myPosition += n;
    }

    /* this method is used as a default parameter to determine whether
     * pointer is still within its range even after to read an extra val.
     */
    private void checkDimension(int offset) throws IOException
    {
        // Shared bounds rule: offset is the distance from the pointer to the last byte about to be
        // touched.
        if (myPosition < 0 || myPosition + offset >= getSize())
        {
            throw new IOException();
        }
    }
}
