package com.eltavan.dev.uvmp.assimilatorService;

/**
 * Bean for the sessionTransaction response. The constructor, getter and setter keep the caller's
 * array reference without copying it.
 */
public class SessionTransactionResponse {

    protected byte[] sessionTransactionResult;

    /**
     * Constructor for use in deserialization
     */
    public SessionTransactionResponse() {
    }

    /**
     * Constructor providing values for all non-constant fields
     */
    public SessionTransactionResponse(byte[] sessionTransactionResult) {
        this.sessionTransactionResult = sessionTransactionResult;
    }

/*
 * Property: sessionTransactionResult
 */

    public byte[] getSessionTransactionResult() {
        return sessionTransactionResult;
    }

    public void setSessionTransactionResult(byte[] sessionTransactionResult) {
        this.sessionTransactionResult = sessionTransactionResult;
    }

} // of class
