/*
 * Port, baud rate and implementation kind are each a distinct bit in one int, so they combine with
 * OR and are read back with the masks, for example COM1 | BAUD_9600 is 0x0042.
 */
package com.eltavan.apt;

import java.io.InputStream;
import java.io.OutputStream;

public interface SerialPort {
	public static final int COM0 = 0x0001;
	public static final int COM1 = 0x0002;
	public static final int COM2 = 0x0004;
	public static final int COM3 = 0x0008;

	/**
	 * Keeps only the four port bits: 0x0042 & 0x000f gives 0x0002, which is COM1.
	 */
	public static final int PORT_MASK = 0x000f;

	public static final int BAUD_2400 = 0x0010;
	public static final int BAUD_4800 = 0x0020;
	public static final int BAUD_9600 = 0x0040;
	public static final int BAUD_19200 = 0x0080;
	public static final int BAUD_28800 = 0x0100;
	public static final int BAUD_33600 = 0x0200;
	public static final int BAUD_57600 = 0x0400;
	public static final int BAUD_115200 = 0x0800;

	/**
	 * Keeps bits 4 to 11, the baud-rate flags: 0x0042 & 0x0ff0 gives 0x0040, which is BAUD_9600.
	 */
	public static final int BAUD_MASK = 0x0ff0;

	public static final int IMPLEMENTATION_UART = 0x1000;
	public static final int IMPLEMENTATION_VIRTUAL = 0x2000;
	public static final int IMPLEMENTATION_SPI = 0x4000;
	public static final int IMPLEMENTATION_PLATFORM = 0x8000;
	public static final int IMPLEMENTATION_SOCKET = 0x10000;

	public static final int IMPLEMENTATION_MASK = 0x7000;

	public void addListener(SerialPortListener listener) throws TooManyListenersException;

	public void removeListener(SerialPortListener listener);

	public OutputStream getOutputStream();

	public InputStream getInputStream();

	public void start() throws PeripheralUnavailableException;

	public void stop();

	public void setOutputBufferSize(int size);

	public void setInputBufferSize(int size);

	public int getOutputBufferSize();

	public int getInputBufferSize();

	public int getEventType();
}
