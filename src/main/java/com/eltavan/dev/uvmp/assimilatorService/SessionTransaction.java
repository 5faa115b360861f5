/*
 * Plain holder pairing a session number with a byte payload; the constructor and setters store the
 * given array reference, so the caller and the holder share one array.
 */
package com.eltavan.dev.uvmp.assimilatorService;

public class SessionTransaction {
    protected int sessionId;
    protected byte[] data;
    
    public SessionTransaction() {
    }
    
    public SessionTransaction(int sessionId, byte[] data) {
        this.sessionId = sessionId;
        this.data = data;
    }
    
    public int getSessionId() {
        return sessionId;
    }
    
    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }
    
    public byte[] getData() {
        return data;
    }
    
    public void setData(byte[] data) {
        this.data = data;
    }
}
