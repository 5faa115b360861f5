/*
 * Implements the GX drawing interface for a 128 by 64 monochrome LCD, driven through two byte-wide
 * ports with PortIO. Every hardware access goes through writeData and writeCommand. A controller
 * command takes its parameter bytes as data writes sent before the command byte, as in setAddress.
 * Display memory holds one bit per pixel, 16 bytes per row, with the leftmost pixel in the most
 * significant bit. Bitmaps and font glyphs are copied row by row from a FlashRAW16InputStream and
 * merged under the draw mode, which is static like the draw colour and the row state, so every
 * instance shares them.
 */
package com.eltavan.gui.gxImpls;

import com.eltavan.config.xml.PortParameter;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.gui.Bitmap;
import com.eltavan.gui.Color;
import com.eltavan.gui.Font;
import com.eltavan.gui.GX;
import com.eltavan.gui.Polygon;
import com.eltavan.gui.Region;
import com.eltavan.io.FlashRAW16InputStream;
import com.eltavan.io.PortIO;

import java.io.IOException;
import java.io.InputStream;

public class gxT6963c implements GX {

	/*
	 * NON PUBLIC CONSTANTS
	 */
	private static final int LCD_WR_BIT = 0;
	private static final int LCD_RD_BIT = 1;
	private static final int LCD_CE_BIT = 2;
	private static final int LCD_CD_BIT = 3;
	private static final int LCD_RST_BIT = 4;
	/**
	 * Masks built from the bit positions above, e.g. LCD_CD = 1 << 3 = 8; the pin routines below
	 * take the bit index, not the mask.
	 */
	private static final int LCD_WR = 1 << LCD_WR_BIT;
	private static final int LCD_RD = 1 << LCD_RD_BIT;
	private static final int LCD_CE = 1 << LCD_CE_BIT;
	private static final int LCD_CD = 1 << LCD_CD_BIT;
	private static final int LCD_RST = 1 << LCD_RST_BIT;

	private static final int IDISPLAY_ON = 0x003F;
	private static final int IDISPLAY_OFF = 0x003E;

	private static final int ISETPAGE_X = 0x00B8;
	private static final int IADDRESS_Y = 0x0040;

	private static final int CONTROL_PORT = 0;
	private static final int DATA_PORT = 1;

	/**
	 * Pin indices on the control port used by writeData, writeCommand and initialiseDisplay.
	 */
	private static final int LCD_PIN_EN = 0;
	private static final int LCD_PIN_DI = 1;
	private static final int LCD_PIN_RW = 2;
	private static final int LCD_PIN_CS1 = 3;
	private static final int LCD_PIN_CS2 = 4;
	private static final int LCD_PIN_RESET = 5;

	private static final int LCD_GRAPHICS_HOME = 0x0;
	private static final int LCD_GRAPHICS_AREA = 0x10;
	/**
	 * One bit per pixel: 0 + 16 bytes * 64 rows = 1024 bytes, the count clearScreen zeroes.
	 */
	private static final int LCD_GRAPHICS_SIZE = LCD_GRAPHICS_HOME + (LCD_GRAPHICS_AREA * 64);

	private static final int LCD_TEXT_AREA = 0x10;
	private static final int LCD_TEXT_SIZE = LCD_TEXT_AREA * 8;
	/**
	 * Text memory follows graphics memory: 1024 + 16 * 8 = 1152.
	 */
	private static final int LCD_TEXT_HOME = LCD_GRAPHICS_SIZE + LCD_TEXT_SIZE;

