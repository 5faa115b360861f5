/*
 * Drives a two-controller graphics LCD by toggling pins on a control port and an 8-bit data bus
 * through PortIO. The constructor sets up the ports and sends the display-on instruction. setPixel
 * selects one controller from the pixel's Y and reads back the byte holding the pixel. It then
 * changes one bit and writes the byte back, polling the busy flag before each step. writeLCD and
 * ReadLCD share one rule: they leave DI high, RW low and the data bus as output, and every
 * transfer starts from that idle state. Text printing moves the current position by the font's
 * per-character advance.
 */
package com.eltavan.gui.gxImpls;

import com.eltavan.gui.Bitmap;
import com.eltavan.gui.Color;
import com.eltavan.gui.Font;
import com.eltavan.gui.GX;
import com.eltavan.gui.Polygon;
import com.eltavan.gui.Region;
import com.eltavan.gui.Skin;
import com.eltavan.io.PortIO;

import java.io.InputStream;

public class gx128x64KS108 implements GX
{
        /**
         * Sent as an instruction in the constructor to switch the display on.
         */
        private final static int IDISPLAY_ON = 0x3f;

        private final static int IDISPLAY_OFF = 0x3e;

        /**
         * setPixel adds the pixel X divided by 8 to this base to pick the 8-pixel band that holds
         * the pixel.
         */
        private final static int ISETPAGE_X = 0xb8;

        /**
         * setPixel adds the column within the selected controller, 0 to 63, to this base.
         */
        private final static int IADDRESS_Y = 0x40;

        /**
         * The control pins (EN, DI, RW, CS1, CS2) live on this port; the data bus is DATA_PORT,
         * which is switched to input only inside ReadLCD.
         */
        private final static int CONTROL_PORT = 0;

        private final static int DATA_PORT = 1;

        /** En Pin on control port */
        private final static int EN = 0;

        /** Di on control */
        private final static int DI = 1;

        /** RW on control */
        private final static int RW = 2;

        /** CS1 on control */
        private final static int CS1 = 3;

        /** CS2 on control */
        private final static int CS2 = 4;

        /** The x co-ordinate of the current position. RELATIVE TO THE ORIGIN */
        private int myCurrentX;

        /** The y co-ordinate of the current position. RELATIVE TO THE ORIGIN */
        private int myCurrentY;

        /** The font currently in use */
        private Font myFont;

        /**
         * Passed as the mode by the three-argument bitBlt.
         */
        private int myDrawMode;

        /** The height of the screen region */
        private int myHeight = 128;

        /** The width of the screen region */
        private int myWidth = 64;

        private int myFillMode;

        /** The X axis of the origin of the Gx region */
        private int myXAxis;

        /** The Y axis of the origin of the Gx region */
        private int myYAxis;
        /**
         * Order matters: both ports become outputs and DI is set high before any transfer, so
         * writeLCD and ReadLCD start from their idle state. Both chip selects are set high before
         * the display-on instruction, and no busy check comes first.
         */
        public gx128x64KS108()
        {

                PortIO.setPort(CONTROL_PORT, 0);
                PortIO.setTris(CONTROL_PORT, 0x0);
                PortIO.setTris(DATA_PORT, 0x0);
                PortIO.setPinHigh(CONTROL_PORT, DI);
                PortIO.setPinHigh(CONTROL_PORT, CS1);
                PortIO.setPinHigh(CONTROL_PORT, CS2);
                writeLCD(true,IDISPLAY_ON); // Turn the display on


        }

        public void drawPolygon(Polygon p)
        {
                
        }

        public void fillPolygon(Polygon p)
        {
        	
        }

        /** Identifies the skin currently in use */
        Skin mySkin;

        public void setSkin(Skin skin)
        {
                mySkin = skin;
        }

        public Skin getSkin()
        {
                return mySkin;
        }

        public void setOrigin(int x, int y)
        {
                myXAxis = x;
                myYAxis = y;

        }

        public void shiftOrigin(int x, int y)
        {
        }

