/*
 * Queues byte arrays in a Vector and hands their bytes back in order. readPos is the offset into
 * the head array and currentSize the unread total, and a head array is removed once read to its
 * end.
 */
package com.eltavan.util;

import java.util.Vector;

public class ByteArrayFIFO {
    Vector fifo = new Vector();
    int readPos;
    int currentSize;
    
    public void writeFifo(byte[] b) {
        currentSize += b.length;
        fifo.addElement(b);
    }
    
    /**
     * Copies from the head array only, never across arrays: a 5-byte head at readPos 2 with a
     * 10-byte target returns 3.
     */
    public int read(byte[] readMe) {
        byte[] b = (byte[])fifo.elementAt(0);
        int len = b.length-readPos;
        if (len > readMe.length) {
            len = readMe.length;
        }
        System.arraycopy(b, readPos, readMe, 0, len);
        readPos += len;
        currentSize -= len;
        if (readPos == b.length) {
            readPos = 0;
            fifo.removeElementAt(0);
        }
        return len;
    }
    
    public byte readFifo() {
        byte[] b = (byte[])fifo.elementAt(0);
        byte bRet = b[readPos];
        readPos++;
        currentSize--;
        if (readPos == b.length) {
            readPos = 0;
            fifo.removeElementAt(0);
        }
        return bRet;
    }

    public int size() {
        return currentSize;
    }
}
