package com.eltavan.gui;

/**
 * Used to describe the region of the screen which may be painted or clicked.
 * The region is described by 4 co-ordinates, shifted by an origin offset.
 *
 */

public class Region {
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int xOffset;
	public int yOffset;

	public Region(int leftbound, int topbound, int width, int height) {
		left = leftbound;
		top = topbound;
		right = left + width;
		bottom = top + height;
	}
	
	public void setOrigin(int x, int y) {
		xOffset = x;
		yOffset = y;
	}
	public boolean isInRegion(int xAbs, int yAbs) {
		if (xAbs >= left + xOffset && xAbs < right + xOffset) {
			if (yAbs >= top + yOffset && yAbs < bottom + yOffset) {
				return true;
			}
		}
		return false;
	}
	
	public int clipLeft() {
		return left + xOffset;
	}

	public int clipRight() {
		return (right + xOffset);
	}

	public int clipTop() {
		return top + yOffset;
	}

	public int clipBottom() {
		return (bottom + yOffset);
	}
}
