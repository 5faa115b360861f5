/*
 * Lays the desktop out as 32 by 32 cells filled column by column, two rows per column, with a
 * close region in the top-right corner.
 */
package com.eltavan.gui;

import com.eltavan.apt.PointerEvent;

public class Desktop128x64 extends Desktop {

    /**
     * The cell index is 2 * column + row, so x 40, y 35 gives column 1, row 1 and index 3; an
     * index with no application gives -1.
     */
    protected int getSelection(GUI gui, PointerEvent e) {
        int row = e.getY() / 32;
        int col = e.getX() / 32;
        int index = 2 * col + row;

        if (gui.getComponentCount() > index) {
            return index;
        } else {
            return -1;
        }

    }

    protected void paintDesktop(GUI gui) {
        int iconIndex = 0;

        GX g = gui.g;
        Component[] c = gui.getComponents();
        int componentCount = gui.getComponentCount();

        g.clearScreen();
        g.setDrawColor(Color.BLACK);
        g.setDrawMode(16);
        g.setOrigin(0, 0);

        // Column-major order matches getSelection. The icon sits 8 pixels in and the name is
        // centred under it at y + 20, so a 20-pixel name starts 6 pixels in.
        for (int x = 0; x < g.width(); x += 32) {
            for (int y = 0; y < g.height(); y += 32) {
                Application app = (Application) c[iconIndex];

                g.bitBlt(app.getIcon(), x + 8, y + 1);

                String appName = app.getName();
                int w = g.textWidth(appName);

                g.setCurrentX(x + ((32 - w) / 2));
                g.setCurrentY(y + 20);

                g.print(appName);

                if (++iconIndex == componentCount) {
                    return;
                }

            }
        }

    }

    protected void drawSelection(GUI gui, int index, boolean undraw) {
        if (index >= 0) {
            int y = 0;

            // Odd indexes are in the bottom row; index 3 becomes y 32 and then x 32 * (2 / 2) =
            // 32.
            if ((index & 1) == 1) {
                y = 32;

                --index;
            }

            GX g = gui.g;

            int x = 32 * (index / 2);

            if (undraw) {
                g.setDrawMode(4);
            } else {
                g.setDrawMode(2);
            }

            g.drawRect(x, y, 32, 32);
        }

    }

    protected boolean closeRegion(PointerEvent e) {
        // Only x from 121 up with y from 0 to 7 counts as close.
        if (e.getX() > 120) {
            if (e.getY() < 8) {
                return true;
            }
        }
        return false;
    }
}
