/*
 * Service interface whose single accessor returns a port for the AssimilatorSoap operations.
 */
package com.eltavan.dev.uvmp.assimilatorService;

public interface Assimilator extends javax.xml.rpc.Service {
    public com.eltavan.dev.uvmp.assimilatorService.AssimilatorSoap getAssimilatorSoap() throws javax.xml.rpc.ServiceException;
}
