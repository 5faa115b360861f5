/*
 * A plain component whose only set-up is placing it at the given bounds.
 */
package com.eltavan.gui;

public class Canvas extends Component {
    public Canvas(int x, int y, int w, int h) {
        setBounds(x, y, w, h);
    }

}
