package com.eltavan.visij.rpcservice.portInterfaces;

/**
 * port is the notifier's own assigned port number, taken from its myPorts table.
 */
public interface InotifyHIGH {
    /**
     * Fired when a visij port becomes high.
     * @param port
     */
    void isHigh(int port);
}
