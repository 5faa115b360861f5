/*
 * Input port through which another element sets its implementer high.
 */
package com.eltavan.visij.rpcservice.portInterfaces;

public interface IsetHIGH {
    public void setHigh();
}
