package com.eltavan.gui.gxImpls;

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

public class XGSGraphics implements GX
{

	public final static int COMMAND_PORT = 0;

	public final static int COMMAND_SLAVE_HAS_DATA = 0;
	public final static int COMMAND_MASTER_READY_FOR_DATA = 1;
	public final static int COMMAND_SLAVE_DATA_AVAILABLE = 2;

	public final static byte COMMAND_PIXEL 			= 1;
	public final static byte COMMAND_FLIPBUFFERS	= 2;
	public final static byte COMMAND_SET_SEQUENCE	= 3;
	public final static byte COMMAND_SEND_AUDIO		= 4;
	public final static byte COMMAND_SET_DRAWING_COLOR		= 5;

	private static int drawMode;
	private static int drawColor;
	
	
	private int myCurrentX;
	private int myCurrentY;
	private Font myFont;
	private int myHeight;
	private int myWidth;
	private int myXAxis;
	private int myYAxis;
	
	private byte myClipLeft;
	private byte myClipRight;
	private byte myClipTop;
	private byte myClipBottom;
	
//	 This region is used to map absolute co-ordinates (i.e. to the current origin) onto the screen
	private Region myClippingRegion;
	
//	 This is the maximum region that is available on the screen
	private Region myScreenRegion;
	
//	 The fill color
	private Color myDrawColor;
	
	

	/**
	 * Constructor, sets up the command port and the screen clipping region
	 *
	 * @param height - height of screen
	 * @param width - width of screen
	 */
	public XGSGraphics(int height, int width)
	{
		myHeight = height;
		myWidth = width;
		
		PortIO.setPort(COMMAND_PORT, 0);
		PortIO.setTris(0xfa, 0);
	
		myScreenRegion = new Region(0, 0, width, height);
		setClippingRegion(myScreenRegion);
	}
	public void setOrigin(int x,int y)
	{
		myXAxis = x;
		myYAxis = y;
	}

	/**
	 * Shifts the current origin by the given offsets
	 *
	 * @param x the number of pixels to add to the origin x
	 * @param y the number of pixels to add to the origin y
	 */
	public void shiftOrigin(int x, int y)
	{
		myXAxis += x;
		myYAxis += y;
	}

	/**
	 * Finds the width in pixels (horizontal) of the specified string <code>lengthOfMe</code>, using the font currently specified.
	 *
	 * @param lengthOfMe the string to get the width of
	 *
	 * @return the width of the string
	 */
	public int textWidth(String lengthOfMe)
	{
		return myFont.textWidth(lengthOfMe);
	}

	/**
	 * Finds the height in pixels (vertical) of the specified font
	 *
	 * @return the background height of the font
	 */
	public int textHeight()
	{
		return myFont.textHeight();
	}

	/**
	 * Clears the region
	 *
	 * @param width
	 * @param height
	 */
	public void clearRegion(int width, int height)
	{
		// Always clear a region White
		setDrawColor(Color.WHITE);

		setDrawMode(2);
		fillRect(0, 0, width, height);
	}

	/**
	 * Finds the x position (in pixels) of the current position. THIS POSITION IS ABSOLUTE, i.e. not relative to any origin.
	 *
	 * @return current x
	 */
	public int getCurrentX()
	{
		return myCurrentX;
	}

	/**
	 * Sets the x-position (in pixels) of the current position. THIS POSITION IS ABSOLUTE, i.e. not relative to any origin.
	 *
	 * @param X
	 */
	public void setCurrentX(int X)
	{
		myCurrentX = X;
	}

	/**
	 * Finds the y position (in pixels) of the current position. THIS POSITION IS ABSOLUTE, i.e. not relative to any origin.
	 *
	 * @return the current y
	 */
	public int getCurrentY()
	{
		return myCurrentY;
	}

