/*
 * Base for components that show a list of string items. It keeps a selected index, a first visible
 * row and sizes computed from the system font. It starts hidden.
 */
package com.eltavan.gui;

import com.eltavan.gui.event.ActionListener;
import com.eltavan.util.StringList;

public class CollectionComponent extends ActionComponent {

    protected static final int FONT_MARGIN=2;

    protected StringList myItems;
    protected byte rowHeight=-1;
    protected byte collectionWidth;
    /**
     * -1 means nothing is selected, and getSelectedItemName then returns an empty string.
     */
    protected byte selectedIndex=-1;
    protected byte topMostIndex=0;
    protected Bitmap overLay;
    protected byte bannerHeight, bannerWidth;

    protected CollectionComponent(String menuLabel, StringList items, ActionListener listener) {
        super(menuLabel, listener);
        this.myItems=items;
        this.visible = false;
    }

    protected String getSelectedItemName() {
        if (null==myItems || selectedIndex==-1)
            return "";
        return myItems.item(selectedIndex);
    }
    
    public void initialiseDraw(GX g) {
        Font f = Font.fontSystem;
        // Widest item plus a margin on each side; stored as a byte, so the total must stay below
        // 128 to keep its value.
        collectionWidth = (byte)(f.getMaxTextWidth(myItems)+(FONT_MARGIN*2));
        rowHeight = (byte)(f.getHeight()+FONT_MARGIN);
    }

    public void setSelectedIndex(int index) {
    }
    public void setSelectedItem(Object item) {
    }
    
}
