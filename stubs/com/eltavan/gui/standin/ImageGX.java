/*
 * Stand-in for the 128x64 LCD and its controller (a gx128x64KS108 / gxT6963c
 * on the chip): a GX that draws into a 128x64 picture held in memory, which
 * LCDWindow shows enlarged and savePNG writes out. Text is drawn with its own
 * 3x5 glyphs in the cells the Font measures, since the fonts carry no glyphs.
 */
package com.eltavan.gui.standin;

import com.eltavan.gui.Bitmap;
import com.eltavan.gui.Color;
import com.eltavan.gui.Font;
import com.eltavan.gui.GX;
import com.eltavan.gui.Polygon;
import com.eltavan.gui.Region;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class ImageGX implements GX {

	public static final int WIDTH = 128;
	public static final int HEIGHT = 64;

	/* 3x5 glyphs for ' '..'~' (a sixth row for descenders): six rows each, one octal digit a row, 4 = left */
	private static final String GLYPHS =
		"000000222020550000575750362360512450252530220000"
		+ "122210422240052500027200000224007000000020112440"
		+ "755570262270717470713170557110747170747570711220"
		+ "757570757170020200020240124210070700421240713020"
		+ "257430257550656560344430655560746470746440345530"
		+ "557550722270111520556550444470577550655550255520"
		+ "656440255630656550342160722220555570555520557750"
		+ "552550552220712470644460442110311130250000000070"
		+ "420000035530465560034430135530037430127220035316"
		+ "465550202220101116456550622270077550065550025520"
		+ "065564035531034440034160272210055530055520055770"
		+ "052250055316071270326230222220623260003600";

	private final boolean[] pixels = new boolean[WIDTH * HEIGHT];
	private final Region screen = new Region(0, 0, WIDTH, HEIGHT);
	private Region clip;
	private int clipLeft, clipTop, clipRight = WIDTH, clipBottom = HEIGHT;
	private int originX, originY;
	private int currentX, currentY;
	private int drawMode = SRCCOPY;
	private boolean black = true;
	private Font font;

	/** A bitmap read back from the screen: rows of bytes, leftmost pixel in the top bit. */
	static class Snapshot extends Bitmap {
		final byte[] data;

		Snapshot(byte[] data) {
			super(data);
			this.data = data;
		}
	}

	public ImageGX() {
		setClippingRegion(null);
	}

	/** Answers whether the pixel at absolute (x, y) is dark. */
	public boolean isSet(int x, int y) {
		return pixels[y * WIDTH + x];
	}

	public BufferedImage toImage() {
		BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < HEIGHT; y++)
			for (int x = 0; x < WIDTH; x++)
				image.setRGB(x, y, pixels[y * WIDTH + x] ? 0x202020 : 0xc8d8c0);
		return image;
	}

	public void savePNG(File file) throws IOException {
		ImageIO.write(toImage(), "png", file);
	}

	/* one pixel, absolute co-ordinates, combined with the screen by the draw mode */
	private void plot(int x, int y, boolean src) {
		if (x < clipLeft || x >= clipRight || y < clipTop || y >= clipBottom
				|| x < 0 || x >= WIDTH || y < 0 || y >= HEIGHT)
			return;
		int i = y * WIDTH + x;
		boolean dest = pixels[i];
		switch (drawMode) {
		case DRAW_MODE_AND:
			dest = src & dest;
			break;
		case DRAW_MODE_OR:
			dest = src | dest;
			break;
		case DRAW_MODE_ANDN:
			dest = src & !dest;
			break;
		case DRAW_MODE_EXOR:
			dest = src ^ dest;
			break;
		default:
			dest = src;
		}
		pixels[i] = dest;
	}

	public void setOrigin(int x, int y) {
		originX = x;
		originY = y;
	}

	public void shiftOrigin(int x, int y) {
		originX += x;
		originY += y;
	}

	public void clearScreen() {
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = false;
	}

	public void clearRegion(int width, int height) {
		setDrawColor(Color.WHITE);
		setDrawMode(SRCCOPY);
		fillRect(0, 0, width, height);
	}

	public void print(String string) {
		int x = currentX, y = currentY;
		for (int i = 0; i < string.length(); i++)
			print(string.charAt(i));
		currentY = y + font.getHeight();
		currentX = x;
	}

	public void print(char c) {
		int w = font.setASCII(c);
		if (c != ' ')
			glyph(c, currentX, currentY, w);
		currentX += w;
	}

	/* the glyph of c in a cell w wide and the font's height, at (x, y) from the origin */
	private void glyph(int c, int x, int y, int w) {
		int h = font.textHeight();
		if (c < ' ' || c > '~')
			c = '?';
		int at = (c - ' ') * 6;
		x += originX;
		y += originY;
		for (int dy = 0; dy < h; dy++) {
			int bits = dy < 6 ? GLYPHS.charAt(at + dy) - '0' : 0;
			for (int dx = 0; dx < w; dx++)
				plot(x + dx, y + dy, dx < 3 && (bits & (4 >> dx)) != 0);
		}
	}

	/* word-wrapping print within the clipping region, as the LCD drivers do it */
	public void print(byte[] string, int startChar, int len) {
		Region clip = this.clip;
		Font f = font;
		if (f == null || clip == null)
			return;
		len += startChar;
		int x = currentX;
		int markX = 0, markChar = 0;
		boolean printing = true;
		byte c = 0;
		while (startChar <= len) {
			if (startChar < len) {
				c = string[startChar++];
			} else {
				c = (byte) ' ';
				startChar++;
			}
			int w = f.setASCII(c);
			if ((x + w) > clip.right || (c == '\n' && printing)) {
				x = clip.left;
				if (!printing || c == '\n') {
					currentY += f.getHeight();
					markX = clip.left;
				}
				if (currentY > clip.bottom)
					break;
			}
			if (c > ' ') {
				if (printing)
					glyph(c, x, currentY, w);
				x += w;
			} else if (x != clip.left) {
				x += w;
			}
			if (c == ' ' || c == '-' || c == '\r' || c == '\n') {
				if (printing) {
					markX = x;
					markChar = startChar;
				} else {
					startChar = markChar;
					x = markX;
				}
				printing = !printing;
			}
		}
		currentX = x;
	}

	public int getCurrentX() {
		return currentX;
	}

	public void setCurrentX(int posX) {
		currentX = posX;
	}

	public int getCurrentY() {
		return currentY;
	}

	public void setCurrentY(int posY) {
		currentY = posY;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		return font;
	}

	public int height() {
		return HEIGHT;
	}

	public int width() {
		return WIDTH;
	}

	public void setDrawMode(int mode) {
		drawMode = mode;
	}

	public int getDrawMode() {
		return drawMode;
	}

	public void setDrawColor(Color colour) {
		black = colour == Color.BLACK;
	}

	public Color getDrawColor() {
		return black ? Color.BLACK : Color.WHITE;
	}

	public void moveTo(int x, int y) {
		currentX = x;
		currentY = y;
	}

	public void lineTo(int x, int y) {
		line(currentX, currentY, x, y);
		currentX = x;
		currentY = y;
	}

	public void line(int x1, int y1, int x2, int y2) {
		int dx = Math.abs(x2 - x1), dy = -Math.abs(y2 - y1);
		int sx = x1 < x2 ? 1 : -1, sy = y1 < y2 ? 1 : -1;
		int err = dx + dy;
		while (true) {
			plot(x1 + originX, y1 + originY, black);
			if (x1 == x2 && y1 == y2)
				break;
			int e2 = 2 * err;
			if (e2 >= dy) {
				err += dy;
				x1 += sx;
			}
			if (e2 <= dx) {
				err += dx;
				y1 += sy;
			}
		}
	}

	public void drawRect(int x, int y, int width, int height) {
		x += originX;
		y += originY;
		for (int dy = 0; dy < height; dy++)
			for (int dx = 0; dx < width; dx++)
				if (dx == 0 || dy == 0 || dx == width - 1 || dy == height - 1)
					plot(x + dx, y + dy, black);
	}

	public void fillRect(int x, int y, int width, int height) {
		x += originX;
		y += originY;
		for (int dy = 0; dy < height; dy++)
			for (int dx = 0; dx < width; dx++)
				plot(x + dx, y + dy, black);
	}

	public void drawPolygon(Polygon p) {
		int n = p.npoints;
		for (int i = 0; i < n; i++)
			line(p.xpoints[i], p.ypoints[i], p.xpoints[(i + 1) % n], p.ypoints[(i + 1) % n]);
	}

	/* the LCD drivers leave polygon filling out; so does their stand-in */
	public void fillPolygon(Polygon p) {
	}

	/* the LCD controller's screen image format is not modelled */
	public boolean screenBlt(InputStream image) {
		return false;
	}

	public void bitBlt(Bitmap bitmap, int x, int y) {
		byte[] data;
		if (bitmap instanceof Snapshot)
			data = ((Snapshot) bitmap).data;
		else if (bitmap.getBitmap().length() > 3 && bitmap.getBitmap().charAt(Bitmap.BITMAP_FORMAT) == Bitmap.BITMAP_ENCODE_RAW16H)
			data = Bitmap.getBitmapBytes(bitmap.getBitmap());
		else
			return;
		draw(data, x + originX, y + originY, bitmap.getWidth(), bitmap.getHeight());
	}

	private void draw(byte[] data, int x, int y, int w, int h) {
		int cols = (w + 7) / 8;
		for (int dy = 0; dy < h; dy++)
			for (int dx = 0; dx < w; dx++) {
				int i = 4 + dy * cols + dx / 8;
				plot(x + dx, y + dy, i < data.length && (data[i] & (0x80 >> (dx & 7))) != 0);
			}
	}

	public void bitBlt(Bitmap bitmap, int x, int y, int mode) {
		drawMode = mode;
		bitBlt(bitmap, x, y);
	}

	/* no scaling hardware to stand in for */
	public void stretchBlt(Bitmap srcBitmap, int x, int y, int bitmapWidth, int bitmapHeight) {
	}

	public Bitmap createBitmap(int x, int y, int width, int height) {
		return createBitmap(new byte[4 + height * ((width + 7) / 8)], x, y, width, height);
	}

	public Bitmap createBitmap(byte[] data, int x, int y, int width, int height) {
		int cols = (width + 7) / 8;
		data[Bitmap.BITMAP_LENGTH] = (byte) (data.length - 4);
		data[Bitmap.BITMAP_WIDTH] = (byte) width;
		data[Bitmap.BITMAP_HEIGHT] = (byte) height;
		data[Bitmap.BITMAP_FORMAT] = Bitmap.BITMAP_ENCODE_RAM_RAW;
		x += originX;
		y += originY;
		for (int dy = 0; dy < height; dy++)
			for (int dx = 0; dx < width; dx++) {
				int px = x + dx, py = y + dy;
				if (px >= 0 && px < WIDTH && py >= 0 && py < HEIGHT && pixels[py * WIDTH + px])
					data[4 + dy * cols + dx / 8] |= 0x80 >> (dx & 7);
			}
		return new Snapshot(data);
	}

	public void setPixel(int x, int y, Color colour) {
		boolean was = black;
		black = colour == Color.BLACK;
		setPixel(x, y);
		black = was;
	}

	public void setPixel(int x, int y) {
		plot(x + originX, y + originY, black);
	}

	public Color getPixel(int x, int y) {
		x += originX;
		y += originY;
		if (x < 0 || x >= WIDTH || y < 0 || y >= HEIGHT)
			return null;
		return pixels[y * WIDTH + x] ? Color.BLACK : Color.WHITE;
	}

	public int textWidth(String text) {
		return font.textWidth(text);
	}

	public int textHeight() {
		return font.textHeight();
	}

	public Region setClippingRegion(Region region) {
		if (region == null)
			region = screen;
		Region old = clip;
		clip = region;
		region.setOrigin(originX, originY);
		clipLeft = region.clipLeft();
		clipRight = region.clipRight();
		clipTop = region.clipTop();
		clipBottom = region.clipBottom();
		return old;
	}

	/* the LCD drivers leave these out; so does their stand-in */
	public void print(String text, int x, int y, boolean currentSetting, boolean underline) {
	}

	public int pickCursor(String text, int x, int y, int offset, boolean underline) {
		return -1;
	}

	public int getCursorX() {
		return -1;
	}

	public int getCursorY() {
		return -1;
	}
}
