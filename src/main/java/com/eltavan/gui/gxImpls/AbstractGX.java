/*
 * Shared drawing logic for a pixel-addressed display, built on the abstract setPixel and getColor
 * that a subclass supplies. Lines, rectangles and polygons reduce to setPixel calls through a
 * Bresenham line routine, while text goes to bitBlt with the font as the bitmap. The pen position
 * in myCurrentX and myCurrentY is shared by moveTo, lineTo, line, fillRect and every print method,
 * so each call starts where the last one left off. The constructor installs a full-screen clipping
 * region, and the byte-array print draws nothing until both a font and a clipping region are set.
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

public abstract class AbstractGX implements GX {
    /**
     * Static, so the mode is shared by every instance; bitBlt with a mode argument also overwrites
     * it, and the change persists.
     */
    private static int     drawMode;
    /**
     * Static flag set by setDrawColor: 1 when the last colour set was the Color.BLACK object
     * itself, else 0; getDrawColor maps it back, so any other colour reads back as Color.WHITE.
     */
    private static int     drawColor;
    private        int     myCurrentX;
    private        int     myCurrentY;
    private        Font    myFont;
    private        int     myHeight;
    private        int     myWidth;
    private        int     myXAxis;
    private        int     myYAxis;
    /**
     * Clip edges cached by setClippingRegion; the byte cast keeps only the low eight bits of each
     * edge value.
     */
    private        byte    myClipLeft;
    private        byte    myClipRight;
    private        byte    myClipTop;
    private        byte    myClipBottom;
    private        Region    myClippingRegion;
    private Region     myScreenRegion;

    /**
     * The Color object handed to getColor by every pixel-drawing method here, kept apart from the
     * static drawColor flag.
     */
    private Color     myDrawColor;

    /**
     * Arguments come height first, while Region takes width before height; the initial clip is the
     * whole screen with its corner at 0,0.
     */
    public AbstractGX(int height, int width) {
        myHeight = height;
        myWidth = width;
        myScreenRegion = new Region(0, 0,width,height);
        setClippingRegion(myScreenRegion);
    }

    /**
     * color is the device value produced by getColor, which line and the line helpers compute once
     * per call rather than once per pixel.
     */
    public abstract void setPixel(int x, int y, int color);

    public abstract int getColor(Color col);

    /**
     * The origin is added to coordinates only in createBitmap and handed to the clip region; line,
     * fillRect and print draw at raw coordinates.
     */
    public void setOrigin(int x, int y) {
        myXAxis = x;
        myYAxis = y;
    }

    /**
     * Moves the origin relative to its current value; the clip region picks up the new origin only
     * on the next setClippingRegion call.
     */
    public void shiftOrigin(int x, int y) {
        myXAxis += x;
        myYAxis += y;
    }

    /**
     * Delegates to the current font, so setFont must be called first.
     */
    public int textWidth(String lengthOfMe) {
        return myFont.textWidth(lengthOfMe);
    }

    public int textHeight() {
        return myFont.textHeight();
    }

    public void clearScreen() {
        // TODO: Find native way of clearing screen      
    }

    /**
     * Leaves the draw colour WHITE and draw mode 2 in place for later calls, and always fills from
     * the corner 0,0.
     */
    public void clearRegion(int width, int height) {
        setDrawColor(Color.WHITE);
        setDrawMode(2);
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

    /**
     * Compares by object identity, so only the Color.BLACK instance sets the static flag to 1.
     */
    public void setDrawColor(Color newDrawColor) {
        myDrawColor = newDrawColor;
        if (newDrawColor == Color.BLACK) {
            drawColor = 1;
        } else {
            drawColor = 0;
        }
    }

    public Color getDrawColor() {
        if (drawColor == 1) {
            return Color.BLACK;
        } else {
            return Color.WHITE;
        }
    }

    /**
     * Closes the outline by drawing from the last vertex back to the first, so a triangle gives
     * three edges. x[0] and y[0] are read unconditionally, so the polygon needs at least one
     * point.
     */
    public void drawPolygon(Polygon p) {
        int []x = p.xpoints;
        int []y = p.ypoints;
        int l = p.npoints;
        moveTo(x[0],y[0]);
        for (int i=1;i < l;i++) {
            lineTo(x[i],y[i]);
        }
        lineTo(x[0],y[0]);
    }

    public void fillPolygon(Polygon p) {
        //TODO: Write fillPolygon
    }

    public void moveTo(int x, int y) {
        myCurrentX = x;
        myCurrentY = y;
    }

    /**
     * line moves the pen to the start point, so the pen is set to the end point afterwards to let
     * lineTo calls chain.
     */
    public void lineTo(int x, int y) {
        line(myCurrentX, myCurrentY, x, y);
        myCurrentX = x;
        myCurrentY = y;
    }
    
    
    /**
     * When x1 < x2 both ends are drawn; otherwise the loop runs from x2 up to but not including
     * x1, e.g. x1=5, x2=2 sets 2, 3 and 4, and x1 == x2 sets nothing.
     */
    private void horizontalLine(int x1,int x2,int Y) {
    	final int color = getColor(myDrawColor);
    	if (x1 < x2) {
    		for(int X = x1; X <= x2; X++) {
    			setPixel(X, Y, color);
    		}
    	} else {
    		for(int X = x2; X  < x1; X++) {
    			setPixel(X, Y, color);
    		}
    	}
    }
    /**
     * Same end rules as horizontalLine, applied along the y axis at column X.
     */
    private void verticalLine(int y1,int y2,int X) {
    	final int color = getColor(myDrawColor);
     	if (y1 < y2) {
    		for(int Y = y1; Y <= y2; Y++) {
    			setPixel(X, Y, color);
    		}
    	} else {
    		for(int Y = y2; Y  < y1; Y++) {
    			setPixel(X, Y, color);
    		}
    	}   	
    }
    
    /**
     * Scratch state for the stepping loop in line, overwritten on every call.
     */
    int xRow;
    int yCol;
    int Xincr;
    int Yincr;
    int dPr;
    int dPru;
    int p;
    int colorId;
    
    /**
     * Bresenham line: sets the pen to A, sends purely horizontal or vertical lines to the helpers
     * (a single point, with dx and dY both zero, goes to horizontalLine), and otherwise steps one
     * pixel at a time along the longer axis.
     */
    public void line(int Ax, int Ay, int Bx, int By) { 
    	// We need to cache this information
        // TODO: Need to review the positioning of current points on line.
        myCurrentX = Ax;
        myCurrentY = Ay;
        colorId = getColor(myDrawColor);
        int dx = Math.abs(Ax - Bx);
        int dY = Math.abs(Ay - By);
        if (dY == 0) {
        	horizontalLine(Ax, Bx, Ay);
        } else if (dx == 0) {
        	verticalLine(Ay, By, Ax);
        } else {
            // Step direction per axis, chosen so the loop walks from A toward B.
            if (Ax > Bx) {
                Xincr = -1;
            } else {
                Xincr = 1;
            }
            if (Ay > By) {
                Yincr = -1;
            } else {
                Yincr = 1;
            }

            // x is the major axis, so the loop runs dx + 1 times and draws both ends. p is the
            // error term: when it is positive, y steps and p adds dPru, otherwise p adds dPr.
            // Trace A(0,0) to B(4,2): dPr=4, dPru=-4, p=0, giving pixels (0,0) (1,0) (2,1) (3,1)
            // (4,2).
            if (dx >= dY) {
                dPr = dY << 1;
                dPru = dPr - (dx << 1);
                p = dPr - dx;
                while (dx >= 0) {
                    setPixel(Ax, Ay, colorId);
                    Ax += Xincr;
                    if (p > 0) Ay += Yincr;
                    if (p > 0) p += dPru;
                    else p += dPr;
                    dx--;
                }
            } else {
                dPr = dx << 1;
                dPru = dPr - (dY << 1);
                p = dPr - dY;

                while (dY >= 0) {
                    setPixel(Ax, Ay, colorId);
                    Ay += Yincr;
                    if (p > 0) Ax += Xincr;
                    if (p > 0) p += dPru;
                    else p += dPr;
                    dY--;
                }
            }
        }
    }

    /**
     * width is cut by one so that x + width is the last column drawn, and height becomes the
     * exclusive end row; fillRect(2,3,4,2) draws rows 3 and 4 across columns 2 to 5. Each row goes
     * through line, so the pen ends at the start of the last row.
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

    public boolean screenBlt(InputStream bitmap) {
        // TODO: screenBlt
        return false;
    }

    private void drawRow(FlashRAW16InputStream in, int x, int y, int cols) throws IOException {

    }

    public void bitBlt(Bitmap bitmap, int x, int y) {
    }

    /**
     * The mode stays set after the call.
     */
    public void bitBlt(Bitmap bitmap, int x, int y, int mode) {
        drawMode = mode;
        bitBlt(bitmap,x,y);
    }

    /**
     * Bytes per row round the width up to whole groups of eight pixels; width 10 and height 3 give
     * 2 columns and 3 * 2 + 5 = 11 bytes, with the 5 added beyond the pixel rows.
     */
    public Bitmap createBitmap(int x, int y, int width, int height) {
        int cols = width >> 3;
        if ((width & 7) != 0) cols++;
        return createBitmap(new byte[height * cols + 5], x, y, width, height);
    }

    /**
     * Shifts the source position by the current origin before reading, then wraps the buffer as
     * the bitmap.
     */
    public Bitmap createBitmap(byte[] buffer, int x, int y, int width, int height) {
        readBitmapBytes(buffer, x + myXAxis, y + myYAxis, width, height);
        return new Bitmap(buffer);
    }

    private void readBitmapBytes(byte[] buffer, int x, int y, int width, int height) {
//        TODO: Write readBitmapBytes()
    }

    public Color getPixel(int x,int y) {
        //TODO: Write getPixel()
    	return null;
    }

    /**
     * Uses the current draw colour object.
     */
    public void setPixel(int x, int y) {
        setPixel(x, y, getColor(myDrawColor));
    }

    public void setPixel(int x, int y, Color drawColor) {
        setPixel(x, y, getColor(drawColor));
    }

    /**
     * null restores the full-screen region. The new region's origin is set to the current origin
     * and its edges are cached; the previous region is returned, which is null on the call made by
     * the constructor.
     */
    public Region setClippingRegion(Region newClip) {
        if (newClip == null) newClip = myScreenRegion;
        Region old = myClippingRegion;
        myClippingRegion = newClip;
        newClip.setOrigin(myXAxis, myYAxis);
        myClipLeft = (byte) newClip.clipLeft();
        myClipRight = (byte) newClip.clipRight();
        myClipTop = (byte) newClip.clipTop();
        myClipBottom = (byte) newClip.clipBottom();
        return old;
    }

    /**
     * setASCII loads the glyph into the font and returns its advance width; a space is not blitted
     * but still advances the pen.
     */
    public void print(char c) {
        int x = myFont.setASCII(c);
        if (c != ' ') {
            bitBlt(myFont,myCurrentX, myCurrentY);
        }
        myCurrentX += x;
    }

    /**
     * After the text the pen moves to the start of the next line: x goes back to where it began
     * and y grows by the font height.
     */
    public void print(String printMe) {
        Font f = myFont;
        int x = myCurrentX;
        int y = myCurrentY;
        for(int i=0;i < printMe.length();i++) {
			print(printMe.charAt(i));
		}
        myCurrentY = y + f.getHeight();
        myCurrentX = x;
    }

    /**
     * Last wrap point, as a pen x and the index of the character after the break, used by the
     * byte-array print to return to the start of a word.
     */
    int markX;
    int markChar;

    /**
     * Wraps text to the clip region by handling each word twice. While printing is true, glyphs
     * are drawn; at a space, hyphen, CR or LF the position is marked and printing turns false, so
     * the next word is only measured. At the following break the loop jumps back to the mark and
     * draws that word. If measuring overflows clip.right, y moves down a line and the mark moves
     * to clip.left, so the word is drawn at the start of the next line.
     */
    public void print(byte[] print, int startChar, int len) {
		Region clip = myClippingRegion;
		Font f = myFont;
		if (f == null || clip == null) {
			return;
		}
		// len becomes the exclusive end index.
		len += startChar;
		int x = myCurrentX;
		markChar = markX = 0;
		boolean printing = true;
		byte c = 0;
		while (startChar <= len) {
			// If at the end of the text make sure the cursor gets printed
			if (startChar < len) {
				c = (byte) print[startChar++];
			} else {
				// A synthetic space past the end closes the last word's measuring pass, so the
				// jump back draws it; a second one, reached while drawing, pushes startChar past
				// len and ends the loop.
				c = (byte) ' ';
				startChar++;
			}
			int w = f.setASCII(c);
			// Overflowing the right edge, or a newline met while drawing, sends x back to the left
			// edge.
			if ((x + w) > clip.right || (c == '\n' && printing)) {
				x = clip.left;
				// The line moves down only while measuring or on a newline, so a word found too
				// wide is redrawn on the next line.
				if (!printing || c == '\n') {
					myCurrentY += f.getHeight();
					markX = clip.left;
					
				}
				// If new Line exceeds the Bottom then DONE!
				if (myCurrentY > clip.bottom) {
					break;
				}
			}
			// We add the codes prior to the font write
			if (c > ' ') {
				// Glyphs are blitted only in the drawing pass; the measuring pass still advances x
				// by the same width.
				if (printing) {
					bitBlt(f, x, myCurrentY);
				}
				x += w;
			} else if (x != clip.left ) {
				// Blanks, control codes and bytes from 0x80 up (negative as signed bytes) advance
				// x only away from the left edge, so a wrapped line does not begin with a gap.
				x += w;
			}

			// If we have white space or a hypen mark the
			// location WHERE POSSIBLE
			if ((c == ' ' || c == '-' || c == '\r' || c == '\n')) {
				if (printing) {
					markX = x;
					markChar = startChar;
				} else {
				    // Go back to the mark
					startChar = markChar;
					x = markX;
				}
				printing = !printing;
			}
		}
		// x is left where the text ended, while y already reflects every line moved down.
		myCurrentX = x;
    }
    
    public void print(String printMe,int firstCharacter,int cursorCharacter,boolean wrap,boolean write) {
        //TODO: Write print(printMe,firstCharacter,cursorCharacter,wrap,write)
        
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
    
    public abstract void stretchBlt(Bitmap bitmap, int x, int y, int width, int height) ;
}
