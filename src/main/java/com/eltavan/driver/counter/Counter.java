package com.eltavan.driver.counter;

import com.eltavan.driver.display.Display;

public abstract class Counter {
	Object listener;
	
	protected abstract void countEvent();
	/**
	 * Formats the contents of the counting value for
	 * write to the listening object.
	 */
	public abstract long formatNumericDisplay();
	
	/**
	 * Advances the count before formatting, so the display shows the new value.
	 */
	public void count()
	{
		countEvent();
		
		// Update display with correct formatting
		if(listener instanceof Display)
			((Display)listener).display(formatNumericDisplay());
	}
	
	/**
	 * Replaces any earlier listener; only one is held.
	 */
	public void addListener(Object listener)
	{
		this.listener = listener;
	}
}
