/*
 * Bean carrying one int sessionId; the no-argument constructor leaves it 0 until the setter or the
 * other constructor sets it.
 */
package com.eltavan.dev.uvmp.assimilatorService;

public class GetMessage {
    protected int sessionId;
    
    public GetMessage() {
    }
    
    public GetMessage(int sessionId) {
        this.sessionId = sessionId;
    }
    
    public int getSessionId() {
        return sessionId;
    }
    
    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }
}
