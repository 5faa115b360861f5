/*
 * Bean holding the single string result of the helloWorld call, with a no-argument constructor and
 * setter so a deserializer can fill it after creation.
 */
package com.eltavan.dev.uvmc.packagerService;

public class HelloWorldResponse {
    protected String helloWorldResult;

    public HelloWorldResponse() {}

    public HelloWorldResponse(String helloWorldResult) {
        this.helloWorldResult = helloWorldResult;
    }

    public String getHelloWorldResult() {
        return this.helloWorldResult;
    }

    public void setHelloWorldResult(String helloWorldResult) {
        this.helloWorldResult = helloWorldResult;
    }
}