	/**
	 * Sets the y-position (in pixels) of the current position. THIS POSITION IS ABSOLUTE, i.e. not relative to any origin.
	 *
	 * @param Y
	 */
	public void setCurrentY(int Y)
	{
		myCurrentY = Y;
	}

	/**
	 * Sets the current font to <code>font</code>
	 *
	 * @param font the font to use
	 */
	public void setFont(Font font)
	{
		myFont = font;
	}

	/**
	 * Identifies the font currently in use.
	 *
	 * @return the current font
	 */
	public Font getFont()
	{
		return myFont;
	}

	/**
	 * Standard <code>stretchBlt</code> method. You NEED to set the draw mode and brush in order to draw.
	 *
	 * @param bitmap The bitmap to draw (1 bit-per-pixel)
	 * @param x left edge to draw bitmap
	 * @param y upper edge to draw bitmap
	 * @param width to draw bitmap
	 * @param height to draw bitmap
	 */
	public void stretchBlt(Bitmap bitmap, int x, int y,
			       int width, int height)
	{
		// NOT IMPLEMENTED
	}

	/**
	 * @return the height of the object
	 */
	public int height()
	{
		return myHeight;
	}

	/**
	 * @return the width of the object
	 */
	public int width()
	{
		return myWidth;
	}

	/**
	 * Sets the drawing method
	 *
	 * @param mode constant representing for example COPY or AND method for drawing
	 */
	public void setDrawMode(int mode)
	{
		drawMode = mode;
	}

	/**
	 * Finds the current drawing method
	 *
	 * @return the drawing method
	 */
	public int getDrawMode()
	{
		return drawMode;
	}

	/**
	 * Sets the draw color to <code>newDrawColor</code> and sends it to the display
	 *
	 * @param newDrawColor a Color to draw lines/fills etc with
	 */
	public void setDrawColor(Color newDrawColor)
	{
		if(newDrawColor==Color.BLACK){
			drawColor=0x06;
			
		} else {
			long col=newDrawColor.color24;
			if(col == 0xff0000){ //red
				drawColor=(byte)0xc8;
			} else if(col == 0xff){ //blue
				drawColor=0x7a;
			} else if(col==0x7f7f7f){ //gray
				drawColor=(byte)0xf8;		
			} else {
				drawColor=(byte)0xff;
			}
		}
		
		PortIO.setOutputPinHigh(COMMAND_PORT, 0);
		writeByte(COMMAND_SET_DRAWING_COLOR, false);
		writeByte((byte) drawColor, true);
	}

	/**
	 * Finds the draw color.
	 *
	 * @return the drawing color
	 */
	public Color getDrawColor()
	{
		if(drawColor==0x06){
			return Color.BLACK;
		} 
		else {
			return Color.WHITE;
		}
	}

	/**
	 * Draws the polygon (list of points, drawn at current position). <code>xpoints</code> and
	 * <code>ypoints</code> define the co-ordinates for each vertex, and <code>npoints</code> is the
	 * number of vertices to plot.
	 *
	 * @param p Polygon object to draw
	 */
	public void drawPolygon(Polygon p)
	{
		//Straight Line Method:
		int[] x = p.xpoints;
		int[] y = p.ypoints;
		int i;
		int l= p.npoints;
		int x1,y1,x2,y2;

		x1 = x[l - 1];
		y1 = y[l - 1];
		y2 = x2 = 0;
	
		for (i = 0; i < l; i++) {
			x2 = x1;
			y2 = y1;
			x1 = x[i];
			y1 = y[i];
			line(x1, y1, x2, y2);
		}		
	}

	/**
	 * Fills the polygon with drawcolors etc with drawnig mode.
	 *
	 * @param p a Polygon object to draw
	 */
	public void fillPolygon(Polygon p)
	{
		
	}

	/**
	 * Moves the current position to <code>x</code> and <code>y</code>
	 *
	 * @param x x move-to co-ordinate
	 * @param y y move-to co-ordinate
	 */
	public void moveTo(int x,int y)
	{
		myCurrentX = x;
		myCurrentY = y;
	}

