package com.eltavan.apt;

/**
 * Interface for I2C Master, which allows master functions including Start, Stop, Receive, Send etc. I2CSlave
 * is not supported at this time.
 */
public interface I2CMaster {
	/**
	 * These clock values are codes 0 to 2 passed as clockSpeed to createI2CMaster, not frequencies
	 * in hertz. start must be called before any other method, and a transfer runs from
	 * generateStartBit through sends or receives to generateStopBit.
	 */
	public static final int CLOCK_100KHZ = 0;
	public static final int CLOCK_400KHZ = 1;
	public static final int CLOCK_1Mz = 2;
	
	/**
	 * Start the I2CMaster. This method must be called prior to calling any other method on this
	 * interface.
	 * @throws PeripheralUnavailableException thrown if a requested peripheral is not currently available
	 */
	public void start() throws PeripheralUnavailableException;
	
	/**
	 * Stop the I2CMaster, freeing up used resources.
	 */
	public void stop();
	
	/**
	 * Send start bit to initialize a data transfer operation.
	 */
	public void generateStartBit();
	
	/**
	 * Sends stop bit to end a data transfer operation.
	 */
	public void generateStopBit();
	
	/**
	 * Sends repeated start bit (logic 1) to restart a data transfer operation without 
	 * having to send a stop bit.<b>*SLAVE devices currently have no support for this*</b>.
	 */
	public void generateRestartBit();
	
	/**
	 * Transmits a single byte out over the I2C bus.
	 * @param bytedata byte to be sent over the I2C bus
	 */
	public void sendByte(byte bytedata);
	
	/**
	 * Receives a byte from the I2C bus from a Slave device.
	 * @param ack acknowledge bit to send to the slave
	 * @return 8-bit DataByte read from the I2C bus
	 */
	public byte receiveByte(boolean ack);
	
	/**
	 * Writes the data contained in a buffer to the I2C bus. Note that the number of bytes is limited 
	 * to 255. It returns false if the write collides
	 * with a start or stop condition.
	 * @param src buffer storing the data to write to the I2C Bus
	 * @param snd number of bytes to be send
	 * @return false if the write collides with a start or stop condition, else true
	 */
	public boolean write(byte[] src, int snd) ;
	
	/**
	 * Reads the data from a buffer to the I2C bus. Note that this only returns false only if an error occurs.
	 * @param dest to store data read from the I2C Bus
	 * @param rcv number of bytes to receive
	 * @param ack sendAcknowledge bit to send to the slave
	 * @return false if the read colides with a start or stop condition, else true
	 */
	public boolean read(byte[] dest, int rcv, boolean ack);
}
