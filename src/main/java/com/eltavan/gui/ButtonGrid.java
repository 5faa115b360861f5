/*
 * A grid of single-character buttons, with the characters taken from buttonMask in row-major
 * order. A press picks the cell under the pointer and a click sends that cell's character as the
 * action command. Without a forced redraw, paint redraws only the selected cell.
 */
package com.eltavan.gui;

import com.eltavan.apt.PointerEvent;
import com.eltavan.gui.event.ActionListener;

public class ButtonGrid extends ActionComponent {
    private boolean buttonDown;
    private int buttonSelectedIndex;
    private String buttonMask;
    private int gridCols;


    public ButtonGrid(String initbuttonMask, int rows, Font f, ActionListener listener) {
        super(null, listener);
        setFont(f);
        // The rows argument is stored as the column count, and the row count is derived as mask
        // length divided by it.
        this.gridCols = rows;
        this.buttonMask=initbuttonMask;
    }

    public ButtonGrid() {
        
    }
    private int pickButton(PointerEvent e) {
        int gridRows = buttonMask.length() / gridCols; 

        // Cell sizes use integer division, so leftover pixels at the edge fall into the last
        // column or row through Math.min. With 12 chars and 3 columns there are 4 rows; at width
        // 60 and height 40, pointer (45, 25) gives column 2, row 2, index 8.
        int col = Math.min(e.getX() /(width / gridCols), gridCols - 1);
        int row = Math.min(e.getY() /(height / gridRows), gridRows - 1);
        
        return row * gridCols + col;
    }

    public void PointerButtonDown(PointerEvent e) {
        buttonSelectedIndex=pickButton(e);
        buttonDown = true;
        markDirty(false);
    }

    public void PointerButtonUp(PointerEvent e) {
        buttonDown = false;
        markDirty(false);
    }

    public void PointerClicked(PointerEvent e) {
        if (null!=actionListener)
            actionListener.actionPerformed(getActionEvent(buttonMask.charAt(buttonSelectedIndex)));
    }

    public void lostFocus() {
        if (buttonDown) {
            buttonDown = false;
            markDirty();
        }
    }

    private void paintButton(GX g, int x, int y, int width, int height, char c, boolean selected) {
        g.setDrawMode(2);
        g.setDrawColor(Color.WHITE);
        // Clears the inner rectangle in white first, so the previous raised or sunken edge is
        // erased.
        g.drawRect(x+1, y+1, width-2, height-2);
        g.setDrawColor(Color.BLACK);
        g.setDrawMode(16);
        g.drawRect(x, y, width, height);
        
        if (selected) {
            g.moveTo(x + 2, y + 1);
            g.lineTo(x + width-2, y + 1);
            g.lineTo(x + width-2, y + height-2);
        } else {
            g.moveTo(x + 2, y + height-2);
            g.lineTo(x + width-2, y + height-2);
            g.lineTo(x + width-2, y + 2);
        }
        
        // The character starts at the cell's horizontal centre and is not shifted back by its
        // width.
        g.moveTo(x + (width >> 1), y + 2 + ((height - g.textHeight())>>1));
        g.print(c);
    }
    
    public void paint(GX g, boolean forceRedraw) {
        int gridRows = buttonMask.length() / gridCols;
        
        int dx = width / gridCols;
        int dy = height / gridRows;
        
        for (int i=0; i<buttonMask.length(); i++) {
            // Without a forced redraw only the last pressed cell is repainted, which covers both
            // press and release.
            if (forceRedraw || buttonSelectedIndex == i) {
                boolean selected = buttonDown && buttonSelectedIndex == i;
                paintButton(g, dx*(i%gridCols), dy*(i/gridCols), dx-1, dy-1, buttonMask.charAt(i), selected);
            }
        }
    }


    
}