	/**
	 * Command bytes for writeCommand; any parameters must already have been sent with writeData.
	 */
	private static final int LCD_CURSOR_POINTER_SET = 0x0021;
	private static final int LCD_OFFSET_REGISTER_SET = 0x0022;
	private static final int LCD_ADDRESS_POINTER_SET = 0x0024;
	private static final int LCD_TEXT_HOME_ADDRESS_SET = 0x0040;
	private static final int LCD_TEXT_AREA_SET = 0x0041;
	private static final int LCD_GRAPHIC_HOME_ADDRESS_SET = 0x0042;
	private static final int LCD_GRAPHIC_AREA_SET = 0x0043;
	private static final int LCD_CG_ROM_MODE_OR = 0x0080;
	private static final int LCD_CG_ROM_MODE_EXOR = 0x0081;
	private static final int LCD_CG_ROM_MODE_AND = 0x0083;
	private static final int LCD_CG_ROM_MODE_TEXT = 0x0084;
	private static final int LCD_CG_RAM_MODE_OR = 0x0088;
	private static final int LCD_CG_RAM_MODE_EXOR = 0x0089;
	private static final int LCD_CG_RAM_MODE_AND = 0x008B;
	private static final int LCD_CG_RAM_MODE_TEXT = 0x008C;
	private static final int DATA_WRITE_AND_INC_ADR = 0x00C0;
	private static final int DATA_READ_AND_INC_ADR = 0x00C1;
	private static final int DATA_WRITE_AND_DEC_ADR = 0x00C2;
	private static final int DATA_READ_AND_DEC_ADR = 0x00C3;
	private static final int DATA_WRITE_ADR_NO_CHANGE = 0x00C4;
	private static final int DATA_READ_ADR_NO_CHANGE = 0x00C5;
	private static final int DATA_AUTO_WRITE = 0x00B0;
	private static final int DATA_AUTO_READ = 0x00B1;
	private static final int DATA_AUTO_RESET = 0x00B2;
	/**
	 * setPixel builds its command as BIT_RESET plus 0 or 8 plus the bit number, so BIT_RESET + 8 +
	 * 2 gives BIT_SET_2.
	 */
	private static final int BIT_RESET = 0xF0;
	private static final int BIT_SET = 0xF8;
	private static final int BIT_0 = 0xF0;
	private static final int BIT_1 = 0xF1;
	private static final int BIT_2 = 0xF2;
	private static final int BIT_3 = 0xF3;
	private static final int BIT_4 = 0xF4;
	private static final int BIT_5 = 0xF5;
	private static final int BIT_6 = 0xF6;
	private static final int BIT_7 = 0xF7;
	private static final int BIT_SET_0 = 0xF8;
	private static final int BIT_SET_1 = 0xF9;
	private static final int BIT_SET_2 = 0xFA;
	private static final int BIT_SET_3 = 0xFB;
	private static final int BIT_SET_4 = 0xFC;
	private static final int BIT_SET_5 = 0xFD;
	private static final int BIT_SET_6 = 0xFE;
	private static final int BIT_SET_7 = 0xFF;
	
	/**
	 * The current draw mode, shared by all instances.
	 */
	private static int drawMode;
	/**
	 * The color we are drawing in.
	 * 
	 * 1 = Color.BLACK
	 * 0 = Color.WHITE
	 */
	private static int drawColor = 0;

	/**
	 * Bytes per display row and pixel rows; width is 16 * 8 = 128 pixels, height 64.
	 */
	public static final int OPTION_COLS = 16;
	public static final int OPTION_ROWS = 64;

	public static final int OPTION_SCREEN_WIDTH = OPTION_COLS * 8;
	public static final int OPTION_SCREEN_HEIGHT = OPTION_ROWS;
	
	private int myCurrentX;
	private int myCurrentY;

	//===================================================================
	private Font myFont;
	private int myHeight;
	private int myWidth;
	/**
	 * Origin offset added by bitBlt and createBitmap and handed to the clipping region when one is
	 * set; setPixel does not add it.
	 */
	private int myXAxis;
	private int myYAxis;
	/**
	 * Clip edges narrowed to byte, so a value such as 200 is stored as -56.
	 */
	private byte myClipLeft;
	private byte myClipRight;
	private byte myClipTop;
	private byte myClipBottom;
	private Region myClippingRegion;
	private Region myScreenRegion;

