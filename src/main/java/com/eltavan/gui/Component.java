/*
 * Base widget that keeps bounds, visibility and font, tests hits and overlaps, and offers empty
 * pointer, key and focus handlers for subclasses to override. markDirty and setVisible raise the
 * static GUI.dirty and GUI.force flags. Container.paint reads and resets the per-component dirty
 * and clear flags before calling paint. writeObject writes the state fields in a fixed order.
 */
package com.eltavan.gui;

import com.eltavan.apt.KeyEvent;
import com.eltavan.apt.KeyListener;
import com.eltavan.apt.PointerEvent;
import com.eltavan.apt.PointingDeviceListener;
import com.eltavan.io.ObjectOutputStream;
import com.eltavan.io.Serializable;

public class Component implements PointingDeviceListener, KeyListener,
        Serializable {

    public boolean visible = true;

    protected Font font;

    public int height = 64, width = 128, left, top;

    public boolean draw;

    /**
     * dirty asks the parent container to repaint this component; clear asks it to erase the
     * component's area before painting.
     */
    protected boolean dirty, clear;

    /**
     * Only a real change forces a repaint, so repeated calls with the same value do nothing.
     */
    public void setVisible(boolean newVisibility) {
        if (newVisibility != visible) {
            visible = newVisibility;
            GUI.force = true;
        }
    }

    protected void markDirty() {
        dirty = true;
        clear = true;
        GUI.dirty = true;
    }

    /**
     * Pass false when paint changes only part of the picture and the old pixels must stay, as
     * ComboBox does for its selection highlight.
     */
    protected void markDirty(boolean clearFirst) {
        dirty = true;
        clear = clearFirst;
        GUI.dirty = true;
    }

    public void showSelected(GX g) {

    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font newFont) {
        font = newFont;
    }

    public void setBounds(int newX, int newY, int newWidth, int newHeight) {
        left = newX;
        top = newY;
        width = newWidth;
        height = newHeight;
    }

    public void setLocation(int newX, int newY) {
        left = newX;
        top = newY;
    }

    public void setSize(int newWidth, int newHeight) {
        width = newWidth;
        height = newHeight;
    }

    public void setCursor(int x, int y, int height) {

    }

    public void paint(GX g, boolean forceRedraw) {

    }

    /**
     * Edges are inclusive on both sides, so a component at left 0 with width 128 accepts x = 128;
     * a hidden component never matches.
     */
    protected boolean isInRectangle(int x, int y) {
        if (!visible) {
            return false;
        }
        if ((left <= x) && (top <= y) && (left + width >= x)
                && (top + height >= y)) {
            return true;

        }

        return false;
    }

    public Component pick(int x, int y) {
        if (isInRectangle(x, y)) {

            return this;

        } else {

            return null;

        }
    }

    public void keyPressed(KeyEvent e) {

    }

    public void keyReleased(KeyEvent e) {

    }

    public void PointerButtonDown(PointerEvent e) {

    }

    public void PointerButtonUp(PointerEvent e) {

    }

    public void PointerClicked(PointerEvent e) {

    }

    public void PointerMoved(PointerEvent e) {

    }

    public void lostFocus() {

    }

    public void gotFocus() {

    }

    /**
     * Tests two one-dimensional spans for overlap; touching ends count, so x1 0, w1 10 and x2 10
     * return true.
     */
    private boolean crossSection(int x1, int w1, int x2, int w2) {
        if (x1 < x2) {
            if (x1 + w1 >= x2) {
                return true;
            } else {
                return false;
            }
        } else {
            if (x2 + w2 >= x1) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean intersect(int x, int y, int w, int h) {
        if (crossSection(x, w, left, width)
                && crossSection(y, h, top, height)) {
            return true;
        }
        return false;
    }

    /**
     * Fields go out in this order, so reading code has to take them back in the same order.
     */
    public void writeObject(ObjectOutputStream stream) {
        stream.write(visible);
        stream.write(font);
        stream.write(height);
        stream.write(width);
        stream.write(left);
        stream.write(top);
        stream.write(draw);
        stream.write(dirty);
        stream.write(clear);
    }

    public String getClassName() {
        return "com.eltavan.gui.Component";
    }

}
