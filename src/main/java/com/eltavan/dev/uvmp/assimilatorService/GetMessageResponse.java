package com.eltavan.dev.uvmp.assimilatorService;

/**
 * Bean for the getMessage response. The result string stays null unless set by the constructor or
 * setter.
 */
public class GetMessageResponse {

    protected String getMessageResult;

    /**
     * Constructor for use in deserialization
     */
    public GetMessageResponse() {
    }

    /**
     * Constructor providing values for all non-constant fields
     */
    public GetMessageResponse(String getMessageResult) {
        this.getMessageResult = getMessageResult;
    }

/*
 * Property: getMessageResult
 */

    public String getGetMessageResult() {
        return getMessageResult;
    }

    public void setGetMessageResult(String getMessageResult) {
        this.getMessageResult = getMessageResult;
    }

} // of class
