package com.eltavan.dev.uvmp.assimilatorService;

/**
 * Bean for the inspectCertificate response. The result string is null unless given to the
 * constructor or setter.
 */
public class InspectCertificateResponse {

    protected String inspectCertificateResult;

    /**
     * Constructor for use in deserialization
     */
    public InspectCertificateResponse() {
    }

    /**
     * Constructor providing values for all non-constant fields
     */
    public InspectCertificateResponse(String inspectCertificateResult) {
        this.inspectCertificateResult = inspectCertificateResult;
    }

/*
 * Property: inspectCertificateResult
 */

    public String getInspectCertificateResult() {
        return inspectCertificateResult;
    }

    public void setInspectCertificateResult(String inspectCertificateResult) {
        this.inspectCertificateResult = inspectCertificateResult;
    }

} // of class
