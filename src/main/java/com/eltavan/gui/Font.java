package com.eltavan.gui;

import com.eltavan.util.StringList;

import java.util.Iterator;

/**
 * A bitmap font. Holds the encoded font data and provides the pixel width
 * and height of characters and text drawn with it.
 */
public class Font extends Bitmap {
    // **********************************************************************
    // * Accessible String Constants
    // **********************************************************************
    /** The battery icon */
    public static final String ICON_BATTERY = "\u0000\u0010\u0008\u0003";

    // Bitmap for the cursor
    public static final String BITMAP_CURSOR = "\u0000\u0008\u0008\u0003";

    // The glyph data is not shipped: each font below is its header alone
    // (length, width, height, format, first char, space width, height, fixed width).
    // **********************************************************************
    // * String Constants used for Bitmap Transfer
    // **********************************************************************
    public static final String VERANDA_10_ALPHANUMERIC  = "\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001"; // Standard Text
    public static final String VERANDA_9_ALPHANUMERIC   = "\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001"; // Standard Text
    public static final String VERANDA_8_ALPHANUMERIC   = "\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001"; // Standard Text
    public static final String TAHOMA_10_ALPHANUMERIC   = "\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001"; // Standard Text
    public static final String TAHOMA_9_ALPHANUMERIC    = "\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001"; // Standard Text
    public static final String TAHOMA_8_ALPHANUMERIC    = "\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001"; // Standard Text
    public static final String ARIAL_NARROW_10_ALPHANUMERIC  = "\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001"; // Standard Text
    public static final String ARIAL_NARROW_9_ALPHANUMERIC    = "\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001"; // Standard Text
    public static final String ARIAL_NARROW_8_ALPHANUMERIC    = "\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001"; // Standard Text
    public static final String ARIAL_10_ALPHANUMERIC    = "\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001"; // Standard Text
    public static final String ARIAL_9_ALPHANUMERIC     = "\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001"; // Standard Text
    public static final String ARIAL_8_ALPHANUMERIC     = "\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001"; // Standard Text
    public static final String GILL_SANS_MT_10      = "\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001"; // Standard Text
    public static final String ARIAL_NARROW_8_LOWERCASE_BOLD = "\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001";
    public static final String ARIAL_NARROW_8_LOWERCASE_ITALIC = "\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001";
    public static final String ARIAL_NARROW_9_UPPERCASE_BOLD = "\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001";
    public static final String ARIAL_NARROW_10_UPPERCASE_BOLD = "\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001";
    public static final String ARIAL_NARROW_8_ASCII = "\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001";
    public static final String ARIAL_NARROW_8_UNDERLINE_ASCII ="\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001";
    public static final String ARIAL_NARROW_8_UNDERLINE_BOLD_ASCII ="\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001";
    public static final String SMALLFONTS_7_ASSCII = "\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001";

    // The following is static so that they are only created once.
    public static Font fontHyperlink = new Font(ARIAL_NARROW_8_UNDERLINE_ASCII);
    public static Font fontNormal = new Font(ARIAL_NARROW_8_ASCII);
    public static Font fontBold = new Font(ARIAL_NARROW_8_LOWERCASE_BOLD);
    public static Font fontItalic = new Font(ARIAL_NARROW_8_LOWERCASE_ITALIC);
    public static Font fontHeader1 = new Font(ARIAL_NARROW_10_UPPERCASE_BOLD);
    public static Font fontHeader2 = new Font(ARIAL_NARROW_9_UPPERCASE_BOLD);
    public static Font fontSystem = new Font(SMALLFONTS_7_ASSCII);

    protected static final int INDEX_LENGTH = 0;
    // pixel width of bitmap
    protected static final int INDEX_BITMAP_WIDTH = 1;
    // pixel height of bitmap
    protected static final int INDEX_BITMAP_HEIGHT = 2;
    // format of encoded bitmap
    protected static final int INDEX_FORMAT = 3;
    // width of a space, also used as the fixed width of all characters
    protected static final int INDEX_SPACE_WIDTH = 5;
    // maximum height per character in font
    protected static final int INDEX_FONT_HEIGHT = 6;
    // 1 if the font has no per-character width table; otherwise the
    // width table follows this entry
    protected static final int INDEX_WIDTH_LOOKUP = 7;

