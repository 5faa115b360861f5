package com.eltavan.gui.gxImpls;

import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;
import com.eltavan.gui.Bitmap;
import com.eltavan.gui.Color;
import com.eltavan.gui.Font;
import com.eltavan.io.FlashRAW16InputStream;

import java.io.InputStream;
import java.io.OutputStream;

public class UVGA implements SerialPortListener, TimerListener
{
	private final static byte RESPONSE_ACK = 0x06;
	private final static byte RESPONSE_NACK = 0x15;
	private final static byte COMMAND_AUTOBAUD = 0x55;
	private final static byte COMMAND_CIRCLE = 'C';
	private final static byte COMMAND_CLEARSCREEN = 'E';
	private final static byte COMMAND_LINE = 'L';
	private final static byte COMMAND_CREATE_BITMAP = 'A';
	private final static byte COMMAND_PLACE_BITMAP = 'D';

    InputStream in;
	OutputStream out;
	SerialPort com_2;
	private byte[] command = new byte[10];
	private byte[] commandBuffer = new byte[100];
	private int bufferPos;
	boolean waiting = false;
	PeriodicTimer timeoutTimer;
	Color myDrawColor;
	byte myDrawColorInt;
	private int myCurrentX;
	private int myCurrentY;
	private Font myFont;
	private int myHeight = 200;
	private int myWidth = 200;
	private int myXAxis;
	private int myYAxis;
	byte[] bitdata = new byte[48];

	public UVGA() {
		System.out.println("Starting");
		com_2 = PeripheralFactoryImpl.factory.createSerialPort(null,1,0x1402);
		timeoutTimer = PeripheralFactoryImpl.factory.createPeriodicTimer(this, 1000, 1);
				    	
			try {
			    out = com_2.getOutputStream();
			    in = com_2.getInputStream();
			    com_2.setOutputBufferSize(30);
			    com_2.start();
			    try {
			    	Thread.sleep(1000);
			    } catch (Exception e) {
			    	
			    }
			    com_2.addListener(this);
			}
			catch (Exception e) {}
			System.out.println("Sending Command");
			writeCommand(COMMAND_AUTOBAUD);
	}

	private synchronized void writeCommand(byte sendCommand) {
		command[0] = sendCommand;
		writeCommand(command,1);
	}

	private synchronized void writeCommand(byte[] cmd, int len) {
		if (waiting) {
			while ((bufferPos + len + 1) >= commandBuffer.length) {
				try {
					Thread.sleep(100);
				} catch (Exception e) {}
				serialEvent(null); // this holds the lock the port's listener waits for: read the replies here
			}
			commandBuffer[bufferPos++] = (byte)(len + 1);
			System.arraycopy(cmd, 0, commandBuffer, bufferPos, len);
			bufferPos += len;
			return;
		} else {
			try {
				out.write(cmd,0,len);
				out.flush();
			} catch (Exception e) {}
			waiting = true;
		}
	}

	public synchronized void serialEvent(SerialPortEvent event) {
	    int val;
		try {
			while(in.available()>0) {
				val = in.read();
				if (val == UVGA.RESPONSE_ACK || val == UVGA.COMMAND_CREATE_BITMAP) {
					sendNextCommand();
				} else {
					System.out.print(val); 
				}
			}
		} catch (Exception e) {
			
		}
	}

	public synchronized void Timer(TimerEvent e) {
		System.out.println("Timer Event");
		sendNextCommand();
	}

	private synchronized void sendNextCommand() {
		if (bufferPos == 0) {
			waiting = false;
		} else {
			int len = commandBuffer[0];
			try {
				out.write(commandBuffer,1,len - 1);
				out.flush();
			} catch (Exception e) {}
			System.arraycopy(commandBuffer,len,commandBuffer,0,bufferPos - len);
			bufferPos -= len;
		}
	}

	/**
	 * Sets the draw color to <code>drawColor</code>
	 *
	 * @param drawColor a Color to draw lines/fills etc with
	 */
	public void setDrawColor(Color drawColor)
	{
		myDrawColor = drawColor;
		myDrawColorInt = (byte)drawColor.getColor6Bit();
	}

