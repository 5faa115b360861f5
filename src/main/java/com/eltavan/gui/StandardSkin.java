package com.eltavan.gui;

public class StandardSkin {
	
	public static final String RES_BITMAP_WIDGET_ARROW_DOWN = "";
	public static final String RES_BITMAP_WIDGET_ARROW_UP = "";
	public static final String RES_BITMAP_WIDGET_SLIMARROW_UP = "";
	public static final String RES_BITMAP_WIDGET_SLIMARROW_DOWN = "";
	public static final String RES_BITMAP_WIDGET_SLIDER_KNOB = "";
	
}
