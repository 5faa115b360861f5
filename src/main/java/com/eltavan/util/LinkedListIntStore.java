/*
 * Keeps a doubly linked list of 16-bit values in a ByteDataStore as four-byte records: previous
 * link, high byte, low byte, next link. A location points just past its record, so record n fills
 * bytes 4n-4 to 4n-1 and has location 4n, while a link stores n in one byte. A previous link of
 * 255 marks the head and a next link of 0 the tail; remove zeroes a record's links, and insert
 * takes a zero byte as a free record. After the constructor rebuilds or formats the list, a cursor
 * moves with next, previous and setCurrentIndex, and insert and remove act at it.
 */
package com.eltavan.util;

import com.eltavan.io.ByteDataStore;

public class LinkedListIntStore {
    /**
     * Offsets back from a location into its record: location 8 has PREV at 4, MSB at 5, LSB at 6
     * and NEXT at 7.
     */
    private static final int PREV                   = -4;
    private static final int MSB                    = -3;
    private static final int LSB                    = -2;
    private static final int NEXT                   = -1;
    ByteDataStore store;
        int currentLocation;
        int currentIndex;
        int listSize;
        int firstLocation;
        int lastLocation;
        int maxSize;        
    
    public LinkedListIntStore(ByteDataStore dataStore) {
        this(dataStore, dataStore.size());
    }
    public LinkedListIntStore(ByteDataStore dataStore, int max) {
        boolean format = false;
        int size = 1;
        int maxLocation = max;

        maxSize = (maxLocation)>>2;
        store = dataStore;
        // Searches for the 255 head marker; the result plus 4 is taken as the head's location.
        firstLocation = dataStore.indexOf(0, (byte)255, 4);
        // Exactly one head marker is accepted; none or several force a reformat.
        if (firstLocation != -1 && countOf(255) == 1) {
            firstLocation+= 4;
            currentLocation = firstLocation;
            int nextLocation = getNext(firstLocation);
            while (nextLocation != 0) {
                // Each link must fall below max and its target must link back; anything else
                // counts as a broken chain.
                if (nextLocation < max && size <= max && getPrevious(nextLocation) == currentLocation) {
                    size++;
                } else {
                    format = true;
                    break;
                }
                currentLocation = nextLocation;
                nextLocation = getNext(currentLocation);
            }
            lastLocation = currentLocation;
        } else {
            format = true;
        }
        // Zeroes every byte below max and prints the offset of each one it changes, so all records
        // become free.
        if (format) {
            System.out.print("Formatting DataStore !\r\n");
            for (int i = 0; i < max; i++) {
                if (dataStore.peekByte(i) != 0) {
                    dataStore.pokeByte(i, (byte)0);
                    System.out.print(i);
                    System.out.print("\r\n");
                }
            }
            listSize =  0;
            currentIndex = -1;
        } else {
            listSize =  size;
            currentIndex = 0;            
            currentLocation = firstLocation;
        }
    }
    
