/*
 * Holds the byte array returned by echoBytes. The constructor and setter store the array reference
 * given to them without copying it, and the field stays null until set.
 */
package com.eltavan.dev.uvmp.assimilatorService;

public class EchoBytesResponse {
    protected byte[] echoBytesResult;
    
    public EchoBytesResponse() {
    }
    
    public EchoBytesResponse(byte[] echoBytesResult) {
        this.echoBytesResult = echoBytesResult;
    }
    
    public byte[] getEchoBytesResult() {
        return echoBytesResult;
    }
    
    public void setEchoBytesResult(byte[] echoBytesResult) {
        this.echoBytesResult = echoBytesResult;
    }
}