        public void setDrawColor(Color drawColor)
        {
          
            
        }

        public Color getDrawColor()
        {
               return null;
        }

        public int textWidth(String lengthOfMe)
        {
        	return -1;
        }

        public int textHeight()
        {
        	return -1;
        }

        public void clearScreen()
        {
        }

        public void clearRegion(int width, int height)
        {
        	
        }

        public int getCurrentX()
        {
                return myCurrentX;
        }

        public void setCurrentX(int X)
        {
                myCurrentX = X;
        }

        public int getCurrentY()
        {
                return myCurrentY;
        }

        public void setCurrentY(int Y)
        {
                myCurrentY = Y;
        }

        public void setFont(Font font)
        {
                myFont = font;

        }

        public Font getFont()
        {
                return myFont;
        }
        public int height()
        {
                return myHeight;
        }

        public int width()
        {
            return myWidth;
        }

        public void setDrawMode(int drawMode)
        {
                myDrawMode = drawMode;
        }

        public int getDrawMode()
        {
                return myDrawMode;
        }

        public void moveTo(int x, int y)
        {
                myCurrentX = x;
                myCurrentY = y;
        }

        public void lineTo(int x, int y)
        {
                myCurrentX = x;
                myCurrentY = y;
        }

        public void line(int x1, int y1, int x2, int y2)
        {
        	
        }

        public void setFillMode(int fillMode)
        {
                myFillMode = fillMode;

        }

        public int getFillMode()
        {
                return myFillMode;
        }

        public void fillRect(int x, int y, int width, int height)
        {


        }

        public void drawRect(int x, int y, int width, int height)
        {
        	
        }

        public void rectangle(int x, int y, int width, int height, int fillMode)
        {
        }

        public void rectangle(int x, int y, int width, int height, int fillMode, int drawMode)
        {

        }

        public boolean screenBlt(InputStream bitmap)
        {
        	return false;
        }

        public void stretchBlt(Bitmap bitmap, int x, int y, int width, int height)
        {
        	
        }

        public void bitBlt(Bitmap bitmap, int x, int y, int mode)
        {
        	
        }

        public void bitBlt(Bitmap bitmap, int x, int y)
        {
        	// Uses the mode last stored by setDrawMode, which is 0 until it is called.
        	bitBlt(bitmap, x, y, myDrawMode);
        }

        public Bitmap createBitmap(int x, int y, int width, int height)
        {
        	return null;
        }

        public Bitmap createBitmap(byte[] buffer, int x, int y, int width, int height)
        {
        	return null;
        }

        public Color getPixel(int pixelX, int pixelY)
        {
        	return null;
        }

        public void setPixel(int pixelX, int pixelY)
        {
        }

        public void print(byte[] print, int startChar, int len)
        {
        	
        }

		public void print(char c) {
			// myFont must be set first, because setASCII is called on it; the value it returns is
			// the advance added to the current X.
			int dx = myFont.setASCII(c);
			// The current Y goes in the x argument and the current X in the y argument, with a
			// fixed mode of 16.
			bitBlt(myFont,myCurrentY,myCurrentX,16);
			myCurrentX += dx;
		}

		public void print(String printMe) {
			// Local copies are advanced so the fields change only once, after the loop.
			int x = myCurrentX;
			int y = myCurrentY;
			
			int dx=0;
			int i;
	
			for (i = 0; i < printMe.length(); i++) {
				dx = myFont.setASCII( (char)printMe.charAt(i));
				bitBlt(myFont, y, x,16);
				x+=dx;
			}
			// The last character's advance is added once more. For "AB" with advances 6 and 5, X
			// ends 16 past the start, not 11. For an empty string dx stays 0, so X is unchanged.
			x+=dx;
			myCurrentX = x;
			// The line step is added to the stored Y; the local y is not advanced.
			myCurrentY += myFont.getHeight(); 
		}

