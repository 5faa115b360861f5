/*
 * Shows a scrollable list of strings, with scroll arrows in a 10-pixel column on the right, and
 * reports a newly picked item to its action listener. Clicks either move myTopMostIndex by one or
 * select the row under the pointer. Painting fixes fontHeight and rows, which the click handling
 * then uses. Redraw happens only on a forced paint, so every state change calls markDirty(true).
 */
package com.eltavan.gui;

import com.eltavan.apt.PointerEvent;
import com.eltavan.gui.event.ActionEvent;
import com.eltavan.gui.event.ActionListener;
import com.eltavan.util.StringList;

import java.util.Iterator;

public class ListBox extends ActionComponent {
	
	private static final int FONT_MARGIN = 2;
	
	StringList myItems;
	int myTopMostIndex =  0;
	boolean drawList;
	boolean undrawList;
	boolean listShowing;	
	int currentSelection;
	int fontHeight;
	int rows;
	
	public ListBox (String comboLabel, StringList list, ActionListener listener) {
		super(comboLabel, listener);
		myItems = list;
	}

	public void setList(StringList list) {
		myItems = list;
		myTopMostIndex = 0;
		markDirty(true);
	}
	
	public void setSelectedIndex(int index) {
		currentSelection = index;
	}

	public int getSelectedIndex() {
		return currentSelection;
	}

	public void PointerClicked(PointerEvent e) {
		
		// the rightmost 10 pixels hold the scroll buttons
		if (e.getX() > width - 10) {
			
			// The lower half scrolls down, but only while items remain below the last visible row;
			// the upper half scrolls up until the top of the list.
			if (e.getY() > height / 2) {
				if (myTopMostIndex + rows < myItems.size()) {
					myTopMostIndex++;
					markDirty(true);
				}
			}
			else {
				if (myTopMostIndex > 0) {
					myTopMostIndex--;
					markDirty(true);
				}
			}
		}
		else {
			// With fontHeight 10 and myTopMostIndex 3, a click at y 25 picks row (25 - 2) / 10 =
			// 2, which is item 5. A click on the current row or past the end does nothing.
			int newSelection = myTopMostIndex + (e.getY() - 2) / fontHeight;
			if ((newSelection != currentSelection) && (newSelection < myItems.size())) {
				// Clears the active application's selected component before this one takes the
				// selection and notifies its listener with the item's text.
				GUI.theGUI.getActiveApplication().setSelected(null);
				currentSelection = newSelection;
				markDirty(true);
				if (actionListener != null)
					actionListener.actionPerformed(new ActionEvent(this, myItems.item(newSelection)));

			}
		}
	}
	
	public void lostFocus() {
		undrawList = true;
		listShowing = false;
		markDirty();
	}

	private void drawButton(GX g) {
		int h = height;
		
		// The scroll column starts 10 pixels in from the right edge, matching the area
		// PointerClicked treats as buttons.
		int x = width - 10;
		int w = width;
		
		g.setDrawColor(Color.WHITE);
		g.setDrawMode(GX.SRCCOPY);
		g.setDrawColor(Color.BLACK);
		g.line(x, 0, x, h - 1);
		g.setDrawMode(GX.SRCPAINT);
		g.moveTo(x, h - 2);
		g.lineTo(w - 2, h - 2);
		g.lineTo(w - 2, 2);
		g.bitBlt(new Bitmap(StandardSkin.RES_BITMAP_WIDGET_ARROW_UP), x+2, 3);
		g.bitBlt(new Bitmap(StandardSkin.RES_BITMAP_WIDGET_ARROW_DOWN), x+2, h-8);
	}

	private String getSelectedItemName() {
		return myItems.item(currentSelection);
	}

	public void paint(GX g, boolean forceRedraw) {
		int h = g.getFont().getHeight();
		fontHeight = h;
		
		// Snaps the height to whole text rows plus a 2-pixel margin. With a 10-pixel font, a
		// height of 47 becomes 42, and repaints keep it at 42.
		height = h * (height / h) + 2;

		if (forceRedraw) {
			g.setDrawMode(GX.SRCPAINT);
			g.drawRect(0, 0, width, height);
			
			rows = height / h;
			
			int topMostIndex = myTopMostIndex;
			
			g.setDrawMode(GX.SRCPAINT);
			g.setFont(Font.fontSystem);
			if (myItems != null && myItems.size() > 0) {
				Iterator it = myItems.getIterator(topMostIndex);
				for (int i = 0; i < rows && it.hasNext(); i++) {
					String s = (String) it.next();
					g.setCurrentX(2);
					g.setCurrentY(h * i + 1);
					if (s != null && s != "")
						g.print(s);
					else
						g.print("");
					if (i + myTopMostIndex == currentSelection) {
						g.setDrawMode(GX.SRCINVERT);
						// Inverts the chosen row, but stops short of the scroll column.
						g.fillRect(1, h * i + 1, width - 10, fontHeight);
						g.setDrawMode(GX.SRCPAINT);
					}
				}

			}
			drawButton(g);
		}

	}

}
