/*
 * Arrow direction codes, 0 to 3 plus 4 for none, and pointer handlers that only print the event
 * kind to standard output.
 */
package com.eltavan.games.io;

import com.eltavan.apt.PointerEvent;

public class FourWayKeyPad {
    public static final byte ARROW_UP         = 0;
    public static final byte ARROW_DOWN       = 1;
    public static final byte ARROW_LEFT       = 2;
    public static final byte ARROW_RIGHT      = 3;
    public static final byte ARROW_NONE       = 4;

    public void PointerButtonDown(PointerEvent e) {
        System.out.println("ButtonDown");
    }

    public void PointerButtonUp(PointerEvent e) {
        System.out.println("ButtonUp");
    }

    public void PointerClicked(PointerEvent e) {
        System.out.println("Clicked");
    }
}