    protected static final int INDEX_START_ASCII = 0;
    // last index in ASCII
    protected static final int INDEX_FINISH_ASCII = 1;
    // pixel height of characters
    protected static final int INDEX_HEIGHT=2;
    // header size
    protected static final int HEADER_SIZE = 8;

    protected char[] myCodedBitmap;
    protected int myHeight;

    /**
     * Constructor
     */
    public Font(final String bitMap) {
        super(bitMap);
        myCodedBitmap = new char[bitMap.length()];
        bitMap.getChars(0, bitMap.length(), myCodedBitmap, 0);
    }

    /**
     * Returns the pixel offset for a character that needs to be prefixed by
     * a spacing (Space), usually wider than formal spaces used
     * @param ascii ASCII character to be prefixed
     * @return number of pixels spaces needed
     */
    public int prefixChar(final byte ascii) {
        return -1;
    }

    /**
     * Returns the pixel offset for a character that needs to be postfixed by
     * a spacing (Space), usually wider than formal spaces used
     * @param ascii ASCII character to be postfixed
     * @return number of pixels spaces needed
     */
    public int postfixChar(final byte ascii) {
        return -1;
    }

    public int getMaxTextWidth(final StringList collection) {
        if(collection == null) {
            return 0;
        }

        int max = 0;
        final Iterator it = collection.getIterator();
        while(it.hasNext()) {
            final String nextStr = (String)it.next();
            if (nextStr != null && nextStr != "") { //$NON-NLS-1$
                int w = 0;
                final int l = nextStr.length();
                for (int i=0; i<l; i++) {
                    w+=setASCII((int)nextStr.charAt(i));
                }

                if(w > max) {
                    max = w;
                }
            }
        }
        return max;
    }

    /**
     * Returns the width of the specified string
     * @param lengthOfMe String to be measured
     * @return width in pixels
     */
    public int textWidth(final String lengthOfMe) {
        return textWidth(lengthOfMe, lengthOfMe.length());
    }

     /**
     * Returns the width of the specified string
     * @param lengthOfMe String to be measured
     * @return width in pixels
     */
    public int textWidth(final String lengthOfMe, final int len) {
        int w = 0;
        for (int i=0; i<len; i++) {
            w+=setASCII((int)lengthOfMe.charAt(i));
        }

        return w;
    }

     /**
     * Returns the width of the specified string
     * @param lengthOfMe String to be measured
     * @return width in pixels
     */
    public int textWidth(final byte[] lengthOfMe, final int start, final int len) {
        int w = 0;
        for (int i=0; i<len; i++) {
            w+=setASCII((int)lengthOfMe[start+i]);
        }

        return w;
    }

    /**
     * Returns the height of the font
     * @return font height (pixels)
     */
    public int textHeight() {
        return myCodedBitmap[INDEX_BITMAP_HEIGHT];
    }

    /**
     * Returns an extra offset for the given character
     * @return offset (pixels)
     */
    public int getSpecialOffset(int asciicode) {
       return 0;
    }

    /**
     * Returns the pixel width of the given character
     */
    public int setASCII(final int asciicode) {
        if(asciicode < 32) {
            return 0;
        }

        if(asciicode == 32){
            return myCodedBitmap[INDEX_SPACE_WIDTH];
        }

        // Finds size of the character
        if(myCodedBitmap[INDEX_WIDTH_LOOKUP] == 1){
            // Returns the standard Width of font if no Character Width section
            return myCodedBitmap[INDEX_SPACE_WIDTH];
        }

        // entry 4 of the header holds the first character code of the width table
        int OffsetIndex = (asciicode-myCodedBitmap[4]) & 0x7f;
        if (OffsetIndex%2==0) {
            return (int)myCodedBitmap[INDEX_WIDTH_LOOKUP+1+(OffsetIndex/2)] & 0x007f;
        } else {
            return (int)myCodedBitmap[INDEX_WIDTH_LOOKUP+1+(OffsetIndex/2)] / 128;
        }
    }
}
