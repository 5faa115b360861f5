/*
 * Declares certificate inspection, session creation, per-session byte exchanges and session
 * messages, plus string and byte echo calls.
 */
package com.eltavan.dev.uvmp;

public interface EltavanAssimilator {
    public String inspectCertificate( byte[] certificate );
    public int beginSession( byte[] certificate );
    public byte[] sessionTransaction( int session_id, byte[] data );
    public String getMessage( int session_id );

    public String echoString( String data );
    public byte[] echoBytes( byte[] data );
    
}
