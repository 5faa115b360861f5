/*
 * Holds the int returned by beginSession. The no-argument constructor leaves it at 0 until the
 * deserializer or a caller sets it.
 */
package com.eltavan.dev.uvmp.assimilatorService;

public class BeginSessionResponse {
    protected int beginSessionResult;
    
    public BeginSessionResponse() {
    }
    
    public BeginSessionResponse(int beginSessionResult) {
        this.beginSessionResult = beginSessionResult;
    }
    
    public int getBeginSessionResult() {
        return beginSessionResult;
    }
    
    public void setBeginSessionResult(int beginSessionResult) {
        this.beginSessionResult = beginSessionResult;
    }
}
