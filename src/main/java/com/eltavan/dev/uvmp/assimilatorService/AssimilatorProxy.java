/*
 * Adapts the JAX-RPC client to the EltavanAssimilator interface. The constructor builds an
 * Assimilator_Impl service, takes its AssimilatorSoap stub and sets the stub's endpoint address.
 * Each method then passes its arguments unchanged to that one stub and returns the stub's result.
 * Every method turns any exception, including remote faults, into a sentinel return: null, or -1
 * for beginSession. Callers therefore see failures only through those values. The proxy keeps no
 * session state of its own.
 */
package com.eltavan.dev.uvmp.assimilatorService;

import com.eltavan.dev.uvmp.EltavanAssimilator;
import com.sun.xml.rpc.client.StubBase;

public class AssimilatorProxy implements EltavanAssimilator {
  /**
   * Assigned once in the constructor and reused by all six forwarding methods, so every call from
   * one proxy goes to the same endpoint.
   */
  com.eltavan.dev.uvmp.assimilatorService.AssimilatorSoap_Stub stub = null;

  public AssimilatorProxy() {
    boolean useWeb = true;
    com.eltavan.dev.uvmp.assimilatorService.Assimilator_Impl iAssimilator = new com.eltavan.dev.uvmp.assimilatorService.Assimilator_Impl();
    // The cast to the concrete stub class matches what Assimilator_Impl.getAssimilatorSoap builds,
    // and it gives access to StubBase._setProperty for the endpoint below.
    stub = ((com.eltavan.dev.uvmp.assimilatorService.AssimilatorSoap_Stub)iAssimilator.getAssimilatorSoap());
    // The endpoint comes from the assimilator.endpoint system property when it is set, otherwise
    // from a built-in default address. It is read only here, so changing the property later does
    // not redirect an existing proxy.
    if (useWeb)
    	((StubBase)stub)._setProperty("javax.xml.rpc.service.endpoint.address", System.getProperty("assimilator.endpoint", "http://www.service-host.example/Assimilator/Assimilator.asmx"));
    else
    	((StubBase)stub)._setProperty("javax.xml.rpc.service.endpoint.address", "http://localhost/Assimilator/Assimilator.asmx");
	  
  }
  
  
  /* (non-Javadoc)
 * @see com.eltavan.dev.uvmp.assimilatorService.AssimilatorSoap#echoString(java.lang.String)
 */
public String echoString(String str) {
	// Any failure, such as a SOAP fault or a transport error, becomes a null return, which callers
	// cannot tell apart from a null result.
	try {
		return stub.echoString(str);
	} catch (Exception e) {
		return null;
	}
  }
  
  /* (non-Javadoc)
 * @see com.eltavan.dev.uvmp.assimilatorService.AssimilatorSoap#echoBytes(byte[])
 */
public byte[] echoBytes(byte[] bytes) {
	try {
		return stub.echoBytes(bytes);
	} catch (Exception e) {
		return null;
	}
  }
  
  /* (non-Javadoc)
 * @see com.eltavan.dev.uvmp.assimilatorService.AssimilatorSoap#inspectCertificate(byte[])
 */
public String inspectCertificate(byte[] certificate) {
	try {
		return stub.inspectCertificate(certificate);
	} catch (Exception e) {
		return null;
	}
  }
  
  /* (non-Javadoc)
 * @see com.eltavan.dev.uvmp.assimilatorService.AssimilatorSoap#beginSession(byte[])
 */
public int beginSession(byte[] certificate) {
	try {
		return stub.beginSession(certificate);
	} catch (Exception e) {
		// beginSession returns an int, so a failure here is reported as -1 rather than null.
		return -1;
	}
  }
  
  /* (non-Javadoc)
 * @see com.eltavan.dev.uvmp.assimilatorService.AssimilatorSoap#sessionTransaction(int, byte[])
 */
public byte[] sessionTransaction(int sessionID, byte[] encryptedCommand) {
	try {
		// sessionID is forwarded as given; nothing here checks that it came from beginSession.
		return stub.sessionTransaction(sessionID, encryptedCommand);
	} catch (Exception e) {
		return null;
	}
  }
  
  /* (non-Javadoc)
 * @see com.eltavan.dev.uvmp.assimilatorService.AssimilatorSoap#getMessage(int)
 */
public String getMessage(int sessionID) {
	try {
		return stub.getMessage(sessionID);
	} catch (Exception e) {
		return null;
	}
  }
   
}
