/*
 * Accepts named properties but stores none: getProperty always returns null and getPropertyInt
 * always returns -1.
 */
package com.eltavan.util;

public class PropertyBag {
    
    public void addProperty(String name, String value) {
        
    }

    public void addProperty(String name, int value) {
        
    }

    public void addProperty(String name, int[] value) {
        
    }
    
    public String getProperty(String name) {
        return null;
    }
    
    public int getPropertyInt(String name) {
        return -1;
    }
    
}
