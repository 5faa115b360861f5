/*
 * An 8 by 8 box with a label to its right. Each click toggles the check, repaints and notifies a
 * listener.
 */
package com.eltavan.gui;

import com.eltavan.apt.PointerEvent;
import com.eltavan.gui.event.ActionEvent;
import com.eltavan.gui.event.ActionListener;

public class CheckBox extends ActionComponent {
    private String actionCommand;
    private boolean checked;
    private String label;
    /**
     * PointerClicked notifies this field rather than the inherited one; only the four-argument
     * constructor sets it.
     */
    ActionListener actionListener;
    
    public CheckBox(String checkLabel) {
        this.label=checkLabel;
        width = 8;
        height = 8;
    }

    public CheckBox(String checkLabel, int x, int y, ActionListener listener) {
        super(checkLabel, listener);
        this.label=checkLabel;
        setBounds(x, y, 8, 8);
        actionListener=listener;
    }

    public boolean getState() {
        return checked;
    }

    /**
     * Repaints only on an actual change, and unlike a click it sends no event.
     */
    public void setState(boolean state) {
        if (state != checked) {
            this.checked=state;
            markDirty();
        }
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String checkLabel) {
        this.label = checkLabel;
        markDirty();
    }

    public void PointerClicked(PointerEvent e) {
        checked = !checked;
        markDirty();
        // The command is the inherited one set through super, which is the label for the
        // four-argument constructor.
        if (null!=actionListener)    
            actionListener.actionPerformed(new ActionEvent(this, getActionCommand()));
    }

    public void paint(GX g, boolean forceRedraw) {
        g.drawRect(0, 0, 8, 8);
        if (checked) {
            g.line(0, 0, 7,7);
            g.line(0, 7, 7, 0);
        }
        g.moveTo(10, 0);
        g.print(label);
    }
      
    
}
