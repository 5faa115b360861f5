/*
 * Bean wrapping the one string returned by the jit call, settable after construction so a
 * deserializer can populate it.
 */
package com.eltavan.dev.uvmc.packagerService;

public class JitResponse {
    protected String jitResult;

    public JitResponse() {}

    public JitResponse(String jitResult) {
        this.jitResult = jitResult;
    }

    public String getJitResult() {
        return this.jitResult;
    }

    public void setJitResult(String jitResult) {
        this.jitResult = jitResult;
    }
}
