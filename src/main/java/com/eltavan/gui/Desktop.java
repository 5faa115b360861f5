/*
 * Abstract launcher screen that is itself an Application and treats the GUI's components as the
 * applications it launches. It remembers which icon the pointer is over, and on a click it hands
 * focus and the screen to that application. A click in the close region of another application
 * brings the desktop back. Subclasses supply the layout through getSelection, paintDesktop,
 * drawSelection and closeRegion.
 */
package com.eltavan.gui;

import com.eltavan.apt.PeripheralFactory;
import com.eltavan.apt.PointerEvent;
import com.eltavan.util.PropertyBag;

public abstract class Desktop extends Application {

    /**
     * Index of the icon under the pointer, or -1 for none; a click opens an application only while
     * it is not -1.
     */
    int selectedIndex = -1;

    GUI gui;

    public void setGUIOwner(GUI owner) {
        gui = owner;
    }

    protected abstract boolean closeRegion(PointerEvent e);

    protected abstract void paintDesktop(GUI gui);

    protected abstract int getSelection(GUI gui, PointerEvent e);

    protected abstract void drawSelection(GUI gui, int index, boolean undraw);

    /**
     * Opens component 0 with the GUI's peripheral factory and property bag, paints it in full,
     * then clears the hover index.
     */
    public Application loadApplication() {
        // paint first application
        selectedIndex = 0;

        Application currentApp = (Application) gui.getComponents()[selectedIndex];

        currentApp.gotFocus(gui.getPeripheralFactory(), gui.getPropertyBag());

        currentApp.paint(gui.g, true);

        selectedIndex = -1;

        return currentApp;
    }

    /**
     * Returns the application that is current after the click: the chosen one, the desktop after a
     * close, or currentApp unchanged when it handles the click itself.
     */
    public Application PointerButtonClickedAgent(Application currentApp,
                                                 PointerEvent e) {
        if (currentApp == this) {
            if (selectedIndex != -1) // selected Application

            {

                currentApp = (Application) gui.getComponents()[selectedIndex];

                gui.g.clearScreen();

                currentApp.gotFocus(gui.getPeripheralFactory(), gui
                        .getPropertyBag());

                currentApp.paint(gui.g, true);

                selectedIndex = -1;
            }
        } else if (closeRegion(e))   // close Application

        {
            currentApp.lostFocus(gui.getPropertyBag());

            paintDesktop(gui);

            currentApp = this;
        } else {
            currentApp.PointerClicked(e);
        }

        return currentApp;

    }

    /**
     * Undraws the old highlight before drawing the new one, so drawSelection must accept -1 for
     * either.
     */
    public void PointerMoved(PointerEvent e) {

        int locationIndex = getSelection(gui, e);

        if (locationIndex != selectedIndex) {
            drawSelection(gui, selectedIndex, true); // remove

            drawSelection(gui, locationIndex, false); // add

            selectedIndex = locationIndex;

        }

    }

    public String getName() {
        return "Desktop";
    }

    public void gotFocus(PeripheralFactory factory, PropertyBag bag) {

    }

    public void lostFocus(PropertyBag bag) {

    }

}
