/*
 * Base for serial ports that move data through two ByteFIFOs. receiveByte puts received bytes into
 * rxBuf, and SerialPortInputStream reads them out. SerialPortOutputStream fills txBuf and passes
 * it to the subclass's transmitBuffer on flush. Each stream is created on first request and holds
 * the port object, reading its current txBuf or rxBuf on every call. Static helpers decode the
 * baud rate and com port from a bit-flag implementation value.
 */
package com.eltavan.aptEltavan;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.apt.TooManyListenersException;
import com.eltavan.util.ByteFIFO;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class SerialPortImpl  extends APTImpl implements SerialPort {

	/**
	 * getEventType returns this fixed value, 2.
	 */
	private byte myEventType = 2;
	private byte myEventFlags;
	protected SerialPortListener rxListener;
	
	/**
	 * The four-argument constructor sizes both FIFOs to ten bytes. The no-argument constructor
	 * leaves them null until setOutputBufferSize or setInputBufferSize runs.
	 */
	private static final byte DEFAULT_BUFFER_SIZE = 10;
	protected ByteFIFO txBuf;
	protected ByteFIFO rxBuf;
	OutputStream out;
	InputStream in;
	protected int myBaud;
	protected byte myCommPortId;

	
	public SerialPortImpl() {}
	
	
	
	/**
	 * Internal contructor. 
	 */
	public SerialPortImpl(SerialPortListener listener, int commPortId, int baudImpl, int priority) {
		super(priority);
		
		rxListener = listener;
		txBuf = new ByteFIFO( DEFAULT_BUFFER_SIZE );
		rxBuf = new ByteFIFO( DEFAULT_BUFFER_SIZE );
		myCommPortId = (byte)commPortId;
		myBaud = baudImpl;
	}

	protected abstract void transmitBuffer( ByteFIFO fifo );


	// Internal methods


	public int getEventType() {
		return myEventType;
	}
	
	public void receiveByte( byte receivedMe )
	{
		rxBuf.writeFifo(receivedMe);
	}
	
	public int getPort()
	{
		return myCommPortId;
	}
	
	public int getBaud() {
		return myBaud;
	}

	
	// APT methods

	
	public void addListener(SerialPortListener listener) throws TooManyListenersException
	{
		// Replaces any listener already set, so only one receive listener is kept, and this code
		// never throws TooManyListenersException.
		rxListener = listener;
	}
	
	public void removeListener(SerialPortListener listener)
	{
		// Compares by reference, so only the listener currently registered is cleared.
		if( rxListener == listener )
		{
			rxListener = null;
		}
	}

	public OutputStream getOutputStream()
	{
		// The stream is created once and the same object is returned until stop clears the field.
		if( out == null )
		{
			out = new SerialPortOutputStream(this);
		}
		return out;
	}

	public InputStream getInputStream()
	{
		if( in == null )
		{
			in = new SerialPortInputStream(this);
		}
		return in;
	}

	public void setOutputBufferSize(int size)
	{
		// Installs a new, empty FIFO, so any bytes still queued are dropped, and open streams see
		// the new buffer on their next call.
		txBuf = new ByteFIFO(size);
	}

	public void setInputBufferSize(int size)
	{
		rxBuf = new ByteFIFO(size);
	}

	public int getOutputBufferSize()
	{
		return txBuf.size();
	}

	public int getInputBufferSize()
	{
		return rxBuf.size();
	}

	public void start() throws PeripheralUnavailableException {
	}
	
	public void stop()
	{
		in = null;
		// Only this port's references are dropped; streams already handed out still point at this
		// port.
		out = null;
	}
	
	
	// actual implementations
	
	public static class SerialPortOutputStream extends OutputStream
	{
		/**
		 * flush sets this flag, and waitForBuffer then holds the next write until txBuf is empty.
		 */
		boolean flushing;
		
		final SerialPortImpl serialPort;
		public SerialPortOutputStream(SerialPortImpl serialPort)
		{
			this.serialPort = serialPort;
		}
		
		private void waitForBuffer()
		{
			//TODO syncronous locks for buffer?
			if ( flushing == true )
			{
				// Spins with Thread.yield until txBuf.size() reaches 0, so the spin ends only once
				// the transmit side has emptied the buffer.
				while( serialPort.txBuf.size() != 0 )
				{
					Thread.yield();
				}
				flushing = false;
			}
		}
		
		public synchronized void write(byte[] writeMe, int start, int length) {
			// When the data does not fit (available <= length), it is written in chunks of at most
			// maxSize, each after a flush and a drain. With maxSize 10, 25 bytes go as 10, 10, 5,
			// and the last chunk stays in txBuf unflushed.
			if ( serialPort.txBuf.available() <= length )
			{
				int maxChunk = serialPort.txBuf.maxSize();
				
				while ( length > 0)
				{
					flush();
					waitForBuffer();

					int thisChunk;

					if ( length > maxChunk )
					{
						thisChunk = maxChunk;
					}
					else
					{
						thisChunk = length;
					}
					
					serialPort.txBuf.writeFifo(writeMe, start, thisChunk);
					
					start += thisChunk;
					length -= thisChunk;
				}
			}
			else
			{
				serialPort.txBuf.writeFifo(writeMe, start, length);
			}
		}

		public void write(byte[] writeMe)  {
			write(writeMe, 0, writeMe.length);
		}

		/**
		 * Waits for any pending flush, queues the byte, and flushes once txBuf is full, so the
		 * next write waits for that flush to drain.
		 */
		public void write(int writeMe) throws IOException {
			waitForBuffer();
			serialPort.txBuf.writeFifo((byte)writeMe);
			if ( serialPort.txBuf.isFull() )
			{
				flush();
			}
		}
		
		public void flush() {
			flushing = true;
			// flushing is set before handing over the buffer, so the next write waits for it to
			// empty.
			serialPort.transmitBuffer( serialPort.txBuf );
		}
	}
	
	public static class SerialPortInputStream extends InputStream
	{
		final SerialPortImpl serialPort;
		
		public SerialPortInputStream( SerialPortImpl serialPort )
		{
			this.serialPort = serialPort;
		}
		
		public synchronized int read(byte[] buf, int start, int len) {
			return serialPort.rxBuf.readIntoArray(buf, start, len);
		}

		public synchronized int read(byte[] buf) {
			return serialPort.rxBuf.readIntoArray(buf, 0, buf.length);
		}

		public synchronized int read() throws IOException {
			// On an empty buffer this throws IOException rather than blocking or returning -1.
			if ( serialPort.rxBuf.size() == 0 )
			{
				throw new IOException();
			}
			return serialPort.rxBuf.readFifo();
			
		}

		public synchronized long skip(long skipBytes)
		{
			// skipBytes is cast to int, so values above Integer.MAX_VALUE wrap.
			return serialPort.rxBuf.skip((int)skipBytes);
		}

		public synchronized int available() {
			// Reports the number of bytes waiting in rxBuf.
			return serialPort.rxBuf.size();
		}
		
	}

    public static int getBaudRate(int activeCPUImp) {
        // baud rate flags sit in bits 4..11 of the implementation value
        switch( activeCPUImp & 0xFF0 )
        {
            // Only a single flag matches a case: 0x41 masks to 0x40 = 64, giving 9600. No flag, or
            // two flags such as 0x30, falls through to the default 2400.
            case 16:
                return 2400;
                
            case 32:
                return 4800;
                
            case 64:
                return 9600;
            
            case 128:
                return 19200;

            case 256:
                return 28800;

            case 512:
                return 33600;

            case 1024:
                return 57600;

            case 2048:
                return 115200;

            default:
                return 2400;
        }
    }
    
    public static int getComPort(int activeCPUImp) {
        // com port flags sit in the low nibble of the implementation value
        switch( activeCPUImp & 0xF )
        {
            // 0x24 masks to 4 and gives port 2; 0x43 masks to 3, which has two flags, so it falls
            // to the default port 0.
            case 1:
                return 0;
            
            case 2:
                return 1;
                
            case 4:
                return 2;
                
            case 8:
                return 3;

            default:
                return 0;
        }
    }
}
