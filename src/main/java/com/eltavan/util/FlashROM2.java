/*
 * Treats each string char as two bytes of memory, with the even address naming the low byte;
 * readWord takes a word index and doubles it.
 */
package com.eltavan.util;

public class FlashROM2 {
    private String rom;
    
    public FlashROM2(String rom) {
        this.rom = rom;
    }
    
    public int readByte(int address) {
        int mem = (int) rom.charAt(address>>1);
        if ((address & 0x0001) == 0) {
            return mem & 0xff;
        }
        return ((mem>>8) & 0xff);
    }

    public int readInt16(int address) {
        if ((address & 0x0001) == 0) {
            return (int) rom.charAt(address>>1);
        }
        // Address 5 straddles chars: char 2's high byte becomes the low byte, and char 3's low
        // byte the high byte.
        int lsb = (((int) rom.charAt(address>>1))>>8) & 0xff;
        int msb = (((int) rom.charAt((address>>1)+1))<<8) & 0xff00;
        return msb | lsb;
    }

    public int readWord(int address) {
        return readInt16(address<<1);
    }
    
}
