package com.eltavan.web;

/**
 * Marker for a web service interface: WSDLGen writes a proxy for
 * each interface that extends it.
 */
public interface WSDL {
}
