/*
 * Callback that reports a move's end on a port, with one of three status codes.
 */
package com.eltavan.visij.rpcservice.portInterfaces;

public interface InotifyComplete {
    public static final int COMPLETE_OK = 0;
    public static final int FAILED_TO_START = 1;
    public static final int FORCED_COMPLETE = 2;

    public void isComplete(int port, int status);
}
