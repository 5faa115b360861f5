/*
 * Draws on a 96 by 64 colour display by sending controller commands through writeCommand and
 * writeData. Lines and rectangles go out as single commands carrying two corner points and the
 * colour, while bitmaps and text are written pixel by pixel after the column and row address
 * windows are set. Every y value is flipped as 63 - y before it is sent, so caller row 0 goes out
 * as row 63. The colour is held as a 16-bit value and sent either as red, green and blue bytes or
 * as one data word per pixel. Text output bitBlts font glyphs at the pen position held in
 * myCurrentX and myCurrentY.
 */
package com.eltavan.gui.gxImpls;

import com.eltavan.gui.Bitmap;
import com.eltavan.gui.Color;
import com.eltavan.gui.Font;
import com.eltavan.gui.GX;
import com.eltavan.gui.Polygon;
import com.eltavan.gui.Region;
import com.eltavan.io.FlashRAW16InputStream;

import java.io.IOException;
import java.io.InputStream;

public class SSD1332 implements GX {
	// 1332 Instructions
	private static final int INSTR_DISPLAY_ON = 0xAF;
	private static final int INSTR_DISPLAY_OFF = 0xAE;
	private static final int INSTR_DISPLAYMODE_NORMAL = 0xA4;
	private static final int INSTR_DISPLAYMODE_ALL_ON = 0xA5;
	private static final int INSTR_WINDOW_CLEAR = 0x25;
	/**
	 * Opcode followed by the two corners and three colour bytes; INSTR_RECTANGLE takes the two
	 * corners and two colours.
	 */
	private static final int INSTR_LINE = 0x21;
	private static final int INSTR_RECTANGLE = 0x22;
	/**
	 * Takes one argument byte: 0 from fillRect, 1 from drawRect.
	 */
	private static final int INSTR_FILLMODE = 0x26;
	private static final int INSTR_SET_COLUMN_ADDRESS = 0x15;
	private static final int INSTR_SET_ROW_ADDRESS = 0x75;

	/**
	 * Static, so shared by all instances; mode 2 makes setPixel write the colour directly.
	 */
	private static int drawMode;
	/**
	 * Current colour as the 16-bit value from Color.getColor16Bit, shared by all instances.
	 */
	private static int drawColor;
	private int myCurrentX;
	private int myCurrentY;
	private Font myFont;
	private int myHeight = OPTION_SCREEN_HEIGHT;
	private int myWidth = OPTION_SCREEN_WIDTH;
	private int myXAxis;
	private int myYAxis;
	public static final int OPTION_COLS = 96;
	public static final int OPTION_ROWS = 64;
	public static final int OPTION_SCREEN_WIDTH = 96;
	public static final int OPTION_SCREEN_HEIGHT = 64;
	/**
	 * Last valid column and row index, one less than the screen size.
	 */
	public static final int OPTION_COLS_M1 = 95;
	public static final int OPTION_ROWS_M1 = 63;

	/**
	 * Scratch buffer for bitmap bytes, grown by bitBlt when an image needs more than it holds and
	 * never shrunk.
	 */
	byte bitdata[] = new byte[30];

	/**
	 * Sends two raw setup bytes and display-on, then selects mode 2 and black, so the first
	 * drawing call writes pixels directly.
	 */
	public SSD1332() {
		initialiseDisplay();
		writeCommand(0xA0); 
		writeCommand(0x60);
		writeCommand(INSTR_DISPLAY_ON);
		setDrawMode(2);
		setDrawColor(Color.BLACK);
	}

	public void drawPolygon(Polygon p) {
		// TODO: Implement this method
	}

	public void fillPolygon(Polygon p) {
		// TODO: Implement this method
	}

	public void powerDown() {
	}

	private void initialiseDisplay() {
	}

	/**
	 * Sleeps for ms milliseconds; any exception, including an interrupt, is ignored.
	 */
	private void waitAWhile(int ms) {
		try {
			Thread.sleep(ms);
		} catch (Exception e) {
		}
	}

	public void setOrigin(int x, int y) {
		myXAxis = x;
		myYAxis = y;
	}

