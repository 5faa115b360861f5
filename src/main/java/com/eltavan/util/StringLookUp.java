/*
 * Reads char codes from a row-major table in a string: row 2, col 1 with 3 columns reads index 7.
 */
package com.eltavan.util;

public class StringLookUp {
    String myLookup;
    int myCols;
    
    public StringLookUp(String lookup, int cols) {
        myLookup = lookup;
        myCols = cols;
    }
    
    public int lookup(int row, int col) {
        return (int)myLookup.charAt(row*myCols+col);
    }

}
