/*
 * Holds a cell position in a grid that is width by height cells. Moves wrap across the edges, and
 * the cell maps to screen pixels through an origin and a scale. Window2D.createCoord fills in the
 * geometry. The no-argument constructor leaves width and height at 0.
 */
package com.eltavan.games;

public class Coord {
    int leftScreen;
    int topScreen;
    int scale = 1;
       
    public int x;
    public int y;

    int width;
    int height;

    public Coord() {
    }

    public Coord(int winScale, int winWidth, int winHeight) {
        this.scale  = winScale;
        this.height = winHeight;
        this.width  = winWidth;
    }

    public Coord(int left, int top, int winScale, int winWidth, int winHeight) {
        this.leftScreen = left;
        this.topScreen  = top;
        this.scale  = winScale;
        this.height = winHeight;
        this.width  = winWidth;
    }

    public int getScreenX() {
        // Screen pixel equals the origin plus the cell index times the scale; for example, left
        // 10, scale 4 and x 3 give 22.
        return leftScreen + scale*x;
    }

    public int getScreenY() {
        return topScreen  + scale*y;
    }

    /**
     * True when both x and y match; the geometry is not compared.
     */
    public boolean collision(Coord coord) {
        if ((coord.x == x) && (coord.y == y)) {
            return true;
        } else {
            return false;
        }
    }

    public void setCoord(int coordX, int coordY) {
        x = wrapX(coordX);
        y = wrapY(coordY);
    }

    private int tstBit(int test, int bit) {
      if ((test & (1<<bit)) == 0) return 0;
      else                        return 1;
    }

    public Coord setRandomCoord() {
        // Takes the low 15 bits of the clock in milliseconds, so calls within the same millisecond
        // give the same cell.
        int rnd = ((int)System.currentTimeMillis()) & 0x7FFF;
        // Builds a value from 0 to 15 from interleaved bits (7, 5, 3, 1 for x and 6, 4, 2, 0 for
        // y), then reduces it modulo the size; a size of 0 throws ArithmeticException.
        x = (tstBit(rnd, 7) + 2*tstBit(rnd, 5) + 4*tstBit(rnd, 3) + 8*tstBit(rnd, 1)) % width;
        y = (tstBit(rnd, 6) + 2*tstBit(rnd, 4) + 4*tstBit(rnd, 2) + 8*tstBit(rnd, 0)) % height;
        return this;
    }

    public boolean match(int matchX,  int matchY) {
        if ((x == matchX) && (y == matchY)) {
            return true;
        } else {
            return false;
        }
    }

    public void incX() {
        x = wrapX(x+1);
    }

    public void incY() {
        y = wrapY(y+1);
    }

    public void decX() {
        x = wrapX(x-1);
    }

    public void decY() {
        y = wrapY(y-1);
    }

    public void setDeltaCoord(int dx, int dy) {
        x = wrapX(x + dx);
        y = wrapY(y + dy);
    }

    /**
     * Adds or subtracts the width only once, so input must lie within one width of the range; with
     * width 10, -1 becomes 9 and 10 becomes 0.
     */
    private int wrapX(int x) {
        int max = width;
        if (x < 0) {
            return x + max;
        } else if (x >= max) {
            return x - max;
        } else {
            return x;
        }
    }

    protected int wrapY(int x) {
        int max = height;
        if (x < 0) {
            return x + max;
        } else if (x >= max) {
            return x - max;
        } else {
            return x;
        }
    }

    /**
     * Packs y into the high byte and x into the low byte, so x 5 and y 3 give 773; setXY masks
     * each back to 8 bits, so only values from 0 to 255 round-trip.
     */
    public int getXY() {
        return (y<<8) + x;
    }

    public void setXY(int yx) {
        this.x = yx&0xff;
        this.y = (yx>>8)&0xff;
    }
}
