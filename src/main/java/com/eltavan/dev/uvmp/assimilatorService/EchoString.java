/*
 * Bean carrying one string s, set through the constructor or setter and read back by getS.
 */
package com.eltavan.dev.uvmp.assimilatorService;

public class EchoString {
    protected String s;
    
    public EchoString() {
    }
    
    public EchoString(String s) {
        this.s = s;
    }
    
    public String getS() {
        return s;
    }
    
    public void setS(String s) {
        this.s = s;
    }
}
