package com.eltavan.visij.rpcservice.portInterfaces;

/**
 * port is the notifier's own assigned port number, taken from its myPorts table.
 */
public interface InotifyLOW {
    /**
     * Fired when a port becomes low
     * @param port
     */
    void isLow(int port);
}
