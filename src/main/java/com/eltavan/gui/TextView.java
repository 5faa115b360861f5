/*
 * Read-only view that prints a byte array one character at a time, starting a new row at each
 * newline. A click is reported to its ActionListener as the clicked row number.
 */
package com.eltavan.gui;

import com.eltavan.apt.PointerEvent;
import com.eltavan.gui.event.ActionEvent;
import com.eltavan.gui.event.ActionListener;

public class TextView extends ActionComponent {
	private static final int TEXT_BOX_MARGIN = 2;
	private int currentX;
	private int currentY;
	private byte[] myTextData;
	
	int myRowHeight;
	
	public TextView(ActionListener actionListener) {
		super("textview", actionListener);
	} 
	
	public void setText(byte[] textData) {
		myTextData = textData;
		markDirty();
	}
	
	public void PointerClicked(PointerEvent e) {
		if (actionListener != null) {
			// The row is y divided by the height paint last recorded: height 10 and y 25 give "2";
			// before any paint the height is 0.
			actionListener.actionPerformed(new ActionEvent(this, String.valueOf(e.getY() / myRowHeight)));
		}
	}
	
	public void paint(GX g, boolean forceRedraw) {
		g.drawRect(0, 0, width, height);
		myRowHeight = g.getFont().textHeight();
		
		if (myTextData != null) {
			byte[] textData = myTextData;
			int y = TEXT_BOX_MARGIN;
			int len = myTextData.length;
			g.moveTo(TEXT_BOX_MARGIN, y);
			char c;
			
			for(int i = 0; i < len; i++) {
				c = (char)textData[i];
				
				switch (c) {
					case '\n':
						y += myRowHeight;
						g.setCurrentY(y);
						// drop through...
					case '\r':
						g.setCurrentX(TEXT_BOX_MARGIN);
						break;
					default:
						g.print(c);
						break;
				}
			}
		}
	}
}
