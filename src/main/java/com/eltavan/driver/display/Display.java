/*
 * Base for displays that take text as bytes or chars plus a length; the long and String overloads
 * turn their argument into bytes and pass its length to the abstract display.
 */
package com.eltavan.driver.display;

public abstract class Display {
	
	public static final byte DISPLAY_JUSTIFY_RIGHT_DEFAULT = 0;
	public static final byte DISPLAY_JUSTIFY_LEFT = 1;
	public static final byte DISPLAY_JUSTIFY_SCROLLING = 4;
	
	/**
	 * Starts at 0, the right-justified value, until setJustification changes it.
	 */
	protected byte justification;
	
	
	public abstract void display(byte[] byteVal, char[] charVal, int len);
	
	
	/**
	 * Sets how the displayable value is displayed on the output medium
	 */
	public void setJustification(byte align)
	{
		justification = align;
	}
	
	public void display(long displayMe)
	{
		String s = String.valueOf(displayMe);
		
		display(s.getBytes(), null, s.length());
	}
	
	
	public void display(String string)
	{
		display(string.getBytes(), null, string.length());
	}
	
}