	/**
	 * Sets only the dimensions: no screen region, clip or font is set and the hardware is not
	 * touched, so setClippingRegion(null) has no screen region to fall back to.
	 */
	public gxT6963c() {
		myHeight = OPTION_SCREEN_HEIGHT;
		myWidth = OPTION_SCREEN_WIDTH;
	}

	/**
	 * The flag is not read; the full-screen region becomes the clip while the origin is still 0,0,
	 * then the controller is reset and configured.
	 */
	public gxT6963c(boolean runtime) {
		myHeight = OPTION_SCREEN_HEIGHT;
		myWidth = OPTION_SCREEN_WIDTH;
		myScreenRegion = new Region(0,0,OPTION_SCREEN_WIDTH,OPTION_SCREEN_HEIGHT);
		setClippingRegion(myScreenRegion);

		initialiseDisplay();
	}

	/**
	 * Later bitBlt and createBitmap calls add this origin, but a clipping region already set keeps
	 * its old origin until setClippingRegion is called again.
	 */
	public void setOrigin(int x, int y) {
		myXAxis = x;
		myYAxis = y;
	}
	public void shiftOrigin(int x, int y) {
		myXAxis += x;
		myYAxis += y;
	}

	/**
	 * Delegates to the current font, so setFont must have been called first.
	 */
	public int textWidth(String lengthOfMe) {
		return myFont.textWidth(lengthOfMe);
	}
	public int textHeight() {
		return myFont.textHeight();
	}
	

	/**
	 * Two zero data bytes then the pointer command put the address at 0; auto-write then takes
	 * 1024 zero bytes, and auto reset ends that mode before the pointer returns to 0.
	 */
	public void clearScreen() {
		writeData(0);
		writeData(0);
		writeCommand(LCD_ADDRESS_POINTER_SET);
		writeCommand(DATA_AUTO_WRITE);
		for (int i = 0; i < LCD_GRAPHICS_SIZE; i++) {
			writeData(0);
		}
		writeCommand(DATA_AUTO_RESET);

		writeData(0);
		writeData(0);
		writeCommand(LCD_ADDRESS_POINTER_SET);
	}

