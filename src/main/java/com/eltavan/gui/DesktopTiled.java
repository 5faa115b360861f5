/*
 * Lays out applications as a grid of 32-pixel tiles filled column by column, and getSelection,
 * drawSelection and paintDesktop all rely on that same tile-to-index arithmetic. paintFrame draws
 * the title bar of an open application, and closeRegion tests for a press on the close box at its
 * right end.
 */
package com.eltavan.gui;

import com.eltavan.apt.PointerEvent;

public class DesktopTiled extends Desktop {
	
	private int myWidth, myHeight;

	/**
	 * Takes the height before the width, both in pixels.
	 */
	public DesktopTiled(int h, int w) {
		myWidth = w;
		myHeight = h;
	}
	
	protected int getSelection(GUI gui, PointerEvent e) {
		
		// With myHeight 96 (3 tiles per column), a press at (40, 70) gives row 2, column 1 and
		// index 3 * 1 + 2 = 5.
		int row  = e.getY() / 32;
		int col = e.getX() / 32;
		
		// tiles are laid out column by column
		int index = myHeight / 32 * col + row;
		
		if (gui.getComponentCount() > index)
			return index;
		return -1;
	}
	
	protected void paintDesktop(GUI gui) {
		
		int iconIndex = 0;
		GX g = gui.g;
		Component[] c = gui.getComponents();
		int componentCount = gui.getComponentCount();

		g.clearScreen();

		for (int x = 0 ; x < myWidth; x += 32) {
			for (int y = 0; y < myHeight; y += 32) {
				Application app = (Application) c[iconIndex];
				// The icon sits 8 pixels in from the left of its tile, and the name is centred
				// below it; a 20-pixel-wide name starts at x + 6.
				g.bitBlt(app.getIcon(), x + 8, y + 1, GX.SRCCOPY);
				String appName = app.getName();
				int w = g.textWidth(appName);
				
				g.setCurrentX(x + (32 - w) / 2);
				g.setCurrentY(y + 20);
				g.print(appName);
				
				// Stops once every component has a tile.
				if (++iconIndex == componentCount)
					return;
			}
		}
	}
	
	protected void paintFrame(String appName) {

		GX g = gui.g;
		int w1 = myWidth;
		int w2 = w1 - 8;
		
		g.clearScreen();
		g.setCurrentX(2);
		g.setCurrentY(2);
		g.drawRect(0, 0, w1, 8);
		// The 8x8 box at the right end of the bar, crossed by the two diagonals, is the area
		// closeRegion matches.
		g.drawRect(w2, 0, 8, 8);
		g.line(w2, 0, w1, 8);
		g.line(w2, 8, w1, 0);

		g.print(appName);
			
	}
	
	protected void drawSelection(GUI gui, int index, boolean undraw) {

		if (index >= 0) {
			int rowsPerhCol = (myHeight / 32);
			int y = 32 * (index % rowsPerhCol);
			// This inverts the getSelection mapping: index 5 with 3 rows per column gives y 64 and
			// x 32.
			int x = 32 * (index / rowsPerhCol);
			
			GX g = gui.g;
			if (undraw)
				g.setDrawMode(GX.SRCERASE);
			else
				g.setDrawMode(GX.SRCCOPY);
			g.drawRect(x, y, 32, 32);
		}
	}
	
	protected boolean closeRegion(PointerEvent e) {
		if (e.getX() > myWidth - 8 && e.getY() < 8 ) {
			return true;}
		return false;
	}
}
