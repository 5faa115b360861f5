/*
 * Input port through which another element sets its implementer low.
 */
package com.eltavan.visij.rpcservice.portInterfaces;

public interface IsetLOW {
    public void setLow();
}
