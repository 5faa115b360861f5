/*
 * Bean carrying one byte array b, stored and returned as the same reference.
 */
package com.eltavan.dev.uvmp.assimilatorService;

public class EchoBytes {
    protected byte[] b;
    
    public EchoBytes() {
    }
    
    public EchoBytes(byte[] b) {
        this.b = b;
    }
    
    public byte[] getB() {
        return b;
    }
    
    public void setB(byte[] b) {
        this.b = b;
    }
}
