package com.eltavan.dev.uvmp.assimilatorService;

/**
 * Bean for the echoString response. The result is null until set, including after the no-arg
 * constructor.
 */
public class EchoStringResponse {

    protected String echoStringResult;

    /**
     * Constructor for use in deserialization
     */
    public EchoStringResponse() {
    }

    /**
     * Constructor providing values for all non-constant fields
     */
    public EchoStringResponse(String echoStringResult) {
        this.echoStringResult = echoStringResult;
    }

/*
 * Property: echoStringResult
 */

    public String getEchoStringResult() {
        return echoStringResult;
    }

    public void setEchoStringResult(String echoStringResult) {
        this.echoStringResult = echoStringResult;
    }

} // of class
