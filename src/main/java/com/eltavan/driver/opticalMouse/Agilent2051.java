package com.eltavan.driver.opticalMouse;

import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.SPIMaster;
import com.eltavan.apt.Time;
import com.eltavan.io.PinIO;

/**
 * A2051 is the product number of an Agilent Optical Mouse Sensor. It reports motion data via SPI,
 * and has an 18x18 pixel array for manual motion tracking. A SPI Connection, Power Down Pin connection,
 * and reset pin is required to use this device properly.
 *
 */
public class Agilent2051
{	
	/**
	 * Motion bit of the Motion Register.
	 * Read and clear to detect motion and then determine how many units you have moved.
	 */
	public static final byte A2051_MOTION_REGISTER_MOT	= (byte)0x80;

	/**
	 * Product Identification Register will always return the value of 0x16 or 22 which is
	 * the product identification number to the 2051 OEM sensor chip.
	 */
	public static final byte A2051_PRODUCT_ID 			= (byte)0x00;

	/**
	 * Motion Register detects motion, and motion overflow (multiple motion readings).
	 * Read and clear to detect motion and then determine how many units you have moved.
	 */
	public static final byte A2051_MOTION_REGISTER 		= (byte)0x02;

	/**
	 * Delta X (center 0) is the signed distance moved in the X direction.
	 */
	public static final byte A2051_DELTA_X 				= (byte)0x03;
	
	/**
	 * Delta Y (center 0) is the signed distance moved in the Y direction.
	 */
	public static final byte A2051_DELTA_Y 				= (byte)0x04;
	
	/**
	 * SQUAL is the Surface Quality Register. If there is no visible pixels detected, this
	 * will return as 0. Otherwise, it will return a value between 0 and 255. This will hit max 255 at an
	 * angle of 45 degrees to the degree of light emission at cavity 12mm tracking surface.
	 */
	public static final byte A2051_SQUAL 				= (byte)0x05;

	/**
	 * Defines average pixel values.
	 */
	public static final byte A2051_AVERAGE_PIXEL 		= (byte)0x06;

	/**
	 * Maximum pixel value in frame.
	 */
	public static final byte A2051_MAX_PIXEL			= (byte)0x07;

	/**
	 * Camera Settings Register. Used for pixel dumps.
	 */
	public static final byte A2051_CONFIG_BITS 			= (byte)0x0A;

	/**
	 * Pixel data and shutter value registers.
	 */
	public static final byte A2051_DATA_OUT_LOWER 		= (byte)0x0C;
	/**
	 * The same lower/upper pair pattern is used for pixel data and shutter.
	 */
	public static final byte A2051_DATA_OUT_UPPER 		= (byte)0x0D;
	public static final byte A2051_SHUTTER_LOWER 		= (byte)0x0E;
	public static final byte A2051_SHUTTER_UPPER 		= (byte)0x0F;

	/**
	 * Config values for Pixel Dump and LED Mode.
	 */
	public static final byte A2051_CONFIG_BITS_PIX_DUMP = (byte)0x08;
	/**
	 * Combined with PIX_DUMP in beginPixDump: 0x64 | 0x08 = 0x6C.
	 */
	public static final byte A2051_CONFIG_BITS_LED_MODE	= (byte)0x64;

	/**
	 * Bitmask for writing over SPI.
	 */
	private static final int WRITE_BYTE = 0x80;

	/**
	 * spi and timeSynch stay null until start(), so every register call needs start() first.
	 */
	SPIMaster spi;

	Time timeSynch;

	/**
	 * Pin number passed to PinIO; high powers the sensor down, low lets it run.
	 */
	byte pd;

	/**
	 * Creates an instance of the A2051 hardware with the specified power down pin.
	 * 
	 * @param byte PowerDownPin - used to choose a PD pin for the hardware
	 */
	public Agilent2051(byte PowerDownPin)
	{
		pd = PowerDownPin;
	}

	/**
	 * Sets up communication between the A2051 and the bot
	 */
	public void start()
	{
		spi = PeripheralFactoryImpl.factory.createSPIMaster(34);
		
		timeSynch = PeripheralFactoryImpl.factory.createTime();

		//reset to start logic pins on mouse
		PinIO.setPinHigh(pd);
		// pd is held high for about 2 ms then released, and the 4 ms afterwards gives the sensor
		// time before the first SPI access. An interrupted sleep is ignored and shortens the
		// delay.
		try {
			Thread.sleep(2);
		} catch (Exception e) {
		}
		PinIO.setPinLow(pd);
		try {
			Thread.sleep(4);
		} catch (Exception e) {
		}

	}

