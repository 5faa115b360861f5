/*
 * Draws pseudo-random values by multiplying the seed by 16807 in 16-bit halves, folding the high
 * part back in and masking to 31 bits. Each draw becomes the next seed, so a given seed always
 * repeats its sequence.
 */
package com.eltavan.util;

public class Random {
    long seed;
    
    public Random() {
        seed = System.currentTimeMillis();
    }
    
    public Random(long seed) {
        this.seed = seed;
    }

    
    public long random() {
        long lo,hi;
        lo = 16807 *(seed&0xFFFF);
        hi = 16807 *(seed>>16);
        lo += (hi&0x7fff)<<16;
        lo += hi>>15;
        if (lo<0) lo = (lo&0x7fffffffL) + 1;
        else lo &= 0x7fffffffL;
        seed = lo;
        return lo;
    }
    
    public void nextBytes(byte[] bytes) {
        for (int i =0; i < bytes.length; i++) {
            // Each byte keeps the low 8 bits of one draw.
            bytes[i] = (byte)random();
        }
    }
    
    public int randomInt() {
        long r = random();
        return (int)r;
    }

    public int randomSignedInt() {
        long r = random();
        return (int)r;
    }

    public int randomUnsignedInt() {
        long r = random();
        // Keeps the low 7 bits, so results lie in 0..127.
        return (int)r&127;
    }
    
    public boolean randomBoolean() {
        long r = random();
        if ((r&1) == 1) return true;
        return false;
    }

	public static void main(String[] args) {
        Random r =new Random(123);
        for (int i = 0; i < 100; i++) {
            System.out.println(r.random());
        }
    }
}
