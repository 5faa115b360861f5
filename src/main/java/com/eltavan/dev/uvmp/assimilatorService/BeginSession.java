/*
 * Carries one certificate byte array in a bean; the constructor and setter keep the caller's array
 * itself, not a copy.
 */
package com.eltavan.dev.uvmp.assimilatorService;

public class BeginSession {
    protected byte[] certificate;
    
    public BeginSession() {
    }
    
    public BeginSession(byte[] certificate) {
        this.certificate = certificate;
    }
    
    public byte[] getCertificate() {
        return certificate;
    }
    
    public void setCertificate(byte[] certificate) {
        this.certificate = certificate;
    }
}
