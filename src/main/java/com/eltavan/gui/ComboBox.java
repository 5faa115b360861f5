package com.eltavan.gui;

import com.eltavan.apt.PointerEvent;
import com.eltavan.gui.event.ActionEvent;
import com.eltavan.gui.event.ActionListener;
import com.eltavan.util.StringList;

import java.util.Iterator;

public class ComboBox extends ActionComponent {

    private static final int FONT_MARGIN = 2;

    Bitmap overLay;

    StringList myItems;

    byte mySelectedIndex = 0;

    byte myTopMostIndex = 0;

    boolean buttonDown, drawList, undrawList, listShowing,
            redrawSelection;

    int borderHeight = -1, currentSelection, newSelection;

    public ComboBox(String comboLabel, StringList items,
                    ActionListener listener) {
        super(comboLabel, listener);
        myItems = items;
    }

    public void initialiseDraw(GX g) {
        borderHeight = g.getFont().getHeight() + FONT_MARGIN;
        height = borderHeight;
    }

    public void removeAllItems() {

    }

    public void setSelectedIndex(int index) {

    }

    public void setSelectedItem(Object item) {

    }

    public void PointerButtonDown(PointerEvent e) {
        if (listShowing) {
            mySelectedIndex = (byte) currentSelection;
            undrawList = true;
            listShowing = false;
            markDirty();
        } else if (e.getY() < height && e.getX() > width - height) {
            buttonDown = true;
            drawList = true;
            markDirty();
        }
    }

    public void PointerMoved(PointerEvent e) {
        if (listShowing) {
            newSelection = (e.getY() - borderHeight)
                    / (borderHeight - FONT_MARGIN);

            if (newSelection != currentSelection) {
                redrawSelection = true;
                markDirty(false);

            }
        }
    }

    public void PointerButtonUp(PointerEvent e) {
        if (buttonDown) {
            buttonDown = false;
            markDirty(false);

        }
    }

    public void PointerClicked(PointerEvent e) {
        if (actionListener != null) {
            actionListener.actionPerformed(new ActionEvent(this,
                    myItems.item(mySelectedIndex)));
        }
    }

    public void lostFocus()    // remove topmost if we lost focus
    {
        undrawList = listShowing;
        listShowing = false;
        markDirty();
    }

    private void drawButton(GX g, boolean buttonDown) {
        int h = borderHeight;

        int x = width - h, w = width;

        g.setDrawColor(Color.WHITE);
        g.setDrawMode(2);

        g.fillRect(x + 1, 1, borderHeight - FONT_MARGIN, borderHeight
                - FONT_MARGIN);

        g.setDrawColor(Color.BLACK);
        g.line(x, 0, x, h - 1);

        Bitmap arrow = new Bitmap("\u0004\b\u0004\u0003\u7cfe\u1038");

        g.setDrawMode(16);

        if (buttonDown) {
            g.moveTo(x, 1);
            g.lineTo(w - 2, 1);
            g.lineTo(w - 2, h - 2);

            g.bitBlt(arrow, x + 2, 4);

        } else {

            g.moveTo(x, h - 2);
            g.lineTo(w - 2, h - 2);
            g.lineTo(w - 2, 2);

            g.bitBlt(arrow, x + 2, 3);

        }

    }

    private void drawList(GX g) {

        int boxHeight = 3 * (borderHeight - FONT_MARGIN) + 1;
        int h = borderHeight;

        GUI.theGUI.getActiveApplication().setTopmost(this);

        overLay = g.createBitmap(0, h, width, boxHeight);

        g.setDrawMode(2);
        g.setDrawColor(Color.WHITE);

        g.fillRect(0, h, width, boxHeight);

        g.setDrawColor(Color.BLACK);
        g.drawRect(0, h, width, boxHeight);
        g.setDrawMode(16);

        Iterator it = myItems.getIterator(myTopMostIndex);

        for (int i = 0; i < 3; i++) {
            if (it.hasNext()) {
                g.setCurrentX(2);
                g.setCurrentY(h + (borderHeight - FONT_MARGIN) * i + 1);
                g.print((String) it.next());
            }
        }

        height += boxHeight;

        newSelection = -1;
        currentSelection = mySelectedIndex;
        drawSelection(g);

        listShowing = true;
    }

    private void drawSelection(GX g) {
        int fontHeight = borderHeight - FONT_MARGIN;

        int previousRow = currentSelection, currentRow = newSelection;

        if (newSelection != -1) {
            currentSelection = newSelection;
        }

        g.setDrawMode(8);
        g.setDrawColor(Color.BLACK);

        if (previousRow != -1) {
            g.fillRect(1, 1 + borderHeight + previousRow * fontHeight,
                    width - 2, fontHeight - 1);
        }

        if (currentRow != -1) {
            g.fillRect(1, 1 + borderHeight + currentRow * fontHeight,
                    width - 2, fontHeight - 1);
        }
    }

    private String getSelectedItemName() {
        if (mySelectedIndex == -1) {
            return "";
        } else {
            return myItems.item(mySelectedIndex);
        }
    }

    public void paint(GX g, boolean forceRedraw) {

        if (borderHeight == -1) {
            initialiseDraw(g);
        }

        g.setDrawMode(16);

        // redraw box when a full redraw is requested

        if (forceRedraw) {
            g.drawRect(0, 0, width, height);

            if (currentSelection != -1) {
                g.moveTo(FONT_MARGIN, 1);
                g.print(getSelectedItemName());
            }
            drawButton(g, buttonDown);
        }

        if (redrawSelection) {
            drawSelection(g);
            redrawSelection = false;
        }

        if (drawList) {
            drawList(g);
            drawList = false;
        }

        if (undrawList) {

            GUI.theGUI.getActiveApplication().setTopmost(null);
            height = borderHeight;
            g.setDrawMode(2);
            g.setDrawColor(Color.WHITE);
            g.fillRect(0, height, width, 3 * borderHeight);
            g.setDrawColor(Color.BLACK);
            g.drawRect(0, 0, width, height);
            g.bitBlt(overLay, 0, height, 16);
            undrawList = false;
        }
    }
}
