/*
 * Groups child components in a growable array, routes pointer and key input to one of them, and
 * paints them with the drawing origin moved to each child. pick chooses the target: a topmost
 * component set by setTopmost is tried first, then children from the last added back to the first.
 * Pointer events are shifted into child coordinates and restored afterwards. Key events go to the
 * selected component, with extra characters supplied by its font. paint redraws only dirty
 * children unless forced, or only the topmost one while it is set.
 */
package com.eltavan.gui;

import com.eltavan.apt.KeyEvent;
import com.eltavan.apt.PointerEvent;

public class Container extends Component {

    /**
     * Only the first myComponentCount slots are in use.
     */
    protected Component[] myComponents;

    private Component mySelectedComponent;

    private Component myTopmostComponent;

    protected int myComponentCount;

    protected int scrollTop = 1, scrollLeft;

    public Container(int maxComponentsHint) {
        myComponents = new Component[maxComponentsHint];
    }

    public Container() {
        myComponents = new Component[4];
    }

    public Component[] getComponents() {
        return myComponents;
    }

    public int getComponentCount() {
        return myComponentCount;
    }

    /**
     * Selecting a component clears any topmost one, so pick and paint return to normal.
     */
    public void setSelected(Component c) {
        myTopmostComponent = null;
        mySelectedComponent = c;
    }

    /**
     * A topmost component is also selected, so it receives key input, and paint draws only it.
     */
    public void setTopmost(Component c) {
        myTopmostComponent = c;
        mySelectedComponent = c;
    }

    public Component getSelected() {
        return mySelectedComponent;
    }

    public Component pick(int x, int y) {

        Component c;

        boolean scanMenusOnly = false;

        // A topmost Menu is not returned directly; instead the scan below accepts only Menu
        // children. Any other topmost component wins when the point is inside it and otherwise
        // falls through to the scan.
        if ((c = myTopmostComponent) != null)
            if (c instanceof Menu)
                scanMenusOnly = true;
            else if (c.isInRectangle(x, y))
                return c;

        // Scanning from the end makes later-added children win where bounds overlap.
        for (int i = myComponentCount; --i >= 0;) {
            c = myComponents[i];

            if (c.isInRectangle(x, y))
                if (!scanMenusOnly || (c instanceof Menu))
                    return c;

        }

        return null;
    }

    public void keyPressed(KeyEvent e) {
        if (mySelectedComponent != null) {
            // a component without a font of its own has no extra chars
            Font f = mySelectedComponent.font;

            // A prefix character defined by the font is delivered as its own keyPressed before the
            // real key, on the same event object.
            int prefix = (f == null) ? -1 : f.prefixChar((byte) e.character);

            if (prefix != -1) // have extra prefix char
            {
                char bakChar = e.character;
                e.character = (char) prefix;

                mySelectedComponent.keyPressed(e);
                e.character = bakChar; // restore
            }

            mySelectedComponent.keyPressed(e);

            // The postfix is looked up from the character after the component handled it, and the
            // event is left holding the postfix character.
            int postfix = (f == null) ? -1 : f.postfixChar((byte) e.character);

            if (postfix != -1) {
                // have extra postfix char
                e.character = (char) postfix;

                mySelectedComponent.keyPressed(e);
            }

        }
    }

    public void keyReleased(KeyEvent e) {
        if (mySelectedComponent != null) {
            mySelectedComponent.keyReleased(e);
        }
    }

    public void PointerMoved(PointerEvent e) {
        Component c = pick(e.getX(), e.getY());

        if (c != null) {
            c.PointerMoved(e.shiftCoords(c.left, c.top));
            e.restoreCoords();
        }

    }

    public void PointerButtonDown(PointerEvent e) {

        Component current = pick(e.getX(), e.getY());

        // Pressing elsewhere or on empty space takes focus from the old component; a press on
        // nothing leaves no selection.
        if ((mySelectedComponent != null) && (current != mySelectedComponent)) {
            mySelectedComponent.lostFocus();
        }

        mySelectedComponent = current;

        if (mySelectedComponent != null) {
            mySelectedComponent.PointerButtonDown(e.shiftCoords(
                    mySelectedComponent.left, mySelectedComponent.top));
            e.restoreCoords();
        }

    }

    public void PointerButtonUp(PointerEvent e) {
        Component c = pick(e.getX(), e.getY());

        if (c != null) {
            c.PointerButtonUp(e.shiftCoords(c.left, c.top));
            e.restoreCoords();

        }

    }

    public void PointerClicked(PointerEvent e) {
        Component c = pick(e.getX(), e.getY());

        if (c != null) {
            // Unlike the other pointer events, clicks also include the scroll offsets in the
            // shift.
            c.PointerClicked(e.shiftCoords(c.left + scrollLeft, c.top
                    + scrollTop));

            e.restoreCoords();

        }
    }