	/**
	 * Leaves the shared colour white and mode BIC in force for every later call on any instance;
	 * the rectangle is not offset by the origin.
	 */
	public void clearRegion(int width, int height) {
		setDrawColor(Color.WHITE);
		setDrawMode(GX.DRAW_MODE_BIC);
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

	/**
	 * Compared by identity: any colour other than Color.BLACK is stored as 0 and read back as
	 * white.
	 */
	public void setDrawColor(Color newDrawColor) {
		if (newDrawColor == Color.BLACK)
			drawColor = 1;
		else
			drawColor = 0;
	}

	public Color getDrawColor() {
		if (drawColor == 1)
			return Color.BLACK;
		return Color.WHITE;
	}

	public void drawPolygon(Polygon p) {
	}

	public void fillPolygon(Polygon p) {
	}

	public void moveTo(int x, int y) {
		myCurrentX = x;
		myCurrentY = y;
	}

	public void lineTo(int x, int y) {
		line(myCurrentX, myCurrentY, x, y);
		myCurrentX = x;
		myCurrentY = y;
	}

	public void line(int x1, int y1, int x2, int y2) {
		// Not implemented.
	}

	/**
	 * width-- makes the right end inclusive and height becomes an exclusive end row: x=10, y=5,
	 * width=4, height=3 gives spans 10..13 on rows 5, 6 and 7.
	 */
	public void fillRect(int x, int y, int width, int height) {
		width--;
		height += y;

		for (int dy = y; dy < height; dy++) {
			line(x, dy, x + width, dy);
		}
		
	}
	
	public void drawRect(int x, int y, int width, int height) {
	}
	byte[]deltapacket;
	/**
	 * Applies packets while available() reports data: a count byte L, then L-1 bytes, the first
	 * two an address (low, high) and the rest pixel bytes written in auto-write mode; L=5 means an
	 * address plus two pixel bytes.
	 */
	public synchronized boolean screenBlt(InputStream bitmap) {
		try {
			if(deltapacket == null)
				deltapacket = new byte[64];
			byte[] delta = deltapacket;
			while(bitmap.available() > 0) {

				int len = bitmap.read() - 1;
				// Counts outside 0..60 after the subtraction stop the transfer with false.
				if(len < 0 || len > 60) {
					System.out.print("\r\nERROR len = ");
					System.out.print(len);
					return false;
				}
				bitmap.read(delta,0,len);
				// Ends the previous packet's auto-write before the new address is sent.
				writeCommand(DATA_AUTO_RESET);
				writeData(delta[0]);
				writeData(delta[1]);
				writeCommand(LCD_ADDRESS_POINTER_SET);

				writeCommand(DATA_AUTO_WRITE);
				for(int i=2;i!=len;i++) {
					writeData(delta[i]);
				}
			}
			// Exceptions from the stream are swallowed and the method then also returns true.
			writeCommand(DATA_AUTO_RESET);
			return true;
		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * Byte address is 16 * y + x / 8: x=37, y=10 gives 164, sent as low byte 164 and high byte 0.
	 */
	private void setAddress(int x, int y) {
		int pos = OPTION_COLS*y + (x>>3);

		writeData(pos&0xff);	//SEND LSB
		writeData((pos >> 8) & 0xFF);				//SEND MSB

		writeCommand(LCD_ADDRESS_POINTER_SET);
	}
	
	/**
	 * Static, so this row state is shared by every instance.
	 */
	static boolean addressSet;
	
	static int offsetBits,previous;

	/**
	 * Writes one source row of cols bytes starting at pixel x; when x is not a multiple of 8 each
	 * output byte joins the low bits of the previous source byte with the high bits of the current
	 * one.
	 */
	private synchronized void drawRow(FlashRAW16InputStream in, int x, int y, int cols) throws IOException {
		addressSet = false;
		offsetBits = (x&7);
		
		previous = 0;
		int current = 0;

		// An unaligned row spans one more display byte; that last column reads no source byte and
		// uses current = 0.
		if (offsetBits != 0)
			cols++;
		for (int dx = 0; dx < cols; dx++) {

			previous = current;
			if (offsetBits == 0 || cols-dx > 1)
				current = in.read();
			else
				current = 0;
			// With x&7 = 3, previous 0xFF and current 0x00: 0x1FE0 + 0, masked to 0xE0; with x&7 =
			// 0 the previous byte shifts out entirely.
			int src = ((previous << (8-offsetBits)) + (current >> offsetBits));

            src &= 0xFF;

			// Off-screen bytes are skipped but their source is still consumed, keeping later rows
			// aligned.
			if(y>=0&&y<OPTION_ROWS&&x>=0&&x<OPTION_COLS*8) {
				// The address is set once, at the first visible byte; DATA_WRITE_AND_INC_ADR
				// advances it afterwards.
				if(!addressSet){
					setAddress(x,y);
					addressSet = true;
				}

				// Reads the byte in place so AND, ANDN, EXOR and OR can merge with the screen; any
				// other mode writes the source byte as it is.
				writeCommand(DATA_READ_ADR_NO_CHANGE);
				switch (drawMode) {
					case GX.DRAW_MODE_AND:
						src &= (readData());
						break;
					case GX.DRAW_MODE_ANDN:
						src &= (~readData());
						break;
					case GX.DRAW_MODE_EXOR:
						src ^= (readData());
						break;
					case GX.DRAW_MODE_OR:
						src |= (readData());
						break;
				}
				writeData(src);
				writeCommand(DATA_WRITE_AND_INC_ADR);
			}
			x += 8;
		}
	}

	public void stretchBlt(Bitmap bitmap, int x, int y, int width, int height) {
	}

	/**
	 * Columns are width/8 rounded down, at least one: width 12 gives 1, width 5 gives 1. Rows go
	 * top to bottom as y rises; dy only counts them. An exception leaves the rows already written.
	 */
	public synchronized void bitBlt(Bitmap bitmap, int x, int y) {

		int cols = (bitmap.getWidth() >> 3);
		if (cols == 0)
			cols = 1;
		FlashRAW16InputStream in = (FlashRAW16InputStream)bitmap.getInputStream();
				
		x += myXAxis;
		y += myYAxis;

		try {
			for (int dy = bitmap.getHeight() - 1; dy >= 0; dy--) {
				drawRow(in, x, y++, cols);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The mode stays in the shared drawMode after the call.
	 */
	public void bitBlt(Bitmap bitmap, int x, int y, int mode) {
		drawMode = mode;
		bitBlt(bitmap, x, y);
	}

	/**
	 * Columns round up here: width 12 gives 2, so the buffer holds height * 2 bytes plus 5 more.
	 */
	public Bitmap createBitmap(int x, int y, int width, int height) {
		int cols = width >> 3;
		if( (width & 7) != 0 )
			cols++;
		return createBitmap(new byte[(height * cols) + 5], x, y, width, height);
	}

	public Bitmap createBitmap(byte[] buffer,int x,int y,int width, int height) {
		readBitmapBytes(buffer, x + myXAxis, y + myYAxis, width, height);
		return new Bitmap(buffer);
	}

	private void readBitmapBytes(byte[] buffer,int x,int y,int width, int height) {
	}

	public Color getPixel(int x, int y) {
		return null;
	}

	public void setPixel(int x, int y) {
		setPixel(x, y, getDrawColor());
	}

	/**
	 * Sets one pixel with a bit command; color 8 for black turns the reset command into the set
	 * command.
	 */
	public void setPixel(int x, int y, Color drawColor) {
		
		int color = 0;
					
		if (drawColor == Color.BLACK)
			color = 8;

		setAddress(x, y);
		
		// Leftmost pixel is the most significant bit: x=0 gives bit 7, x=13 gives bit 2.
		int bit = 7-(x&7);
		
        // In BIC mode the colour applies directly; other modes combine it with the bit read, and a
        // mode outside the four cases keeps that bit.
        if (drawMode != GX.DRAW_MODE_BIC) {
			writeCommand(DATA_READ_ADR_NO_CHANGE);
			boolean dest = ((readData() & (1<<bit)) != 0);

            switch (drawMode) {
				case GX.DRAW_MODE_AND:
					dest = (color != 0) & dest;
					break;
				case GX.DRAW_MODE_OR:
					dest = (color != 0) | dest;
					break;
				case GX.DRAW_MODE_ANDN:
					dest = (color != 0) & !dest;
					break;
				case GX.DRAW_MODE_EXOR:
					dest = (color != 0) ^ dest;
					break;
				default:
					break;
			}
			
			if(dest)
				color = 8;
			else
				color = 0;
        }

        // x=13 in black gives 0xF0 + 8 + 2 = 0xFA at the address setAddress chose.
        writeCommand(BIT_RESET + color + bit);		
		
	}

	/**
	 * Busy flag polling is not performed.
	 */
	private void waitUntilNotBusy() {
	}

	/**
	 * Drives the command/data line low to mark data, makes the data port output, puts the byte and
	 * strobes EN and RW; afterwards the line goes high and the data port back to 0xFF, as
	 * initialiseDisplay sets it.
	 */
	private void writeData(int data) {
		waitUntilNotBusy();
		PortIO.setOutputPinLow(LCD_CD_BIT, CONTROL_PORT);
		PortIO.setTris(0, DATA_PORT);
		PortIO.setPort(data, DATA_PORT);
		PortIO.setOutputPinLow(LCD_PIN_EN, CONTROL_PORT);
		PortIO.setOutputPinLow(LCD_PIN_RW, CONTROL_PORT);
		PortIO.setOutputPinHigh(LCD_PIN_RW, CONTROL_PORT);
		PortIO.setOutputPinHigh(LCD_PIN_EN, CONTROL_PORT);
		PortIO.setOutputPinHigh(LCD_CD_BIT, CONTROL_PORT);
		PortIO.setTris(0xFF, DATA_PORT);
	}

	private int readData() {
		return -1;
	}

	/**
	 * Same strobe, but the command/data line is not driven low, so it stays high from earlier
	 * calls and the byte counts as a command.
	 */
	private void writeCommand(int data) {
		waitUntilNotBusy();
		PortIO.setTris(0, DATA_PORT);
		PortIO.setPort(data, DATA_PORT);
		PortIO.setOutputPinLow(LCD_PIN_RW, CONTROL_PORT);
		PortIO.setOutputPinLow(LCD_PIN_EN, CONTROL_PORT);
		PortIO.setOutputPinHigh(LCD_PIN_RW, CONTROL_PORT);
		PortIO.setOutputPinHigh(LCD_PIN_EN, CONTROL_PORT);
		PortIO.setOutputPinHigh(LCD_CD_BIT, CONTROL_PORT);
		PortIO.setTris(0xFF, DATA_PORT);
	}

	/**
	 * Lowers the command/data, CE and RD lines, samples the data port and raises them again,
	 * relying on the port being 0xFF from the write routines.
	 */
	private int readStatus() {
		waitUntilNotBusy();
		PortIO.setOutputPinLow(LCD_CD_BIT, CONTROL_PORT);
		PortIO.setOutputPinLow(LCD_CE_BIT, CONTROL_PORT);
		PortIO.setOutputPinLow(LCD_RD_BIT, CONTROL_PORT);
		int data = PortIO.getPort(DATA_PORT);
		PortIO.setOutputPinHigh(LCD_CE_BIT, CONTROL_PORT);
		PortIO.setOutputPinHigh(LCD_RD_BIT, CONTROL_PORT);
		PortIO.setOutputPinHigh(LCD_CD_BIT, CONTROL_PORT);
		return data;
	}

	/**
	 * Busy-waits until the millisecond clock changes.
	 */
	private void delayms(int ms) {
		long t = System.currentTimeMillis();
		while(System.currentTimeMillis() == t);
	}

	/**
	 * Port directions are set before any pin is driven; reset is held low across the delay.
	 */
	private void initialiseDisplay() {
		PortIO.setTris(0xFF, DATA_PORT);
		PortIO.setTris(0, CONTROL_PORT);

		PortIO.setOutputPinLow(LCD_PIN_RESET, CONTROL_PORT);
		delayms(2);
		PortIO.setOutputPinHigh(LCD_PIN_RESET, CONTROL_PORT);

		writeCommand(LCD_CG_ROM_MODE_OR);

		//WRITE 0x0 to redirect text to start of graphics
		writeData(0x00);
		writeData(0x00);
		// Graphic home 0, then 16 bytes per line, matching setAddress.
		writeCommand(LCD_GRAPHIC_HOME_ADDRESS_SET);
		writeData(OPTION_COLS);
		writeData(0x00);
		writeCommand(LCD_GRAPHIC_AREA_SET);
		// Text home 0x0480 = 1152 (low 128, high 0x04), equal to LCD_TEXT_HOME, then a 16-byte
		// text area.
		writeData(128);
		writeData(0x04);

		writeCommand(LCD_TEXT_HOME_ADDRESS_SET);
		writeData(OPTION_COLS);
		writeData(0x00);
		writeCommand(LCD_TEXT_AREA_SET);

	}

	/**
	 * Null selects the screen region; the new region gets the current origin and the previous one
	 * is returned, null on the first call.
	 */
	public Region setClippingRegion(Region newClip) {
		if(newClip==null)
			newClip=myScreenRegion;
		
		Region old = myClippingRegion;
		myClippingRegion=newClip;
		newClip.setOrigin(myXAxis, myYAxis);
		myClipLeft=(byte)newClip.clipLeft();
		myClipRight=(byte)newClip.clipRight();
		myClipTop=(byte)newClip.clipTop();
		myClipBottom=(byte)newClip.clipBottom();
		return old;
	}

	/**
	 * setASCII selects the glyph and returns its advance; the font is then drawn as a bitmap,
	 * while a space only advances.
	 */
	public void print(char c) {
		int x = myFont.setASCII(c);

		if(c!=' ')
			bitBlt(this.myFont, myCurrentX, myCurrentY);

		myCurrentX+=x;
	}

	/**
	 * After the characters x returns to its start and y moves down one font height.
	 */
	public void print(String printMe) {
		Font f = myFont;
		int x = myCurrentX,y = myCurrentY;
		for (int i = 0; i < printMe.length(); i++)
			print(printMe.charAt(i));
		myCurrentY=y+f.getHeight();
		myCurrentX=x;
	}

	/**
	 * Last break position, pixel x and index after the break, used to rewind during word wrap.
	 */
	int markX;
	int markChar;
	/**
	 * Prints with word wrap inside the clip, measuring each word before drawing it. The printing
	 * flag flips at every space, '-', CR or LF: while true glyphs are drawn and the break
	 * recorded; while false the next word is only measured, then rewound and drawn, on a new line
	 * if it overflowed.
	 */
	public void print(byte[] print,int startChar,int len) {

		Region clip = myClippingRegion;
		
		Font f = myFont;
		if(f==null||clip==null)
			return;
		
		// len becomes an exclusive end: startChar 2 and len 5 read indices 2 to 6.
		len+=startChar;

		int x = myCurrentX;

		boolean printing = true;

		int w;

		markX=0;
		markChar=0;

		byte c = 0;

		while(startChar<=len) {
			if(startChar<len)
				c=print[startChar++];
			else {
				c=' ';
				//we need to re do the final character for correct alignment
				startChar++;
			}

			w = f.setASCII(c);
			myCurrentX-=f.getSpecialOffset(c);

			//if the width is reached or newline BREAK TIME
			if(x + w > clip.right || (c=='\n' && printing)) {
				x=clip.left;

				if( ! printing || c=='\n') {
					//we have gone 1 char too long, print the last word
					myCurrentY+=f.getHeight();
					markX=clip.left;
				}

				if(myCurrentY>clip.bottom)
					break;
			}

			//only print valid characters, engage MANUAL mode for spaces
			if(c>32) {
				// Only the drawing pass draws; bytes above 127 are negative and take the else
				// branch.
				if(printing)
					bitBlt(f,x,myCurrentY);
				x+=w;
			} else {
				//manually write the space if we aint at begining of line
				//(if we are ignore it)
				if(x!=clip.left)
					x+=w;
			}

			//if this character is not printable then mark the place we are up to
			if(c==' '||c=='-'||c=='\r'||c=='\n'){
					if(printing) {
						markX=x;
						markChar=startChar;
					} else {
						// Rewinding replays the measured word, now drawn.
						startChar =markChar;
						x=markX;
					}
					printing=!printing;
			} else
				continue;
		}
		myCurrentX=x; 
	}

	public void print(String printMe, int firstCharacter, int cursorCharacter, boolean wrap, boolean write) {

	}

	public int pickCursor(String printMe, int firstCharacter, int cursorX, int cursorY, boolean wrap) {
		return -1;
	}

	public int getCursorX() {
		return -1;
	}

	public int getCursorY() {
		return -1;
	}
	/**
	 * Describes the data port and five control pins as XML parameters, each with a name, the
	 * default shown and a description.
	 */
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		config.addParameter(new PortParameter("Data Port","E","The port configured for data"));
		config.addParameter(new PortPinMapParam("LCE","J6","LCE = Chip Enable"));
		config.addParameter(new PortPinMapParam("LCD","J0","LCD = Command Or Data BIT"));
		config.addParameter(new PortPinMapParam("LWR","J3","LWR = Write Bit"));
		config.addParameter(new PortPinMapParam("LRD","J2","LRD = Read Bit"));
		config.addParameter(new PortPinMapParam("RST","J7","RST = Reset Bit"));
		return config.toXML();
	}
}