	/**
	 * Draws a line from the current position to <code>x</code> and <code>y</code> and updates the current position to <code>x</code> and <code>y</code>
	 *
	 * @param x x co-ordinate to draw line to (also the new current position)
	 * @param y y co-ordinate to draw line to (also the new current position)
	 */
	public void lineTo(int x, int y)
	{
		line(myCurrentX, myCurrentY, x, y);
		myCurrentX = x;
		myCurrentY = y;
	}

	/**
	 * Draws a line from position <code>Ax</code>,<code>Ay</code> to position
	 * <code>Bx</code>,<code>By</code>
	 *
	 * @param Ax x-position (relative to origin) to start drawing the line
	 * @param Ay y-position (relative to origin) to start drawing the line
	 * @param Bx x-position (relative to origin) to stop drawing the line
	 * @param By y-position (relative to origin) to stop drawing the line
	 */
	public void line(int Ax,int Ay,int Bx,int By)
	{
	}

	/**
	 * Fills a region with the drawn color and drawing mode
	 *
	 * @param x x-position for fill rectangle
	 * @param y y-position for fill rectangle
	 * @param width of fill region
	 * @param height of fill region
	 */
	public void fillRect(int x, int y, int width, int height)
	{
		width--; // each line includes its end pixel
		int dy;


		height += y;

		for(dy = y; dy < height; dy++) {
			line(x, dy, x + width, dy);
		}
	}

	/**
	 * Draws a rectangle at <code>x</code> and <code>y</code>with a size <code>width</code> and <code>height</code>
	 *
	 * @param x x-position for fill rectangle
	 * @param y y-position for fill rectangle
	 * @param width of fill region
	 * @param height of fill region
	 */
	public void drawRect(int x, int y, int width, int height)
	{


	}

	/**
	 * Draws the supplied bitmap (from the inputstream), blts the bitmap to the gx, using the draw method, draw brush,
	 * draw mask and the current gx's draw color.
	 *
	 * @param bitmap inputstream containing the bitmap data
	 *
	 * @return true if successful
	 */
	public boolean screenBlt(InputStream bitmap)
	{
		return false;
	}
	/**
	 * Draws 8 pixels from the rom
	 *
	 * @param in
	 * @param x
	 * @param y
	 * @param cols
	 */
	private void drawRow(FlashRAW16InputStream in, int x, int y, int cols) throws IOException
	{

	}

	/**
	 * Stub for the bitBlt method, NOTHING HAPPENS HERE
	 *
	 * @param bitmap: A bitmap (ignored in the stub)
	 * @param x x-position for sprite
	 * @param y y-position for sprite
	 */
	public void bitBlt(Bitmap bitmap, int x, int y)
	{
	}

	/**
	 * Stub for the bitBlt method. Calls <code>bitBlt(Bitmap bitmap, int x, int y)</code>.
	 *
	 * @param bitmap: A bitmap
	 * @param x x-position for sprite
	 * @param y y-position for sprite
	 * @param mode the GX mode (i.e. AND, OR, XOR, COPY, INVERT, NOT)
	 */
	public void bitBlt(Bitmap bitmap, int x, int y, int mode)
	{
		drawMode = mode;
		bitBlt(bitmap, x, y);
	}

	/**
	 * Creates a buffer for the given screen region and returns it as a bitmap
	 *
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 *
	 * @return Bitmap newly created bitmap from this routine
	 */
	public Bitmap createBitmap(int x, int y, int width, int height)
	{
		int cols = width >> 3; // round down the argument and /8
		
		if ((width & 0x07) != 0) cols++;
		return createBitmap(new byte[height * cols + 5], x, y, width, height);
	}

    
	/**
	 * Creates a bitmap from the buffer and returns it
	 *
	 * @param buffer
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 *
	 * @return Bitmap newly created bitmap from the byte array
	 */
	public Bitmap createBitmap(byte[] buffer, int x, int y, int width,
				   int height)
	{
		readBitmapBytes(buffer, x + myXAxis, y + myYAxis, width, height);
		return new Bitmap(buffer);

	}


	
	private void readBitmapBytes(byte[] buffer, int x, int y, int width, int height)
	{
	}

