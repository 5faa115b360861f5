package com.eltavan.net.protocol.lite;

/**
 * Receives notification when a protocol stack element has data.
 */
public interface ProtocolStackListener
{
    /**
     * context is the element whose listener matched, which may be an ancestor or descendant of the
     * layer that received data.
     */
    public void protocolArrived(ProtocolStackElement context);
}