        public void setPixel(int pixelX, int pixelY, Color drawColor)
        {
                // The test compares object identity, so only the Color.BLACK instance sets the
                // bit. Every other Color clears it, even one describing the same color.
                int color= 0;
                if (drawColor == Color.BLACK) {
                    color=1;
                }
                // Select the controller chip for the column half
                if (pixelY > 63) {
                        // Example: pixelY 70 is above 63, so CS1 goes low, CS2 goes high and the
                        // column becomes 6.
                        PortIO.setPinLow(CONTROL_PORT, CS1);
                        PortIO.setPinHigh(CONTROL_PORT, CS2);
                               pixelY -= 64;
                } else {
                        PortIO.setPinHigh(CONTROL_PORT, CS1);
                        PortIO.setPinLow(CONTROL_PORT, CS2);
                }
                waitForDeviceReady();
                // Example: pixelX 13 gives page offset 13 >> 3 = 1.
                writeLCD(true, ISETPAGE_X + (pixelX >> 3));
                waitForDeviceReady();
                writeLCD(true, IADDRESS_Y + (pixelY));
                waitForDeviceReady();
                // The busy flag is checked again before the read whose value is kept.
                ReadLCD(false);  //Dummy Read
                waitForDeviceReady();
                // Example: pixelX 13 gives 13 % 8 = 5, so the mask is 0x20. OR sets that bit and
                // keeps the other seven pixels of the byte.
                int bitMask = 1 << (pixelX % 8);
                int byteToWrite = ReadLCD(false)|bitMask;
                // After the OR the bit is known to be set, so XOR with the mask always clears it
                // for a color of 0.
                if (color == 0) {
                    byteToWrite^=bitMask;
                }
                waitForDeviceReady();
                writeLCD(false,(byteToWrite));
        }

        /**
         * Polls the status byte until bit 7 is clear (value 127 or less). There is no limit, so it
         * returns only once the controller clears that bit.
         */
        private void waitForDeviceReady()
        {

                while (ReadLCD(true) > 127);
        }

        /**
         * An instruction pulls DI low for this transfer only; a data write relies on DI already
         * being high. The byte on DATA_PORT is latched by the EN high-then-low pulse. DI is set
         * back high at the end to keep the idle state.
         */
        private void writeLCD(boolean instruction,int Data)
        {
        	if (instruction) {
        		PortIO.setPinLow(CONTROL_PORT, DI);
        	}
        	PortIO.setPinLow(CONTROL_PORT, RW);
            PortIO.setPort(DATA_PORT, Data);
            PortIO.setPinHigh(CONTROL_PORT, EN);
            PortIO.setPinLow(CONTROL_PORT, EN);
            PortIO.setPinHigh(CONTROL_PORT, DI);
        }


        /**
         * DI low selects a status read and DI high a data read. The bus is switched to input and
         * sampled while EN is high. It is then switched back to output with RW low, so the next
         * writeLCD finds the bus driving.
         */
        private int ReadLCD(boolean ReadStatus)
        {
                if (ReadStatus) {
                    PortIO.setPinLow(CONTROL_PORT, DI);
                }
                PortIO.setPinHigh(CONTROL_PORT, RW);
                PortIO.setTris(DATA_PORT,0xff);
                PortIO.setPinHigh(CONTROL_PORT, EN);
                int readData = PortIO.getPort(DATA_PORT);
                PortIO.setPinLow(CONTROL_PORT, EN);
                PortIO.setTris(DATA_PORT, 0);
                PortIO.setPinHigh(CONTROL_PORT, DI);
                PortIO.setPinLow(CONTROL_PORT, RW);
                return readData;
        }

		/**
		 * @see com.eltavan.gui.GX#setClippingRegion(com.eltavan.gui.Region)
		 */
		public Region setClippingRegion(Region clip) {
			return null;
		}
		
		
		public void print(String printMe,int firstCharacter,int cursorCharacter,
		              boolean wrap,boolean write){
			
		}
		public int pickCursor(String printMe,int firstCharacter,int cursorX,
		        int cursorY,boolean wrap){
			return -1;
		}
		
		public int getCursorX(){
			return -1;
		}
		public int getCursorY(){
			return -1;
		}

}
