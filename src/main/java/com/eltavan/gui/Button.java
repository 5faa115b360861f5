/*
 * A push button that records press state from pointer down and up. It repaints with a sunken or
 * raised edge, and on a click it sends its action event to the listener.
 */
package com.eltavan.gui;

import com.eltavan.apt.PointerEvent;
import com.eltavan.gui.event.ActionListener;

public class Button extends ActionComponent {
    private boolean buttonDown;
    private String label;
    
    public Button(String buttonLabel, int x, int y, int w, int h, Font f, ActionListener listener) {
        // The label also becomes the action command.
        super(buttonLabel, listener);
        this.label=buttonLabel;
        setBounds(x, y, w, h);
        setFont(f);
    }

    public Button(String buttonLabel, Font f, ActionListener listener) {
        super(buttonLabel, listener);
        this.label=buttonLabel;
        setFont(f);
    }

    public Button(String buttonLabel, ActionListener listener) {
        super(buttonLabel, listener);
        this.label=buttonLabel;
    }

    /**
     * Sets no command or listener, so a click sends nothing until addActionListener is called.
     */
    public Button(String buttonLabel) {
        this.label = buttonLabel;
    }

    public Button() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String buttonLabel) {
        this.label = buttonLabel;
        markDirty();
    }


    public void PointerButtonDown(PointerEvent e) {
        buttonDown = true;
        markDirty();
    }

    public void PointerButtonUp(PointerEvent e) {
        buttonDown = false;
        markDirty();
    }

    public void PointerClicked(PointerEvent e) {
        if (null!=actionListener)
            actionListener.actionPerformed(getActionEvent());
    }

    /**
     * Clears a press that is still held when focus moves away, so the button is not left drawn
     * sunken.
     */
    public void lostFocus() {
        if (buttonDown) {
            buttonDown = false;
            markDirty();
        }
    }

    public void paint(GX g, boolean forceRedraw) {
        
        g.setDrawMode(16);

        g.drawRect(0, 0, width, height);
        // Pressed draws the inner line along the top and right; released draws it along the bottom
        // and right.
        if (buttonDown) {
            g.moveTo(2, 1);
            g.lineTo(width-2, 1);
            g.lineTo(width-2, height-2);
        } else {
            g.moveTo(2, height-2);
            g.lineTo(width-2, height-2);
            g.lineTo(width-2, 2);
        }
        
        // Centres the label: width 40 and text width 20 give x 10; height 12 and text height 6
        // give y (4+6)>>1 = 5.
        g.moveTo((width - g.textWidth(label))>>1, (4 + (height - g.textHeight()))>>1);

        g.print(label);
    }

}