    /**
     * Reads the first byte of each record, its previous link, across all maxSize records.
     */
    private int countOf(int number) {
        ByteDataStore localStore = store;
        int count = 0;
        for (int i = maxSize-1; i >= 0; i--) {
            if (localStore.peekByte(i << 2) == number) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * Wraps from tail to head; with fewer than two records the cursor stays where it is.
     */
    public int next() {
        if (listSize > 1) {
            int nextLocation = store.peekByte(currentLocation + NEXT);
            if (nextLocation == 0) {
                currentLocation = firstLocation;
                currentIndex = 0;
            } else {
                currentLocation = (nextLocation)<<2;
                currentIndex++;
            }
        }
        return getCurrentValue();
    }
    
    /**
     * A previous link of 255 marks the head, so the cursor wraps to the tail at index listSize-1.
     */
    public int previous() {
        if (listSize > 1) {
            int previous = store.peekByte(currentLocation + PREV);
            if (previous == 255) {
                currentLocation = lastLocation;
                currentIndex = listSize-1;
            } else {
                currentLocation = (previous)<<2;
                currentIndex--;
            }
        }
        return getCurrentValue();
    }
    
    /**
     * High byte times 256 plus low byte: 0x01 and 0x2C give 300.
     */
    public int getCurrentValue() {
        return (store.peekByte(currentLocation + MSB) << 8) + store.peekByte(currentLocation + LSB);
    }
    
    /**
     * Follows next links from the head; an index outside 0..listSize-1 leaves the cursor
     * unchanged.
     */
    public void setCurrentIndex(int index) {
        if (index < listSize) {
            ByteDataStore localStore = store;
            int nextLocation = firstLocation;
            for (int i = 0; i < listSize; i++) {
                if (i == index) {
                    currentLocation = nextLocation;
                    currentIndex = index;
                    return;
                } else {
                    nextLocation = localStore.peekByte(nextLocation + NEXT) << 2;
                }
            }
        }
    }
    
    public int getCurrentIndex() {
        return currentIndex;
    }
    
    /**
     * Joins the neighbours to each other, then zeroes the record's links so insert can reuse it.
     * The cursor lands on the successor at the same index, or on the predecessor when the tail is
     * removed.
     */
    public void remove() {
        if (listSize == 0) return;
        int next = store.peekByte(currentLocation + NEXT);
        int prev = store.peekByte(currentLocation + PREV);
        if (prev != 255) {
            store.pokeByte(((prev)<<2) + NEXT, (byte)next);
        }
        if (next != 0) {
            store.pokeByte(((next)<<2) + PREV, (byte)prev);
        }
        setPointers(0, 0);
        if (currentLocation == lastLocation) { // last record
            currentLocation = (prev)<<2;
            lastLocation = currentLocation;
            currentIndex--;
        } else {
            if (currentLocation == firstLocation) {
                firstLocation = (next)<<2;
            }
            currentLocation = (next)<<2;
        }
        listSize--;
    }
    
    private void setPointers(int prev, int next) {
        store.pokeByte(currentLocation + PREV, (byte)prev);
        store.pokeByte(currentLocation + NEXT, (byte)next);
    }

    private void setInt(int val) {
        store.pokeByte(currentLocation + MSB, (byte)(val>>8 & 0xff));
        store.pokeByte(currentLocation + LSB, (byte)(val & 0xff));
    }
    
    /**
     * Adds val after the current record and makes it current, so repeated inserts append in order;
     * nothing happens once maxSize records are in use.
     */
    public void insert(int val) {
        if (listSize < maxSize) {
            if (listSize == 0) {
                // The first record always takes location 4, the first slot, marked as both head
                // and tail.
                currentLocation = 4;
                lastLocation = 4;
                firstLocation = 4;
                currentIndex = 0;
                setPointers(255, 0);
                listSize++;
            } else {
                // Takes the first zero byte found as a free record and converts its offset to a
                // location.
                int newLocation = 4+store.indexOf(0, (byte)0, 4);
                // Read before the link below is overwritten, since it is the only reference to the
                // old successor.
                int next = (store.peekByte(currentLocation + NEXT) << 2);
                store.pokeByte(currentLocation + NEXT, (byte)(newLocation>>2));
                store.pokeByte(newLocation + PREV, (byte)(currentLocation>>2));
                if (next != 0) {
                    store.pokeByte(newLocation + NEXT, (byte)(next>>2));
                    store.pokeByte(next + PREV, (byte)(newLocation>>2));
                }
                currentIndex++;
                if (currentLocation == lastLocation) {
                    lastLocation = newLocation;
                }
                currentLocation = newLocation;
                listSize++;
            }
            setInt(val);
        }
    }
    
    public int size() {
        return listSize;
    }
    
    public int getMaximum() {
        return maxSize;
    }
    
    /**
     * On an empty list this leaves 10, 20, 30 in order, with 30 current at index 2.
     */
    public void quickTest() {
        insert(10);
        insert(20);
        insert(30);
    }

    private int[] getList() {
        ByteDataStore localStore = store;
        int[] list = new int[listSize];
        int location = firstLocation;
        for (int i = 0; i < listSize; i++) {
            list[i] = (localStore.peekByte(location + MSB) << 8) + (localStore.peekByte(location + LSB));
            location = (localStore.peekByte(location + NEXT))<<2;
        }
        return list;
    }
    
    private int getStoredInt(int location) {
        return (store.peekByte(location + MSB) << 8) + store.peekByte(location + LSB);
    }
    
    private int getPrevious(int location) {
        return (store.peekByte(location + PREV))<<2;
    }
    
    private int getNext(int location) {
        return (store.peekByte(location + NEXT))<<2;
    }
    
    /**
     * Requires each successor to link back and the last next link to be 0.
     */
    private boolean isAValidChain() {
        
        // moves forward to ensure each node's next points to a valid node
        ByteDataStore localStore = store;
        int location = firstLocation;
        for (int i = 0; i < listSize; i++) {
            int previous = location;
            location = getNext(location);
            if (i==listSize-1) {
                if (location == 0) return true;
                else return false;
            }
            if (getPrevious(location) != previous) return false;
        }
        return true;
    }
    
    /**
     * Prints one line per record, e.g. '*2 of 3 = 20', with * at the cursor and numbering from 1.
     */
    public void printStore() {
        System.out.print("==============Store-Begin ==========\r\n");
        ByteDataStore localStore = store;
        int index = 0;
        int nextLocation = firstLocation;
        for (int i = 0; i < listSize; i++, index++) {
            String isCurrent = index == currentIndex ? "*" : "";
            System.out.print(isCurrent);
            System.out.print(index+1);
            System.out.print(" of ");
            System.out.print(listSize);
            System.out.print(" = ");
            System.out.print(256*store.peekByte(nextLocation + MSB)+store.peekByte(nextLocation + LSB));
            System.out.print("\r\n");
            nextLocation = localStore.peekByte(nextLocation + NEXT) << 2;
        }
        System.out.print("==============Store-End ==========\r\n");
    }
}