	public void shiftOrigin(int x, int y) {

	}

	public void stretchBlt(Bitmap bitmap, int x, int y, int width, int height) {

	}

	public int textWidth(String lengthOfMe) {
		return myFont.textWidth(lengthOfMe);
	}

	public int textHeight() {
		return myFont.textHeight();
	}

	/**
	 * Fills the whole 96 by 64 area and leaves white as the current colour.
	 */
	public void clearScreen() {
		setDrawColor(Color.WHITE);
		fillRect(0, 0, OPTION_COLS, OPTION_ROWS);
	}

	/**
	 * Fills from 0,0 and leaves mode 2 and white set for later calls.
	 */
	public void clearRegion(int width, int height) {
		setDrawMode(2);
		setDrawColor(Color.WHITE);
		fillRect(0, 0, width, height);
	}

	public int getCurrentX() {
		return myCurrentX;
	}

	public void setCurrentX(int X) {
		myCurrentX = X;
	}

	public int getCurrentY() {
		return myCurrentY;
	}

	public void setCurrentY(int Y) {
		myCurrentY = Y;
	}

	public void setFont(Font font) {
		myFont = font;
	}

	/**
	 * @eltavan.block { return myFont; }
	 */
	public Font getFont() {
		return myFont;
	}

	public int height() {
		return myHeight;
	}

	public int width() {
		return myWidth;
	}

	public void setDrawMode(int mode) {
		drawMode = mode;
	}

	public int getDrawMode() {
		return drawMode;
	}

	public void setDrawColor(Color newDrawColor) {
		drawColor = newDrawColor.getColor16Bit();
	}

	/**
	 * Builds a fresh Color on each call, so the result is never the same object as a Color
	 * constant.
	 */
	public Color getDrawColor() {
		return new Color(drawColor);
	}

	public void moveTo(int x, int y) {
		myCurrentX = x;
		myCurrentY = y;
	}

	/**
	 * line leaves the pen at the end point, so lineTo calls chain.
	 */
	public void lineTo(int x, int y) {
		line(myCurrentX, myCurrentY, x, y);
	}

	public int max(int a, int b) {
		if (a > b) {
			return a;
		} else {
			return b;
		}
	}

	public int min(int a, int b) {
		if (a < b) {
			return a;
		} else {
			return b;
		}
	}

	/**
	 * Flips both y values, then sends each axis sorted low to high, so the corner order does not
	 * depend on argument order; line(10,0,20,5) goes out as 10,58,20,63 followed by the colour.
	 */
	public void line(int x1, int y1, int x2, int y2) {
		// lower left corner(x1<x2; y1<y2)
		y1 = 63 - y1;
		y2 = 63 - y2;
		writeCommand(INSTR_LINE);
		writeCommand(Math.min(x1, x2));
		writeCommand(Math.min(y1, y2));

		// upper right corner(x1<x2; y1<y2)
		writeCommand(Math.max(x1, x2));
		writeCommand(Math.max(y1, y2));
		writeCurrentColor();
		myCurrentX = x2;
		myCurrentY = 63 - y2; // back from the flipped row above
	}

	/**
	 * Sends red, green and blue as three bytes, each shifted right by two, so a component of 200
	 * goes out as 50.
	 */
	private void writeCurrentColor() {
		int color = drawColor;
		// Red
		writeCommand(Color.getRed(color) >> 2);
		// Green 
		writeCommand(Color.getGreen(color) >> 2);
		// Blue 
		writeCommand(Color.getBlue(color) >> 2);
	}

	/**
	 * Corners are sent after flipping y, so the bottom row y + height - 1 becomes the lower
	 * controller row; fillRect(0,0,96,64) sends 0,0 and 95,63. The colour goes out twice, for
	 * outline and interior.
	 */
	public void fillRect(int x, int y, int width, int height) {
		writeCommand(INSTR_FILLMODE);
		writeCommand(0x0);
		writeCommand(INSTR_RECTANGLE);
		// lower left corner(x1<x2; y1<y2)
		writeCommand(x);
		writeCommand(63 - (y + height - 1));

		// upper right corner(x1<x2; y1<y2)
		writeCommand(x + width - 1);
		writeCommand(63 - y);
		// Outline colour
		writeCurrentColor();
		// Interior colour
		writeCurrentColor();
	}

