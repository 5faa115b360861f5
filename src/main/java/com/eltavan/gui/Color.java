/*
 * Holds one RGB colour as three 0–255 channel fields and converts between 24-bit 0xRRGGBB values,
 * 16-bit RGB565 values, 6-bit packed values and "#RRGGBB" strings. The long constructor reads
 * 24-bit input, while the int constructor and setColors(int) read RGB565 through getRed, getGreen
 * and getBlue. BLACK and WHITE are shared mutable statics that invertMonoChrome replaces with new
 * objects.
 */
package com.eltavan.gui;

public class Color {

    public static Color BLACK = new Color(0x000000);

    public static Color WHITE = new Color(0xFFFFFFL);

    /**
     * Plain 24-bit 0xRRGGBB values, unlike BLACK and WHITE, which are Color objects.
     */
    public static final long RED = 0xFF0000;

    public static final long GREEN = 0x00FF00;

    public static final long BLUE = 0x0000FF;

    public static final long GREY = 0x7F7F7F;

    /**
     * Field masks inside an RGB565 value: red is bits 11-15, green bits 5-10, blue bits 0-4.
     */
    public static final int RED16 = 0xF800;

    public static final int GREEN16 = 0x07E0;

    public static final int BLUE16 = 0x001F;

    public int red;

    public int green;

    public int blue;

    /**
     * Set only by the long constructor; getColor24Bit rebuilds its result from the channel fields
     * rather than reading this.
     */
    public long color24;

    public Color(long color) {
        color24 = color;
        red = (int) (color >> 16) & 0xFF;
        green = (int) (color >> 8) & 0xFF;
        blue = (int) (color & 0xFF);
    }

    public Color(int color) {
        setColors(color);
    }

    public Color(String hex) {
        setColors(hex);
    }

    public Color(int r, int g, int b) {
        red = r & 0xFF;
        green = g & 0xFF;
        blue = b & 0xFF;
    }

    /**
     * Replaces the shared objects rather than changing them, so code that reads Color.BLACK
     * afterwards gets the new colour while references taken earlier keep the old one. The int
     * literals go through the RGB565 constructor.
     */
    public static void invertMonoChrome() {
        BLACK = new Color(0xFFFFFF);
        WHITE = new Color(0x000000);
    }

    /**
     * Keeps the top two bits of each channel and packs them as bbggrr; red 255, green 128, blue 0
     * gives r 3, g 2, b 0 and returns 0b001011 = 11.
     */
    public int getColor6Bit() {
        int r = red >> 6;
        int g = green >> 6;
        int b = blue >> 6;

        return (b << 4) | (g << 2) | r;

    }

    /**
     * Widens each RGB565 field to 8 bits by shifting left, so 0xF800 gives red 248, green 0, blue
     * 0; the low bits stay zero, so 0xFFFF comes back as 248, 252, 248.
     */
    public static Color createColorFrom16Bit(int color16Bit) {

        int red = ((color16Bit >> 11) & 0x1f) << 3;

        int green = ((color16Bit >> 5) & 0x3f) << 2;

        int blue = (color16Bit & 0x1f) << 3;

        return new Color(red, green, blue);

    }

    /**
     * Reverses createColorFrom16Bit by dropping the low 3, 2 and 3 bits; red 248 alone gives 31 <<
     * 11 = 0xF800.
     */
    public int getColor16Bit() {

        int r = red >> 3;

        int g = green >> 2;

        int b = blue >> 3;

        return b | (g << 5) | (r << 11);

    }

    public long getColor24Bit() {
        return blue + (green << 8) + (red << 16);
    }

    public void setColors(Color color) {
        red = color.red;
        green = color.green;
        blue = color.blue;
    }

    /**
     * Reads characters 0 to 5 as RR, GG, BB pairs, so a leading '#' such as getHex produces must
     * be removed first; letters go through hex2Int, which handles uppercase.
     */
    public void setColors(String hex) {
        red = (hex2Int(hex.charAt(0)) << 4) + hex2Int(hex.charAt(1));
        green = (hex2Int(hex.charAt(2)) << 4) + hex2Int(hex.charAt(3));
        blue = (hex2Int(hex.charAt(4)) << 4) + hex2Int(hex.charAt(5));
    }

    public void setColors(int color) {
        red = getRed(color);
        green = getGreen(color);
        blue = getBlue(color);

    }

    /**
     * Sums the absolute channel differences of two RGB565 values after widening each channel;
     * 0xF800 against 0 gives 248.
     */
    public static int getDifference(int color1, int color2) {
        int diff = (Math.abs(getRed(color1) - getRed(color2))
                + Math.abs(getGreen(color1) - getGreen(color2)) + Math
                .abs(getBlue(color1) - getBlue(color2)));

        return diff;
    }

    public static int getRed(int color) {
        return ((color >> 11) & 0x1f) << 3; // 5-bit red field, bits 11-15

    }

    public static int getGreen(int color) {
        return ((color >> 5) & 0x3f) << 2; // 6-bit green field, bits 5-10
    }

    public static int getBlue(int color) {
        return (color & 0x1f) << 3;
    }

    /**
     * Builds '#' plus two uppercase hex digits per channel, high nibble first; red 255, green 0,
     * blue 16 gives "#FF0010".
     */
    public String getHex() {
        byte[] hex = new byte[7];
        hex[6] = int2HexChar(blue & 0x0F);
        hex[5] = int2HexChar((blue >> 4) & 0x0F);
        hex[4] = int2HexChar(green & 0x0F);
        hex[3] = int2HexChar((green >> 4) & 0x0F);
        hex[2] = int2HexChar(red & 0x0F);
        hex[1] = int2HexChar((red >> 4) & 0x0F);
        hex[0] = '#';

        return new String(hex);
    }

    private byte int2HexChar(int c) {
        if (c < 0x0A) {
            return (byte) (c + '0');
        } else {
            return (byte) ((c - 0x0A) + 'A');
        }
    }

    private int hex2Int(char c) {
        if (c >= 'A') {
            return c - 'A' + 10;
        } else {
            return c - '0';
        }
    }

}
