/*
 * Stores objects in an array that doubles when full; pop takes back the newest object, so order is
 * last in, first out. On growth the pointer, wrapped to 0 by then, moves to the old size, the
 * first free slot.
 */
package com.eltavan.util;

public class Queue {
    Object[] myQ;
    int myPointer;
    int mySize;
    
    public Queue(int size) {
        myQ = new Object[size];
        mySize = 0;
    }
    
    public void addElement(Object o) {
        if (mySize == myQ.length) {
            Object[] newQ = new Object[mySize*2];
            System.arraycopy(myQ, 0, newQ, 0, mySize);
            myQ = newQ;            
            myPointer = mySize;
        }
        myQ[myPointer] = o;
        myPointer = (myPointer+1)%myQ.length;
        mySize++;
    }
    
    public Object pop() {
        if (mySize == 0) 
            return null;
        myPointer--;
        mySize--;
        if (myPointer < 0) {
            myPointer += myQ.length;
        }
        Object ret = myQ[myPointer];
        myQ[myPointer] = null;
        return ret;
    }

    public int size() {
        return mySize;
    }
    
        
}
