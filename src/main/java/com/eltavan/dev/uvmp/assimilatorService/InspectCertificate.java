/*
 * Bean holding one certificate byte array; both the constructor and setter store the caller's
 * array itself, so later changes to it show through.
 */
package com.eltavan.dev.uvmp.assimilatorService;

public class InspectCertificate {
    protected byte[] certificate;
    
    public InspectCertificate() {
    }
    
    public InspectCertificate(byte[] certificate) {
        this.certificate = certificate;
    }
    
    public byte[] getCertificate() {
        return certificate;
    }
    
    public void setCertificate(byte[] certificate) {
        this.certificate = certificate;
    }
}