	/**
	 * Same corner arithmetic as fillRect; only the fill-mode argument differs.
	 */
	public void drawRect(int x, int y, int width, int height) {
		writeCommand(INSTR_FILLMODE);
		writeCommand(0x01);
		writeCommand(INSTR_RECTANGLE);
		// lower left corner(x1<x2; y1<y2)
		writeCommand(x);
		writeCommand(63 - (y + height - 1));

		// upper right corner(x1<x2; y1<y2)
		writeCommand(x + width - 1);
		writeCommand(63 - y);
		writeCurrentColor();
		writeCurrentColor();
	}

	public boolean screenBlt(InputStream bitmap) {
		return false;
	}

	/**
	 * Narrows the column and row windows to the single pixel at x,y, with y flipped.
	 */
	private void setAddress(int x, int y) {
		writeCommand(INSTR_SET_COLUMN_ADDRESS);
		writeCommand(x);
		writeCommand(x);
		writeCommand(INSTR_SET_ROW_ADDRESS);
		writeCommand(63 - y);
		writeCommand(63 - y);
	}
	private void setAddressX(int x1, int x2) {
		writeCommand(INSTR_SET_COLUMN_ADDRESS);
		writeCommand(x1);
		writeCommand(x2);
	}
	/**
	 * Both row bounds are flipped, so y1 < y2 gives a first bound larger than the second.
	 */
	private void setAddressY(int y1, int y2) {
		writeCommand(INSTR_SET_ROW_ADDRESS);
		writeCommand(63 - y1);
		writeCommand(63 - y2);
	}
	/**
	 * Paints one row of a 1-bit bitmap taken from cols bytes starting at pos, each byte covering
	 * eight pixels with bit 7 leftmost. Set bits are written in the current colour; clear bits are
	 * skipped and leave the screen as it was, and a zero byte skips eight pixels at once. The
	 * caller must set the row address first.
	 */
	public synchronized void drawRow(byte[] bitData, int pos, int x, int cols) throws IOException {
		int bitmap;
		int paintColor = drawColor;
		while (cols > 0) {
			bitmap = bitData[pos++];
			if (bitmap != 0) {
				if (bitmap == 255) {
					writeCommand3(INSTR_SET_COLUMN_ADDRESS, x, OPTION_COLS_M1);
					for(int i=0; i < 8 ; i++) {
						writeData(paintColor);
					}
					x += 8;
				} else {
					// Example: byte 0xA0 writes pixels at x and x + 2, and x has then moved on by
					// eight.
					for(int i=8; i>0; i--) {
						if ((bitmap & 0x80) != 0) {
							// The column window is reset before each pixel, running from x to the
							// last column.
							writeCommand3(INSTR_SET_COLUMN_ADDRESS, x, OPTION_COLS_M1);
							writeData(paintColor);
						}
						x++;
						bitmap <<= 1;
					}
				}
			} else {
				x += 8;
			}
			cols--;
			
		}
	}

