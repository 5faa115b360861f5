package com.eltavan.gui;

import java.io.InputStream;

public interface GX {

	public static final int SRCAND = 0x1;
	public static final int SRCCOPY = 0x2;
	public static final int SRCERASE = 0x4;
	public static final int SRCINVERT = 0x8;
	public static final int SRCPAINT = 0x10;

	/* the driver's names for the same modes */
	public static final int DRAW_MODE_AND = SRCAND;
	public static final int DRAW_MODE_BIC = SRCCOPY;
	public static final int DRAW_MODE_ANDN = SRCERASE;
	public static final int DRAW_MODE_EXOR = SRCINVERT;
	public static final int DRAW_MODE_OR = SRCPAINT;

	void setOrigin(int x, int y);

	void shiftOrigin(int x, int y);

	/** Clear entire screen. */
	void clearScreen();

	/** Clears a region given (relative) co-ordinates. */
	void clearRegion(int width, int height);

	/** Prints a string to the screen using the current font and background
	 * mode*/
	void print(String string);

	/** Prints a char to the screen using the current font and back ground
	 * mode*/
	void print(char c);

	void print(byte[] string, int offset, int length);

	/** Get the x co-ordinate for the current text position. */
	int getCurrentX();

	/** Set the x co-ordinate for the current text position. */
	void setCurrentX(int posX);

	/** Get the y co-ordinate for the current text position. */
	int getCurrentY();

	/** Set the y co-ordinate for the current text position. */
	void setCurrentY(int posY);

	/** Set the current font (condensed, standard, large) */
	void setFont(Font font);

	Font getFont();

	/** Answers the maximum height for this device */
	int height();

	/** Answers the maximum width for this device */
	int width();

	/** Set the drawing mode. e.g. copy, and, or. */
	void setDrawMode(int mode);

	/** Get the drawing mode. */
	int getDrawMode();

	void setDrawColor(Color colour);

	Color getDrawColor();

	/** Set the current drawing point. This is not the current text position. */
	void moveTo(int x, int y);

	/** Draw a line starting at the current drawing point to (x, y). Leave the
	 * current drawing position set to (x, y).
	 *
	 * */
	void lineTo(int x, int y);

	/** Draw a line between (x1, y1) and(x2, y2) */
	void line(int x1, int y1, int x2, int y2);

	/** Draw a rectangle. */
	void drawRect(int x, int y, int width, int height);

	/** Fill a rectangle. */
	void fillRect(int x, int y, int width, int height);

	void drawPolygon(Polygon p);

	void fillPolygon(Polygon p);

	/** Load image onto the screen.
	 *
	 * @param image
	 *            stream holding the image to blt to the screen */
	boolean screenBlt(InputStream image);

	/** blt a bitmap.
	 *
	 * @param bitmap
	 *            an already opened bitmap.
	 * @param x
	 *            x-coordinate to display the bitmap
	 * @param y
	 *            coordinate to display the bitmap */
	void bitBlt(Bitmap bitmap, int x, int y);

	/** blt a bitmap.
	 *
	 * @param bitmap
	 *            an already opened bitmap.
	 * @param x
	 *            x-coordinate to display the bitmap
	 * @param y
	 *            coordinate to display the bitmap
	 * @param mode
	 *            drawing mode */
	void bitBlt(Bitmap bitmap, int x, int y, int mode);

	void stretchBlt(Bitmap srcBitmap, int x, int y, int bitmapWidth, int bitmapHeight);
	/** Support assumes only that drawing operations will take place on the GX
	 * for whom the bitmap was created. To draw onto a similar bitmap, create a
	 * compatible new one.
	 *
	 * @param x
	 *            of destination
	 * @param y
	 *            of destination
	 * @param width
	 *            of destination bitmap
	 * @param height
	 *            of destination bitmap */
	Bitmap createBitmap(int x, int y, int width, int height);

	/** Method to create a bitmap from an array of bytes. Assumes the "data" has
	 * been compressed by the target system. */
	Bitmap createBitmap(byte[] data, int x, int y, int width, int height);

	/** Method for drawing a pixel at a given location, with the given
	 * colour.Note the colour must be supportable by the target graphics system.
	 * */
	void setPixel(int x, int y, Color colour);

	/** A method for drawing a pixel with a the current draw colour. */
	void setPixel(int x, int y);

	/** A method for getting the colour of an individual pixel. */
	Color getPixel(int x, int y);

	int textWidth(String reticle);

	int textHeight();

	Region setClippingRegion(Region anchorRegion);

	void print(String text, int x, int y, boolean currentSetting, boolean underline);

	/** Pick a character from the X, Y coordinates on the screen. Answers the
	 * character position of the rendered text at those coordinates.
	 *
	 * @param x - the x coordinate to pick
	 * @param y - the y coordinate to pick
	 * @param offset from beginning of text to begin picking
	 *
	 * @return the index of the first character location picked for the text
	 *         body. */
	int pickCursor(String text, int x, int y, int offset, boolean underline);

	/** Answer the current rendered x-location for the cursor. */
	int getCursorX();

	/** Answer the current rendered y-location for the cursor. */
	int getCursorY();

}