	/**
	 * Removes the A2051 hardware mouse driver from the microcontrollers process.
	 * It sets the mouse powerDown pin and shutsdown the SPI channel.
	 */
	public void stop()
	{
		PinIO.setPinHigh(pd); //powerdown mouse
		spi.stop(); //stop spi
	}

	/**
	 * Reads pixels gathered by the A2051 and stores them in the parameter pixel [].
	 * 
	 * @param byte[] pixels - stores pixels read from the A2051
	 */
	public void readPixels(byte [] pixels)
	{
		for(int i = 0; i < pixels.length; i++)
		{
			// The data register address is sent again for every pixel, so one array element costs
			// one register read.
			spi.write((byte) A2051_DATA_OUT_LOWER);
			pixels[i] = spi.read();
		}
	}

	/**
	 * Writes to the register i,e reg, and places the value in val.
	 * 
	 * @param int reg - determines in which register a value should be written to
	 * @param int val - determines value to be written
	 */
	public void writeReg(int reg, int val)
	{
		timeSynch.markTime();

		// Writes set the top bit of the address: register 0x0A goes out as 0x8A. Reads send the
		// bare address.
		spi.write( (byte)(WRITE_BYTE | reg));
		spi.write( (byte) val);

		// The mark is taken before the transfer, so the 100 counts from its start.
		timeSynch.waitForTimeOut(100);
	}

	/**
	 * Sets the mouse driver into "pixel dump" mode.
	 * @see Agilent2051#endPixDump()
	 */
	public void beginPixDump()
	{
		// Same write framing as writeReg but with no delay afterwards.
		spi.write( (byte)(WRITE_BYTE | A2051_CONFIG_BITS));
		spi.write( (byte)(A2051_CONFIG_BITS_LED_MODE | A2051_CONFIG_BITS_PIX_DUMP));
	}

	/**
	 * Sets the mouse driver out of "pixel dump" mode.
	 * @see Agilent2051#beginPixDump()
	 */
	public void endPixDump()
	{
		spi.write( (byte)(WRITE_BYTE | A2051_CONFIG_BITS));
		// Writing 0 clears both the pixel dump and LED mode bits.
		spi.write( (byte)0);
	}

	/**
	 * Gets the maximum value of the collected pixels
	 * 
	 * @return maxPix - stores the max value of all of the collected pixels
	 */
	public int getMaxPixel()
	{
		// Reads straight after the address with no delay, unlike getRegister.
		spi.write( A2051_MAX_PIXEL);
		return spi.read();
	}

	/**
	 * Returns the average value of all of the pixels gathered
	 * 
	 * @return avgPix - represents the average value of the gathered pixels
	 */
	public int getAveragePixel()
	{
		spi.write( A2051_AVERAGE_PIXEL);
		return spi.read();
	}

	/**
	 * Reports a signed distance in the delta x direction.
	 * 
	 * @return dX - represents the value of delta x as stored in the spi register DeltaX
	 */
	public int getDX()
	{
		// The byte cast sign-extends: a register value of 0xFE becomes -2.
		byte dX = (byte)getRegister((byte)A2051_DELTA_X);
		return (int)dX;
	}

	/**
	 * Reports a signed distance in the y direction.
	 *
	 * @return dY - represents the value of delta y as stored in the spi register dY
	 */
	public int getDY()
	{
		byte dY = (byte)getRegister((byte)A2051_DELTA_Y);
		return (int)dY;
	}

	/**
	 * Collects information from the Product Register as an int.
	 * 
	 * @return id - stores the A2051 product information
	 */
	public int getProduct()
	{
		spi.write( A2051_PRODUCT_ID);

		timeSynch.markTime();

		timeSynch.waitForTimeOut(100);

		return spi.read();
	}

	/**
	 * Gets the specified SPI register from the mouse and returns it as an int.
	 * 
	 * @param byte reg - determines which register to retrieve values from
	 */
	public int getRegister(byte reg)
	{
		spi.write(reg);

		// The mark is taken after the address is sent, so the wait counts from then.
		timeSynch.markTime();

		timeSynch.waitForTimeOut(100);

		return (int)spi.read();
	}

	/**
	 * Determines whether or not the agilent mouse has moved and returns a boolean.
	 * 
	 * @return boolean true - returns true if the mouse has moved, otherwise returns false
	 */
    public boolean hasMoved()
    {
            spi.write(A2051_MOTION_REGISTER);

            timeSynch.markTime();

            timeSynch.waitForTimeOut(100);

            // Only the MOT bit (0x80) decides the result; the other motion register bits are
            // ignored.
            if((spi.read() & A2051_MOTION_REGISTER_MOT) != 0)
            {
            	return true;
            }
            else
            {
            	return false;
            }
    }
}
