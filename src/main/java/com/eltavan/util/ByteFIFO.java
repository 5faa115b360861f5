/*
 * Buffers bytes in a fixed array between a read index and a write index that only move forward, so
 * data past the end is cut off, not wrapped. Room comes back only when reads catch up with writes,
 * which resets both indexes to zero.
 */
package com.eltavan.util;

public class ByteFIFO {
    byte[] fifo;
    int writePos;
    int readPos;
    int fifoSize;
    
    public ByteFIFO(int size) {
        fifo = new byte[size];
        writePos = 0;
        readPos = 0;
        fifoSize = size;
    }
    
    /**
     * Skips at most the unread count: 3 unread with len 5 skips 3 and empties the buffer.
     */
    public synchronized int skip(int len) {
        int bufLen = writePos -readPos;
        if (len > bufLen)
            len = bufLen;
        readPos += len;
        if (readPos == writePos) {
            writePos = readPos = 0;
        }
        return len;
    }
    
    public synchronized int readIntoArray(byte[] buf, int start, int len) {
        int bufLen = writePos - readPos;
        byte[] localFifo = fifo;
        if (len > bufLen)
            len = bufLen;
        if (len == 0)
            return 0;
        System.arraycopy(localFifo, readPos, buf, start, len);
        readPos += len;
        if (readPos == writePos) {
            writePos = readPos = 0;
        }
        return len;
    }
    public synchronized void writeFifo(byte[] writeMe, int start, int len) {
        // Room counts from writePos to the end, ignoring bytes already read, and anything beyond
        // it is dropped.
        int remainingAvailable = fifoSize - writePos;
        byte[] localFifo = fifo;
        if (remainingAvailable > 0) {
            if (len > remainingAvailable)
                len = remainingAvailable;
            System.arraycopy(writeMe, start, localFifo, writePos, len);
            writePos += len;
        }
    }
    
    public synchronized void writeFifo(byte b) {
        if (writePos < fifoSize) {
            fifo[writePos++] = b;
        }
    }
    
    public synchronized byte readFifo() {
        if (readPos < writePos) {
            byte ret = fifo[readPos++];
            if (readPos == writePos) {
                readPos = writePos = 0;
            }
            return ret;
        }
        // A stored 0xff byte also reads as -1, so size tells the two apart.
        return -1;
    }

    public byte peekFifo() {
        // When empty both indexes are zero, so this returns whatever byte sits at index 0.
        return fifo[readPos];
    }

    public int size() {
        return writePos - readPos;
    }
    public int available() {
        return fifoSize - writePos;
    }    
    public int maxSize() {
        return fifoSize;
    }
    
    public boolean isFull() {
        if (fifoSize == writePos) 
            return true;
        return false;
    }

    public boolean isEmpty() {
        // writePos is zero exactly when nothing is unread, because every read that drains the
        // buffer resets it.
        if (writePos == 0)
            return true;
        else
            return false;
    }
    
    public byte[] readAll() {
        int len = writePos - readPos;
        byte[] ret = new byte[len];
        System.arraycopy(fifo, readPos, ret, 0, len);
        writePos = readPos = 0;
        return ret;
    }
    
}
