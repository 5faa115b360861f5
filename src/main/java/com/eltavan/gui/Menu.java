/*
 * Runs a pull-down menu in steps across paint calls. A click sets drawList, and the next paint
 * saves the screen below the banner into overLay, draws the items and registers the menu as
 * topmost. Pointer moves over the open list pick a row, and the highlight moves by inverting rows.
 * A second click fires the action for the highlighted item, shrinks the menu back to its banner
 * and sets undrawList, so the next paint restores overLay. The static selectedMenu marks the
 * banner under the pointer; moving onto another menu closes the previous one's list.
 */
package com.eltavan.gui;

import com.eltavan.apt.PointerEvent;
import com.eltavan.gui.event.ActionEvent;
import com.eltavan.gui.event.ActionListener;
import com.eltavan.util.StringList;

import java.util.Iterator;

/**
 * Implements a pull-down menu.
 */

public class Menu extends CollectionComponent {

	static Menu selectedMenu;

	boolean drawList;
	boolean undrawList;
	boolean listShowing;
	boolean redrawSelection;

	int newSelection;

	public Menu (String menuLabel, StringList items, ActionListener listener) {
		super(menuLabel, items, listener);
		visible = false;
	}

	public static void releaseState() {
		selectedMenu = null;
	}

	public void setVisible(boolean newVisibility) {
		if (newVisibility != visible) {
			visible = newVisibility;
			markDirty(true);
		}
	}

	/**
	 * force a re-calculation of the visible constraints 
	 * because the contents may have changed
	 */
	public void setList(StringList list) {
		// Resetting rowHeight makes the next paint call initialiseDraw again.
		rowHeight = -1;
		myItems = list; 
	}
	
	public void PointerClicked(PointerEvent e) {
		if (listShowing) {
			// The action fires only if a row is highlighted and the click falls below the banner;
			// either way the list closes.
			if (actionListener != null 
					&& selectedIndex != -1
					&& e.getY() > bannerHeight) {
				actionListener.actionPerformed(new ActionEvent(this, getSelectedItemName()));
			}
			unshowList();
		}
		else {
			listShowing = true;
			drawList = true;
			markDirty(false);
		}
	}

	protected void unshowList() {
		if (listShowing) { // only do the following if the list was showing
			GUI.theGUI.getActiveApplication().setTopmost(null);
			undrawList = true;
			listShowing = false;
			height = bannerHeight;
			width = bannerWidth;
		}
		// Marks the menu dirty even when no list was showing, so the banner repaints.
		markDirty();
	}

	public void PointerMoved(PointerEvent e) {
		if (!listShowing) {
			if ( selectedMenu != this) {
				if (selectedMenu != null)
					selectedMenu.unshowList();
				selectedMenu = this;
				markDirty();
			}
		}
		else {
			// Row is measured below the banner. With rowHeight 10, y 20 gives row 20 / 8 = 2.
			// Outside the list, newSelection keeps its last value.
			int y = e.getY() - bannerHeight;
			if (y > 0 && y < height - bannerHeight - 2) 
				newSelection = (int) (y / (rowHeight - 2 )); 
			
			if (newSelection >=0 && newSelection != selectedIndex) {
				redrawSelection = true;
				markDirty(false);
			}
		}
	}

	public void lostFocus() {
		unshowList();
	}
	
	private void drawList(GX g) {
		// The box holds one row of rowHeight - 2 per item plus a border pixel: 5 items with
		// rowHeight 10 give 41.
		int boxHeight =  (int) (myItems.size() * (rowHeight - 2) + 1);
		int h = height;
		int w = collectionWidth;
		int i = 0;
		// Keeps the banner size so unshowList and undrawing can return to it after the menu grows
		// to cover the list.
		bannerHeight = (byte) height;
		bannerWidth = (byte) width;
		GUI.theGUI.getActiveApplication().setTopmost(Menu.this);
		width = collectionWidth;
		// save what lies under the list so it can be restored when the list closes
		overLay = g.createBitmap(0, h, w, boxHeight);
		g.setFont(Font.fontSystem);
		g.setDrawMode(GX.SRCCOPY);
	    g.setDrawColor(Color.WHITE);
	    g.fillRect(0, h, w, boxHeight);   
	    g.setDrawColor(Color.BLACK);
	    g.drawRect(0, h, w, boxHeight);
	    g.setDrawMode(GX.SRCPAINT);
		Iterator it = myItems.getIterator();
	    while (it.hasNext()){
			g.setCurrentX(2);
			g.setCurrentY(h + (rowHeight - 2 ) * i + 1);
			String s = (String) it.next();
			if (s != null && s != "")
				g.print(s);
			else
				g.print("??");
			
			i++;
		}
		height += boxHeight;
		width = collectionWidth;
		// Starts with no row highlighted, so drawSelection here inverts nothing.
		newSelection = -1;
		selectedIndex = -1;
		drawSelection(g);
		listShowing = true;
		drawList = false;
	}
	
	private void drawSelection(GX g) {
		
		int fontHeight = rowHeight - 2 ;
		int previousRow = selectedIndex;
		int currentRow = newSelection;
		
		// Both rows are captured before selectedIndex changes, so the old row is inverted back and
		// the new one highlighted.
		if (newSelection != -1)
			selectedIndex = (byte) newSelection;
		
		// inverting twice restores the previous row
		g.setDrawMode(GX.SRCINVERT);
		g.setDrawColor(Color.BLACK);
		if (previousRow != -1)
			g.fillRect(1, 9 + previousRow * fontHeight, width - 2 , fontHeight -1);
		if (currentRow != -1)
			g.fillRect(1,9 + currentRow * fontHeight , width - 2, fontHeight -1);
		
		redrawSelection = false;
	}
	
	public void paint(GX g, boolean forceRedraw) {

		if (rowHeight == -1)
			initialiseDraw(g);
		
		if (!listShowing) {
			g.setDrawMode(GX.SRCPAINT);
			g.moveTo(1,0);
			g.setDrawColor(Color.BLACK);
			if ( selectedMenu != this) {
				// A menu other than selectedMenu gets a filled banner, with its label printed in
				// invert mode.
				g.fillRect(0,0,width,height - 1);
				g.setDrawMode(GX.SRCINVERT);
			}
			g.print(actionCommand);
		}

		if (redrawSelection)
			drawSelection(g);

		if (drawList) 
			drawList(g);
		
		if (undrawList) {
			
			g.setDrawMode(GX.SRCCOPY);
			g.setDrawColor(Color.WHITE);
			if (overLay != null) {
				// Whites out the list area, then ORs the saved background back over it before
				// dropping the bitmap and the topmost claim.
				g.fillRect(0,bannerHeight,overLay.getWidth(), overLay.getHeight());
				g.setDrawColor(Color.BLACK);
				g.bitBlt(overLay, 0, bannerHeight,GX.SRCPAINT);
			}
			undrawList = false;
			overLay = null;
			GUI.theGUI.getActiveApplication().setTopmost(null);
			System.gc();
		}
	}
}
