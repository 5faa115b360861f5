/*
 * Bean wrapping the one string returned by the packager call; the no-argument constructor plus
 * setter let it be filled after creation.
 */
package com.eltavan.dev.uvmc.packagerService;

public class PackagerResponse {
    protected String packagerResult;

    public PackagerResponse() {}

    public PackagerResponse(String packagerResult) {
        this.packagerResult = packagerResult;
    }

    public String getPackagerResult() {
        return this.packagerResult;
    }

    public void setPackagerResult(String packagerResult) {
        this.packagerResult = packagerResult;
    }
}
