/*
 * Base element that holds port numbers for its outputs; assignPort fills them in call order,
 * starting at index 0.
 */
package com.eltavan.visij.rpcservice.service;

import com.eltavan.visij.VisijElement;

public class RPCService extends VisijElement {
    protected byte[] myPorts;
    private byte myPortIndex;

    public RPCService() {
    }

    public RPCService(int portCount) {
        myPorts = new byte[portCount];
    }

    public void assignPort(int port) {
        myPorts[myPortIndex++] = (byte) port;
    }
}
