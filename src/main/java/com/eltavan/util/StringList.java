/*
 * Reads items from a string laid out as separator, item, separator, item and so on, ending in a
 * doubled separator; the separator is the character at the start position. count fixes the size at
 * construction. Iterators keep currentPos on the separator before their next item and move it to
 * the following separator on each next or skipNext. Characters are compared by their low 8 bits,
 * and a string that fails the validity check or lacks the doubled separator has size zero.
 */
package com.eltavan.util;

import java.util.Iterator;

public class StringList {
    private String myString;
    private int myStartPos;
    private int mySize;
    private byte mySeparator;
    
    public StringList(String formattedString) {
        myString = formattedString;
        mySeparator = (byte) formattedString.charAt(0);
        myStartPos = 0;
        mySize = count();
    }

    /**
     * Decodes the bytes with the platform default charset first.
     */
    public StringList(byte[] formattedData, int startPos) {
        this(new String(formattedData), startPos);
    }

    public StringList(String formattedData, int startPos) {
        myString = formattedData;
        mySeparator = (byte) formattedData.charAt(startPos);
        myStartPos = startPos;
        mySize = count();
    }

    private boolean isAValidStringList() {
        int len = 0;
        byte lastChar = 0;
        if (myString != null) {
            len = myString.length();
            lastChar = (byte)myString.charAt(len-1);
        }
        
        // invalid if the string is missing or empty, the start position is out of range
        // or the string does not end with the separator
        if (myString == null ||len <=0 || myStartPos < 0 || myStartPos >=len || mySeparator != lastChar) {
            return false;
        }
        
        return true;
    }
        
    /**
     * Rescans from the start on each call, so item k costs k skips; throws outside 0..size()-1.
     */
    public String item(int index) {
        if (index < 0 || index >= mySize) {
            throw new IndexOutOfBoundsException();
        }
        ListIterator it = (ListIterator) getIterator();
        int i = 0;
        while (it.hasNext()) {
            if (index == i++) 
                return (String)it.next();
            else
                it.skipNext();
        }
        return null;
    }

    /**
     * Counts items until a separator is directly followed by another: ',a,b,,' from start 0 gives
     * 2.
     */
    private int count() {
        String data = myString;
        byte sep = mySeparator;
        int pos = myStartPos+1;
        int size = 0;
        
        // If the string is not valid, return 0 items
        if (!isAValidStringList()) return 0;

        // A string ending in a single separator makes charAt read past the end; the exception is
        // caught and the count becomes 0.
        try {
            if (data != null) {
                int len = data.length();
                while ((pos) < (len)) {
                    if (sep == (byte) data.charAt(pos++)) {
                        size++;
                        if (sep == (byte) data.charAt(pos)) {
                            return size;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public int size() {
        return mySize;
    }
    
    /**
     * Does no validity check itself; next then returns null for an invalid string.
     */
    public Iterator getIterator() {
        return new ListIterator(myStartPos);
    }
    
    /**
     * Skips startIndex items so the first next returns that one; an index outside the list leaves
     * the iterator at its end.
     */
    public Iterator getIterator(int startIndex) {
        ListIterator it = new ListIterator(myStartPos);
        if (!isAValidStringList()) return null;
        int i = 0;
        while (it.hasNext() && startIndex != i++) {
            it.skipNext();
        }
        return it;
    }

    
    class ListIterator implements Iterator {
        int currentPos;
        int currentIndex;
        
        ListIterator(int startPos) {
            currentPos = startPos;
        }
        
        public boolean hasNext() {
            if (currentIndex < mySize)
                return true;
            else 
                return false;
        }

        /**
         * Moves to the following separator without building the substring; does nothing on an
         * invalid string.
         */
        public void skipNext() {
            byte sep = mySeparator;
            int pos = currentPos;
            String data = myString;
            
            try {
                if (isAValidStringList()) {
                    int len = data.length();
                    do {
                        pos++;
                    } while (sep != (byte) data.charAt(pos));
                    currentPos = pos;
                    currentIndex++;
                }
            } catch (Exception e) {
            }
        }
        
        /**
         * Returns the text between the current separator and the next, e.g. 'b' from ',a,b,,'
         * after one skip, or null once size items are consumed.
         */
        public Object next() {
            String ret = null;
            byte sep = mySeparator;
            int pos = currentPos;
            int mark = pos+1;

            // If the string is not valid or no items remain, return null
            if (!isAValidStringList() || currentIndex >= mySize) return ret;
        
            try {
                    String data = myString;
                    do {
                        pos++;
                    } while (sep != (byte) data.charAt(pos));
                    currentPos = pos;
                    ret = data.substring(mark, pos);
                    currentIndex++;
                } catch (Exception e) {
                    ret = null;
                }
            return ret;
        }
        
        public void remove() {
            
        }
        
    }
}
