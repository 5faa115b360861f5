/*
 * Client-side JAX-RPC service that declares a single port and is built on the literal type
 * mappings from Assimilator_SerializerRegistry. Both getPort overloads recognise only the
 * AssimilatorSoap port and hand that case to getAssimilatorSoap; every other request goes to
 * BasicService. getAssimilatorSoap builds a new stub on each call. It attaches the handler chain
 * registered for the port and initialises the stub against the service's internal type registry
 * before returning it.
 */
package com.eltavan.dev.uvmp.assimilatorService;

public class Assimilator_Impl extends com.sun.xml.rpc.client.BasicService implements com.eltavan.dev.uvmp.assimilatorService.Assimilator {
    /**
     * The service QName and the port QName share one namespace. The port QName also serves as the
     * key for the handler-chain lookup in getAssimilatorSoap.
     */
    private static final javax.xml.namespace.QName serviceName = new javax.xml.namespace.QName("http://tempuri.org/", "Assimilator");
    private static final javax.xml.namespace.QName ns1_AssimilatorSoap_QNAME = new javax.xml.namespace.QName("http://tempuri.org/", "AssimilatorSoap");
    private static final java.lang.Class assimilatorSoap_PortClass = com.eltavan.dev.uvmp.assimilatorService.AssimilatorSoap.class;
    
    public Assimilator_Impl() {
        // Declares exactly one port and hands BasicService the literal mappings produced by
        // Assimilator_SerializerRegistry.getRegistry.
        super(serviceName, new javax.xml.namespace.QName[] {
            ns1_AssimilatorSoap_QNAME,
            }, new com.eltavan.dev.uvmp.assimilatorService.Assimilator_SerializerRegistry().getRegistry());
    }
    
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, java.lang.Class serviceDefInterface) throws javax.xml.rpc.ServiceException {
        try {
            // The port QName and the interface must both match; a request matching only one of
            // them falls through to BasicService.
            if (portName.equals(ns1_AssimilatorSoap_QNAME)
                && serviceDefInterface.equals(assimilatorSoap_PortClass)) {
                return getAssimilatorSoap();
            }
        } catch (java.lang.Exception e) {
            // Any failure while building the stub is wrapped as a ServiceException, which is the
            // only checked exception getPort declares.
            throw new com.sun.xml.rpc.client.ServiceExceptionImpl(new com.sun.xml.rpc.util.exception.LocalizableExceptionAdapter(e));
        }
        return super.getPort(portName, serviceDefInterface);
    }
    
    public java.rmi.Remote getPort(java.lang.Class serviceDefInterface) throws javax.xml.rpc.ServiceException {
        try {
            // This overload matches on the interface alone, so any request for AssimilatorSoap
            // gets a new stub.
            if (serviceDefInterface.equals(assimilatorSoap_PortClass)) {
                return getAssimilatorSoap();
            }
        } catch (java.lang.Exception e) {
            throw new com.sun.xml.rpc.client.ServiceExceptionImpl(new com.sun.xml.rpc.util.exception.LocalizableExceptionAdapter(e));
        }
        return super.getPort(serviceDefInterface);
    }
    
    public com.eltavan.dev.uvmp.assimilatorService.AssimilatorSoap getAssimilatorSoap() {
        // Handlers registered for this port's QName on the service's handler registry become the
        // new stub's chain.
        java.util.List chain = getHandlerRegistry().getHandlerChain(ns1_AssimilatorSoap_QNAME);
        com.sun.xml.rpc.client.HandlerChainImpl handlerChain = new com.sun.xml.rpc.client.HandlerChainImpl(chain);
        // No SOAP actor roles are set on the chain.
        java.lang.String[] roles = {
            
        };
        handlerChain.setRoles(roles);
        com.eltavan.dev.uvmp.assimilatorService.AssimilatorSoap_Stub stub = new com.eltavan.dev.uvmp.assimilatorService.AssimilatorSoap_Stub(handlerChain);
        try {
            // Each call creates and initialises a separate stub, so stubs returned by different
            // calls share no state created here.
            stub._initialize(super.internalTypeRegistry);
        } catch (javax.xml.rpc.JAXRPCException e) {
            // A JAXRPCException is rethrown unchanged and any other exception is wrapped in one,
            // so this method declares no checked exceptions.
            throw e;
        } catch (java.lang.Exception e) {
            throw new javax.xml.rpc.JAXRPCException(e.getMessage(), e);
        }
        return stub;
    }
}
