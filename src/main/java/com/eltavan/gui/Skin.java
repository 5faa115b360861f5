/*
 * Maps integer bitmap identifiers to Bitmap objects through getBitmap.
 */
package com.eltavan.gui;

public interface Skin {
	public static final int BITMAP_WIDGET_ARROW_DOWN = 1;
	public static final int BITMAP_WIDGET_ARROW_UP = 2;
	
	public Bitmap getBitmap(int name);


}