	/**
	 * Blt an image onto the screen
	 *
	 * @param bitmap the bitmap to draw
	 * @param x      the left of the place to draw the bitmap
	 * @param y      the top of the place to draw the bitmap
	 */
	public synchronized void bitBlt(Bitmap bitmap, int x, int y) {
		// The bounds test uses the position before the origin is added and checks only the
		// top-left corner.
		if (x < 0 || x >= OPTION_COLS || y < 0 || y >= OPTION_ROWS) {
			return;
		} 
		// One byte covers eight pixels: width 16 gives 2 bytes per row, and any width under 8 is
		// read as one byte.
		int cols = bitmap.getWidth() >> 3;
		int rows = bitmap.getHeight();
		if (cols == 0) {
			cols = 1;
		}
		// The stream must be a FlashRAW16InputStream; the cast sits outside the try, so another
		// stream type throws to the caller.
		FlashRAW16InputStream in = (FlashRAW16InputStream) bitmap.getInputStream();
		x += myXAxis;
		y += myYAxis;
		// Flipped once here; y is then decremented per row, so each later bitmap row goes to the
		// next lower controller row number.
		y = 63 - y;
		// Grows the shared buffer to rows * cols bytes; a larger existing buffer is reused.
		if (rows*cols > bitdata.length) {
			bitdata = new byte[rows*cols];
		}
		// Any exception from the read or the drawing stops the blit silently, leaving the rows
		// painted so far.
		try {
			in.read(bitdata,0,rows*cols);
			byte[] bitData = bitdata;
			int pos = 0;
			while (rows > 0) {
				// Only need to write this once per row
				writeCommand3(INSTR_SET_ROW_ADDRESS, y--, 63);
				drawRow(bitdata,pos,x, cols);
				pos+=cols;
				rows--;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The mode is stored in the shared static and remains after the call.
	 */
	public void bitBlt(Bitmap bitmap, int x, int y, int mode) {
		drawMode = mode;
		bitBlt(bitmap, x, y);
	}

	public Bitmap createBitmap(int x, int y, int width, int height) {
		return null;
	}

	public Bitmap createBitmap(byte[] b, int x, int y, int width, int height) {
		return null;
	}

	public void print(byte[] print, int startChar, int len) {

	}

	/**
	 * setASCII selects the glyph and returns its advance; spaces are not blitted but still move
	 * the pen.
	 */
	public void print(char c) {
		int x = myFont.setASCII(c);
		if (c != ' ') {
			bitBlt(myFont, myCurrentX, myCurrentY);
		}
		myCurrentX += x;
	}

	/**
	 * Walks the characters in order, with i only counting those left, blitting each non-space
	 * glyph at a running x. The pen then drops one font height and stays at the x where the text
	 * ended.
	 */
	public void print(String printMe) {
		Font f = myFont;
		int x = myCurrentX;
		int y = myCurrentY;
		char c;

		for (int i = printMe.length() - 1, index = 0; i >= 0; i--) {
			c = printMe.charAt(index++);
			int dx = myFont.setASCII(c);
			if (c != ' ') {
				bitBlt(myFont, x, y);
			}
			x += dx;

		}
		myCurrentY = y + f.getHeight();
		myCurrentX = x;
	}

	public Color getPixel(int x, int y) {
		return null;
	}

	public void setPixel(int x, int y) {

	}

	/**
	 * Mode 2 writes the colour directly. Other modes read the current pixel, low byte then high
	 * byte because Java evaluates the left read first, address the pixel again and combine: 1 AND,
	 * 4 source AND NOT destination, 8 XOR, 16 OR; any other mode writes back the value read.
	 */
	public void setPixel(int x, int y, Color drawColor) {
		int src = drawColor.getColor16Bit();
		setAddress(x, y);
		int dest = src;

		if (drawMode != 2) {
			dest = readData() + (readData() << 8);
			setAddress(x, y);
			switch (drawMode) {
				case 1:
					dest = src & dest;
					break;
				case 8:
					dest = src ^ dest;
					break;
				case 16:
					dest = src | dest;
					break;
				case 4:
					dest = src & ~dest;
					break;
			}
		}
		writeData(dest);
	}

	private int readData() {
		return -1;
	}

	
	private void writeCommand(int data) {
	}

	private void writeCommand3(int command1,int command2,int command3) {}

	private int readCommand() {
		return -1;		
	}
	private void writeData(int data) {}

	private void waitUntilNotBusy() {
		}

	/**
	 * Spins until System.currentTimeMillis returns a different value.
	 */
	private void delayms(int ms) {
		long t = System.currentTimeMillis();
		while (System.currentTimeMillis() == t) {
			;
		}
	}

	public Region setClippingRegion(Region clip) {
		return null;
	}
	public void print(String printMe,int firstCharacter,int cursorCharacter,boolean wrap,boolean write) {
		
	}

	public int pickCursor(String printMe,int firstCharacter,int cursorX,int cursorY,boolean wrap) {
		return -1;
	}

	public int getCursorX() {
		return -1;
	}

	public int getCursorY() {
		return -1;
	}
}
