/*
 * Base for full-screen applications. It draws a title bar across the top 8 rows and shows its Menu
 * children while the pointer is near the top edge. While the menus show, it saves the 2 pixel rows
 * under the bar and restores them afterwards. PointerMoved calls showBanner, which flips
 * menusShowing and sets myTitleChanged. The next paint acts on that flag and then clears it.
 */
package com.eltavan.gui;

import com.eltavan.apt.PeripheralFactory;
import com.eltavan.apt.PointerEvent;
import com.eltavan.util.PropertyBag;

abstract public class Application extends Container {
    private boolean menusShowing;
    private boolean drawMenus;
    private boolean myTitleChanged = true;
    /**
     * Static, so one saved strip is shared by all Application instances.
     */
    private static Bitmap menuOverlay;
    private String myTitle;

    public Bitmap getIcon() {
        return new Bitmap("icon");
    }
    
    public abstract String getName();
    
    public void setTitle(String title) {
        myTitle = title;
    }
    
    public abstract void gotFocus(PeripheralFactory peripheralFactory, PropertyBag settings);
    public abstract void lostFocus(PropertyBag settings);

    public void start(PeripheralFactory peripheralFactory) throws Exception {
        
    }
    
    public void stop() throws Exception {
    }
    
    private void setMenuVisible(boolean visibility) {
        try {
            // Scans children by index up to myComponentCount; any exception ends the scan
            // silently.
            for (int i=0; i<myComponentCount; i++) {
                Component c = myComponents[i];
                if ((null!=c) && c instanceof Menu) {
                    c.setVisible(visibility);
                }
            }
        } catch (Exception e) {} 
    }
    
    private void showBanner(PointerEvent e) {
        // The top 10 pixel rows count as the menu zone.
        boolean menuVisible = e.getY() < 10;
        Component selected = getSelected();
        // Entering the zone takes focus from a non-menu selection so the menus can open.
        if (menuVisible && null!=selected && !(selected instanceof Menu)) {
            selected.lostFocus();
            setSelected(null);
        }
        // Menus toggle only when nothing is selected, so a selected Menu keeps the menus showing.
        if (null == getSelected() && menuVisible != menusShowing) {
            myTitleChanged = true;
            menusShowing = menuVisible;
            setMenuVisible(menusShowing);
        }
    }
    
    public void PointerMoved(PointerEvent e) {
        super.PointerMoved(e);
        showBanner(e);
    }
    
    private void paintFrame(GX g) {
        g.setDrawMode(2);
        g.setDrawColor(Color.BLACK);
        g.fillRect(0, 0, 120, 8);
        // The right-hand 8 by 8 box with an X drawn through it.
        g.drawRect(120, 0, 8, 8);
        g.line(120, 0, 127, 7);
        g.line(120, 7, 127, 0);
        g.setCurrentX(1);
        g.setCurrentY(1);
        g.setDrawMode(8);
        if (!menusShowing) {
            // Falls back to getName when no title has been set.
            if (null != myTitle) {
                g.print(myTitle);
            } else {
                g.print(getName());
            }
        }
    }

    public void paint(GX g, boolean forceRedraw) {
        g.setOrigin(0, 0);
        if (myTitleChanged && menusShowing) {
            // Captures rows 8 and 9 before the menus draw over them; the block after super.paint
            // restores them once the menus are hidden.
            menuOverlay = g.createBitmap(0, 8, 128, 2);
            System.gc();
        }
        // Desktop128x64 skips the background clear and the title bar.
        if (!(this instanceof Desktop128x64)) {
            if (forceRedraw) {
                g.setDrawMode(2);
                g.setDrawColor(Color.WHITE);
                g.fillRect(0, 8, 128, 56);
            }

            if (forceRedraw || myTitleChanged) {
                paintFrame(g);
                g.setDrawMode(16);
            }
        }
        super.paint(g, forceRedraw);
        if (myTitleChanged && !menusShowing && null != menuOverlay) {
            g.setDrawMode(2);
            g.setDrawColor(Color.WHITE);
            g.fillRect(0, 8, 128, 2);
            g.setDrawColor(Color.BLACK);
            g.bitBlt(menuOverlay, 0, 8);
            menuOverlay = null;
            System.gc();
        }
        // Cleared last so that both the capture and the restore above see the same flag value
        // within one paint.
        myTitleChanged = false;
    }
    
}