	/**
	 * Finds the draw color.
	 *
	 * @return the drawing color
	 */
	public Color getDrawColor()
	{
		return myDrawColor;
	}

	/**
	 * Not implemented; the current position is left unchanged.
	 *
	 * @param x x move-to co-ordinate
	 * @param y y move-to co-ordinate
	 */
	public void moveTo(int x,int y)
	{
	}

	/**
	 * Draws a line from the current position to <code>x</code> and <code>y</code> and updates the current position to <code>x</code> and <code>y</code>
	 *
	 * @param x x co-ordinate to draw line to (also the new current position)
	 * @param y y co-ordinate to draw line to (also the new current position)
	 */
	public void lineTo(int x, int y)
	{
		line(myCurrentX,myCurrentY,x,y);
	}

	public void line(int x1,int y1,int x2,int y2) {
		byte cmd[] = command;
		cmd[0] = UVGA.COMMAND_LINE;
		cmd[1] = (byte)x1;
		cmd[2] = (byte)y1;
		cmd[3] = (byte)x2;
		cmd[4] = (byte)y2;
		cmd[5] = myDrawColorInt;
		writeCommand(cmd,6);
		myCurrentX=x2;
		myCurrentY=y2;
	}

	public void circle(int x,int y, int radius,int color) {
		byte cmd[] = command;
		cmd[0] = UVGA.COMMAND_CIRCLE;
		cmd[1] = (byte)x;
		cmd[2] = (byte)y;
		cmd[3] = (byte)radius;
		cmd[4] = (byte)color;
		writeCommand(cmd,5);
	}

	/**
	 * Clears the screen
	 */
	public void clearScreen()
	{
		writeCommand(UVGA.COMMAND_CLEARSCREEN);
	}
	
	private void writeBitmap(byte[] bitData, int start, int cols) {
		byte cmd[] = command;
		cmd[0] = UVGA.COMMAND_CREATE_BITMAP;
		cmd[1] = 0x00;
		for (int i = 0; i < 8; i++) {
			System.out.print((byte)bitdata[start + i * cols]);
			System.out.print("\r\n");
			cmd[i + 2] = bitdata[start + i * cols];
		}
		System.out.print("Sending..");
		for (int i = 0; i < 10; i++) {
			System.out.print(cmd[i]);
			System.out.print("\r\n");
		}
		writeCommand(cmd,10);
	}

	private void placeBitmap(int ch, int x, int y) {
		byte cmd[] = command;
		cmd[0] = UVGA.COMMAND_PLACE_BITMAP;
		cmd[1] = (byte)ch;
		cmd[2] = (byte)x;
		cmd[3] = (byte)y;
		cmd[4] = myDrawColorInt;
		writeCommand(cmd,5);
	}

	/**
	 * Standard <code>bitBlt</code> method.
	 *
	 * @param bitmap: A bitmap to draw
	 * @param x left edge of where to draw the bitmap
	 * @param y upper edge of where to draw the bitmap
	 */
	public synchronized void bitBlt(Bitmap bitmap, int x, int y)
	{
		int rows,cols;

		cols = bitmap.getWidth() >> 3;
		rows = bitmap.getHeight();
		System.out.print("cols,rows ");
		System.out.print(cols);
		System.out.print(',');
		System.out.print(rows);
		if (cols == 0) {
			cols = 1;
		}
		FlashRAW16InputStream in = (FlashRAW16InputStream)bitmap.getInputStream();

		x += myXAxis;
		y += myYAxis;
		int size = ((rows + 7) & ~7) * cols; // whole 8-row blocks
		if (size > bitdata.length) {
			bitdata = new byte[size];
		}
		try {
			byte[] bitData = bitdata;
			in.read(bitData, 0, rows * cols);
			// Print each 8x8 block of the bitmap to display
			for (int row = 0; row < rows; row += 8) {
				for (int col = 0; col < cols; col++) {
					writeBitmap(bitData, row * cols + col, cols);
					placeBitmap(0, x + col * 8, y + row);
				}
			}
		} catch (Exception e) {

		}
	}
}
