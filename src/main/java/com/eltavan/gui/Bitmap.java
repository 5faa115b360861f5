/*
 * Wraps an image stored either as a String or as a byte array whose first four elements form a
 * header: length, width, height and format, at the BITMAP_ index positions. createBitmap decodes
 * the RAW16H format into bytes and keeps any other format as the original String.
 */
package com.eltavan.gui;

import java.io.InputStream;

public class Bitmap {
    public static final int BITMAP_LENGTH = 0;
    public static final int BITMAP_WIDTH = 1;
    public static final int BITMAP_HEIGHT = 2;
    public static final int BITMAP_FORMAT = 3;
    
    public static final int BITMAP_ENCODE_RAM_RAW         = 1;
    public static final int BITMAP_ENCODE_RLE14V          = 2;
    public static final int BITMAP_ENCODE_RAW16H          = 3;
    public static final int BITMAP_ENCODE_RLE16H          = 4;
    public static final int BITMAP_ENCODE_FONT            = 5;
    public static final int BITMAP_ENCODE_16_FROM_65K     = 6;
    
    private int reserved1;
    private int reserved2;
    private byte myWidth;
    private byte myHeight;
    private Object myBitmapStore;

    /**
     * Width and height come from header positions 1 and 2 and are stored as bytes; getWidth and
     * getHeight mask them back to 0 to 255.
     */
    public Bitmap(String bitmap) {
        myBitmapStore = bitmap;
        myHeight = (byte)bitmap.charAt(2);
        myWidth = (byte)bitmap.charAt(1);
    }
    
    public Bitmap(String bitmap, int offset) {
        // The char at offset gives the length to take, so several bitmaps packed into one String
        // can each be picked by their offset.
        this(bitmap.substring(offset, offset + bitmap.charAt(offset)));
    }

    public Bitmap(byte[] bitmap) {
        myBitmapStore = bitmap;
        myHeight = bitmap[2];
        myWidth = bitmap[1];
    }

    public int getWidth() {
        return 0xFF & (int)myWidth;
    }

    public int getHeight() {
        return 0xFF & (int)myHeight;
    }

    public int charAt(int index) {
        return -1;
    }
    
    public InputStream getInputStream() {
        return null;
    }

    public String getBitmap() {
        if (myBitmapStore instanceof String) {
            return (String)myBitmapStore;
        } else {
            // A byte-backed bitmap is turned into a String using the platform default charset.
            return new String((byte[])myBitmapStore);
        }
    }

    
    public static byte[] getBitmapBytes(String romBitmap) {
        int encoding = romBitmap.charAt(3);
        // Only RAW16H is decoded; every other format returns null.
        switch (encoding) {
            case BITMAP_ENCODE_RAW16H:
                return decodeRAW16H(romBitmap);
        }
        return null;
    }
    
    public static Bitmap createBitmap(String romBitmap) {
        byte[] bytes = getBitmapBytes(romBitmap);
        return bytes != null ? new Bitmap(bytes) : new Bitmap(romBitmap);
    }
    
    private static byte[] decodeRAW16H(String s) {
        int len = s.charAt(0);
        // Four header bytes plus len data bytes; each data char gives two bytes, so len 6 reads
        // chars 4 to 6 into b[4] to b[9], and an odd len leaves the last byte at 0.
        byte[] b = new byte[len+4];
        b[0] = (byte)(len&255); // only the low byte of the length is kept
        b[1] = (byte)s.charAt(1);
        b[2] = (byte)s.charAt(2);
        // The decoded copy is tagged as the raw RAM format.
        b[3] = Bitmap.BITMAP_ENCODE_RAM_RAW;
        for (int i = 0; i < len/2; i++) {
            int encoded = s.charAt(4+i);
            // each char holds two bytes, low byte first
            b[2*i+4] = (byte)(encoded&0xFF);
            b[2*i+5] = (byte)((encoded>>8)&0xFF);
        }
        return b;
    }
    
}
