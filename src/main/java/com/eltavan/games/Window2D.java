/*
 * A rectangular game area with a screen origin, a size in cells and a pixel scale. It creates
 * Coord objects that carry this geometry, so each position wraps and maps to the screen the same
 * way the window does.
 */
package com.eltavan.games;

public class Window2D {

    protected int windowLeft;
    protected int windowTop;
    protected int windowWidth;
    protected int windowHeight;
    protected int windowScale;

    public Window2D(int left, int top, int width, int height, int scale) {
        this.windowLeft  = left;
        this.windowTop   = top;
        this.windowWidth = width;
        this.windowHeight= height;
        this.windowScale = scale;
    }

    public int getHeight() {
        return windowHeight;
    }
    public int getWidth() {
        return windowWidth;
    }
    
    /**
     * The new Coord gets this window's origin, scale and size, so its wrapping and screen mapping
     * match the window.
     */
    public Coord createCoord() {
        return new Coord(windowLeft, windowTop, windowScale, windowWidth, windowHeight);
    }

    /**
     * The position goes through Coord.setCoord, so it is wrapped by one width or height; x -1
     * becomes width-1.
     */
    public Coord createCoord(int x, int y) {
        Coord c = new Coord(windowLeft, windowTop, windowScale, windowWidth, windowHeight);
        c.setCoord(x, y);
        return c;
    }

    /**
     * Shifts by max only once, so callers must pass values from -max to 2*max-1 to land in range.
     */
    protected int wrap(int x, int max) {
        if (x < 0) {
            return x + max;
        } else if (x >= max) {
            return x - max;
        } else {
            return x;
        }
    }

    protected int wrapX(int x) {
        int max = windowWidth;
        if (x < 0) {
            return x + max;
        } else if (x >= max) {
            return x - max;
        } else {
            return x;
        }
    }

    protected int wrapY(int x) {
        int max = windowHeight;
        if (x < 0) {
            return x + max;
        } else if (x >= max) {
            return x - max;
        } else {
            return x;
        }
    }
    
}
