/*
 * Remote interface with three string-in, string-out operations; each call may fail with
 * RemoteException when the remote invocation fails.
 */
package com.eltavan.dev.uvmc.packagerService;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface UVMJITSoap extends Remote {
    String jit(String classFiles, String configXML) throws RemoteException;

    String packager(String classFiles, String configXML) throws RemoteException;

    String helloWorld(String name) throws RemoteException;
}
