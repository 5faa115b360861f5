package com.eltavan.gui;

public class StandardSkin {
	
	public static final String RES_BITMAP_WIDGET_ARROW_DOWN = "\u0000\u0008\u0004\u0003";
	public static final String RES_BITMAP_WIDGET_ARROW_UP = "\u0000\u0008\u0004\u0003";
	public static final String RES_BITMAP_WIDGET_SLIMARROW_UP = "\u0000\u0005\u0003\u0003";
	public static final String RES_BITMAP_WIDGET_SLIMARROW_DOWN = "\u0000\u0005\u0003\u0003";
	public static final String RES_BITMAP_WIDGET_SLIDER_KNOB = "\u0000\u0005\u0008\u0003";
	
}
