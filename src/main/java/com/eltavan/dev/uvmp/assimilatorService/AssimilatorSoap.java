/*
 * Remote interface for the six Assimilator operations, implemented by the stub that
 * Assimilator_Impl builds. Any call may fail with RemoteException, which AssimilatorProxy turns
 * into null or -1.
 */
package com.eltavan.dev.uvmp.assimilatorService;

public interface AssimilatorSoap extends java.rmi.Remote {
    public java.lang.String inspectCertificate(byte[] certificate) throws java.rmi.RemoteException;
    public int beginSession(byte[] certificate) throws java.rmi.RemoteException;
    public byte[] sessionTransaction(int sessionID, byte[] encryptedCommand) throws java.rmi.RemoteException;
    public java.lang.String getMessage(int sessionID_1) throws java.rmi.RemoteException;
    public byte[] echoBytes(byte[] bytes) throws java.rmi.RemoteException;
    public java.lang.String echoString(java.lang.String str) throws java.rmi.RemoteException;
}
