/*
 * Holds one string, hi, with a no-argument constructor and a bean getter and setter.
 */
package com.eltavan.dev.uvmc.packagerService;

public class HelloWorld {
    protected String hi;

    public HelloWorld() {}

    public HelloWorld(String hi) {
        this.hi = hi;
    }

    public String getHi() {
        return this.hi;
    }

    public void setHi(String hi) {
        this.hi = hi;
    }
}