    /**
     * Scroll offsets count only inside a ScrollPane and the container's own position only inside
     * an Application; the origin is shifted back after the child draws.
     */
    public void showSelected(GX g) {

        if (mySelectedComponent != null) {
            int dx = mySelectedComponent.left;
            int dy = mySelectedComponent.top;

            if (this instanceof ScrollPane) {
                dx += scrollLeft;
                dy += scrollTop;
            }

            if (this instanceof Application) {
                dx += left;
                dy += top;
            }

            g.shiftOrigin(dx, dy);

            mySelectedComponent.showSelected(g);

            g.shiftOrigin(-dx, -dy);

        }
    }

    public void paint(GX g, boolean forceRedraw) {
        Component c;

        boolean cleared = false;

        Font defaultFont = g.getFont();

        if (myTopmostComponent == null) {
            for (int i = 0; i < myComponentCount; i++) {
                c = myComponents[i];

                // Nested containers are always called and decide for themselves what to redraw;
                // their offset ignores this container's scroll.
                if (c instanceof Container) {
                    g.shiftOrigin(c.left, c.top);

                    c.paint(g, forceRedraw);

                    g.shiftOrigin(-c.left, -c.top);

                } else {
                    boolean dirty = c.dirty;

                    // The flag is cleared before painting, so a markDirty made during paint keeps
                    // the child dirty for the next pass.
                    c.dirty = false;

                    g.shiftOrigin(c.left + scrollLeft, c.top + scrollTop);

                    if ((c.visible) && ((forceRedraw) || (dirty))) {
                        // A forced redraw always clears the area; otherwise the child's clear flag
                        // decides. The child receives cleared as its forceRedraw, so after
                        // markDirty(false) it redraws only its changes.
                        cleared = ((forceRedraw) || (c.clear));

                        if (cleared) {
                            g.clearRegion(c.width, c.height);
                        }

                        // Mode, colour and font are reset for each child so one child's drawing
                        // state does not carry into the next.
                        g.setDrawMode(16);

                        g.setDrawColor(Color.BLACK);

                        Font f = c.getFont();

                        if (f == null) {
                            g.setFont(defaultFont);
                        } else {
                            g.setFont(f);
                        }

                        c.paint(g, cleared);
                    }

                    g.shiftOrigin(-(c.left + scrollLeft), -(c.top + scrollTop));

                }

            }
        } else {
            // While a component is topmost, only it is painted and never forced, so the others
            // keep their pixels.
            c = myTopmostComponent;
            g.shiftOrigin(c.left + scrollLeft, c.top + scrollTop);
            c.paint(g, false);
            g.shiftOrigin(-(c.left + scrollLeft), -(c.top + scrollTop));

        }
        g.setFont(defaultFont);

    }

    private void computeDirtyRectangles(int index, int x, int y, int width,
                                        int height) {

        Component c;

        while (index < myComponentCount - 1) {
            c = myComponents[index];
            if (!c.dirty) {
                if (c.intersect(x, y, width, height)) {
                    c.dirty = true;
                }
            }

            index++;
        }

    }

    public Component add(Component addMe) {

        // A full array grows by four slots, so with the default capacity of 4 the fifth add makes
        // it 8; old slots are cleared as they are copied.
        if (myComponentCount == myComponents.length) {
            Component[] copyMe = myComponents;
            Component[] copy = new Component[copyMe.length + 4];
            for (int i = 0; i < myComponentCount; i++) {
                copy[i] = copyMe[i];
                copyMe[i] = null;
            }
            copyMe = null;

            myComponents = copy;
        }

        myComponents[myComponentCount++] = addMe;

        // Only this container is marked dirty here; GUI.dirty is not raised.
        dirty = true;

        return addMe;

    }

    public void remove(Component removeMe) {

        boolean found = false;

        // After the first match, each later child shifts one slot left and the last used slot is
        // nulled; removing B from A, B, C leaves A, C and count 2. An absent component changes
        // nothing.
        for (int i = 0; i < myComponentCount; i++) {
            if ((found) || (myComponents[i] == removeMe)) {
                if (i + 1 < myComponentCount) {
                    myComponents[i] = myComponents[i + 1];
                } else {
                    myComponents[i] = null;

                }
                found = true;
            }
        }

        if (found) {
            myComponentCount--;
        }

    }

    public void removeAll() {
        for (int i = 0; i < myComponentCount; i++) {
            myComponents[i] = null;

        }

        // The array keeps its capacity; only the references are dropped before the collection
        // request.
        System.gc();

        myComponentCount = 0;
    }

}