	/**
	 * Get the color of the pixel at a specific coordinate on the screen. <b> NOT RELATIVE to the origin</b> of the gx
	 *
	 * @param x co-ordinate of pixel
	 * @param y co-ordinate (Non-relative to origin)
	 *
	 * @return The color value of the pixel at the given position
	 */
	public Color getPixel(int x, int y)
	{
		return null;
	}

	/**
	 * Set the color of the pixel at a specific coordinate on the screen
	 *
	 * @param x: co-ordinate of pixel relative to the origin of the gx
	 * @param y: co-ordinate of pixel relative to the origin of the gx
	 */
	public void setPixel(int x, int y)
	{
		setPixel(x, y, drawColor);
	}

	/**
	 * Set the color of the pixel at a specific coordinate on the screen
	 *
	 * @param x: co-ordinate of pixel relative to the origin of the gx
	 * @param y: co-ordinate of pixel relative to the origin of the gx
	 * @param drawColor the color to set the pixel to
	 */
	public void setPixel(int x, int y, Color drawColor)
	{
		//		 TODO: Recode, reuse pix values to save significant code cycles
		setDrawColor(drawColor);
		setPixel(x, y, XGSGraphics.drawColor);



	}

	/**
	 * Sets the new clip area and removes any clip areas which previously were set by this object. The resulting clip is
	 * <code>newClip</code> as supplied into this method.
	 *
	 * @param newClip the region defining the new required clip.
	 *
	 * @return the old clip area
	 */
	public Region setClippingRegion(Region newClip)
	{
		// If the user failed to define a clip, use the whole screen
		if (newClip == null)
			newClip = myScreenRegion;

		Region old = myClippingRegion;

		myClippingRegion = newClip;
		newClip.setOrigin(myXAxis, myYAxis);
		myClipLeft=(byte)newClip.clipLeft();
		myClipRight=(byte)newClip.clipRight();
		myClipTop=(byte)newClip.clipTop();
		myClipBottom=(byte)newClip.clipBottom();

		return old;
	}

	/**
	 * Prints the characther to the gx
	 *
	 * @param c the character to print
	 */
	public void print(char c)
	{
		int x = myFont.setASCII(c);
		if (c != ' ')
			bitBlt(myFont, myCurrentX, myCurrentY);
		myCurrentX += x;
	}

	/**
	 * @param printMe
	 */
	public void print(String printMe) {
		Font f  = myFont;
		int x = myCurrentX;
		int y = myCurrentY;
		for (int i = 0; i < printMe.length(); i++) {
			print(printMe.charAt(i));
		}
		myCurrentY = y + f.getHeight();
		myCurrentX = x;
	}

	int markX;
	int markChar;
	static int count;

