/*
 * Carries a name that toString returns, so the item prints as that name.
 */
package com.eltavan.gui;

public class CollectionItem {
    private String myName;
    
    public String toString() {
        return myName;
    }
}
