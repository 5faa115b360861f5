/*
 * Single-method callback that is handed the top ProtocolStackElement of a stack.
 */
package com.eltavan.net.protocol;

public interface ProtocolStackListener {
    void protocolArrived(ProtocolStackElement top);
}