	/**
	 * Print print a byte array
	 *
	 * @param print: byte array of the character to print
	 * @param startChar: The position in the byte array which all print data begins from
	 * @param len The number of bytes to print
	 */
	public void print(byte[] print, int startChar, int len)
	{
		Region clip = myClippingRegion;
		Font f = myFont;

		// If no font try to clip the whole thing off.
		if (f != null && clip != null) {

			len += startChar;
			int x = myCurrentX;
			byte c=0;

			markX=markChar=0;
			boolean printing=true;
			int w;
			while (startChar <= len) {
				if (startChar < len)
					c = print[startChar++];
				else {
					c = (byte) ' ';
					startChar++;
				}
				w = f.setASCII(c);


				// Do a line wrap before attempting to print
				if(x+w>clip.right || ((int)c==10 && printing)){
					x = clip.left;
					if(!printing || (int)c==10) {
						myCurrentY += f.getHeight();
						markX = clip.left;
					}

					// *** The algorithm will still override the clip;
					// so don't be tempted to leave this extra test out
					if(myCurrentY>clip.bottom)
						break;
				}

				// Word break/wrap.
				if(c > 0x20){
					// printable chars
					if (printing){
						bitBlt(f, x, myCurrentY);
					}
					x+=w;
				} else {

					// never print leading <space>
					if(x==clip.left) {

					} else {
						x += w; // advance the bitmap registration position
					}
				}

				// Drop out of printing mode, and take a mark if a 'safe break'
				// is found
				if(c==0x20 || c==0x2D  || c==0x0d || c==0x0a){
					if(printing){
						markX=x;
						markChar=startChar;

					} else {
						// step back to previous mark
						startChar=markChar;
						x=markX;
					}
					printing=!printing;
				}
			}
			myCurrentX = x;
		}
	}


	
	public void print(String printMe,int firstCharacter,int cursorCharacter,
			  boolean wrap,boolean write){
		
	}
	/**
	 * Moves the vertical and horizontal cursors around AS PIXEL POSITIONS
	 *
	 * @param printMe String to be displayed.
	 * @param firstCharacter Adjusted value of the first character to be displayed, in case <code>firstCharacter</code>
	 * was out of range, and needed adjusting (only those characters that would have been visible rendered)
	 * @param cursorX cursor's horizontal position or -1 for the horizontal cursor line to be suppressed.
	 * @param cursorY cursor's vertical position or -1 for the vertical cursor line to be suppressed.
	 * @param wrap boolean flags whether to forcibly wrap text or not.
	 */
	public int pickCursor(String printMe,int firstCharacter,int cursorX,
			  int cursorY,boolean wrap){
		
		return -1;
	}
	
	/**
	 * @return x position of cursor, if <code>pickCursor</code> was used
	 */
	public int getCursorX(){
		return -1;
	}
	/**
	 * @return y position of cursor, if <code>pickCursor</code> was used
	 */
	public int getCursorY(){
		return -1;
	}

	/**
	 * Clears the screen
	 */
	public void clearScreen()
	{
		setPixel(-myXAxis, -myYAxis, 0x06);
	}

	public void setPixels(byte x, byte y,byte[] pixels){
		PortIO.setOutputPinHigh(COMMAND_PORT, 0);
		writeByte(COMMAND_SET_SEQUENCE, false);
		writeByte(x, false);
		writeByte(y, false);
		writeByte((byte) pixels.length, false);
		int l=pixels.length-1;
		if(l>0){
			for(int i=0;i<l;i++){
				writeByte(pixels[i], false);
			}
		}
		writeByte((byte) pixels[l], true);
	}

	public void setAudioRegs(byte reg,byte value){
		PortIO.setOutputPinHigh(COMMAND_PORT, 0);
		writeByte(COMMAND_SEND_AUDIO, false);
		writeByte(value, false);
		writeByte(reg,true);
	}

	public void flipBuffers(){
		PortIO.setOutputPinHigh(COMMAND_PORT, 0);
		writeByte(COMMAND_FLIPBUFFERS, false);
		writeByte((byte)-1, true);
	}

	/**
	 * Set the color of the pixel at a specific coordinate on the screen
	 *
	 * @param x: co-ordinate of pixel relative to the origin of the gx
	 * @param y: co-ordinate of pixel relative to the origin of the gx
	 * @param color the color value sent to the display
	 */
	public void setPixel(int x, int y, int color)
	{
		// TODO: Make PortIO setTris SPI commands set whether input or output
		PortIO.setOutputPinHigh(COMMAND_PORT, 0);
		writeByte(COMMAND_PIXEL, false);
		writeByte((byte) (x + myXAxis), false);
		writeByte((byte) (y + myYAxis), false);
		writeByte((byte) color, true);
	}

	public void writeByte(byte b, boolean last)
	{
	}

}
