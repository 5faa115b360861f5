/*
 * Service object that hands out stubs for its single SOAP port. The constructor gives the base
 * service the service name, that one port name and the type mapping registry built by
 * UVMJIT_SerializerRegistry. getUVMJITSoap builds a new stub with the port's handler chain and
 * initializes it from the service's internal type registry. Both getPort overloads route to it
 * when asked for this port's interface.
 */
package com.eltavan.dev.uvmc.packagerService;

import com.sun.xml.rpc.client.HandlerChainImpl;
import com.sun.xml.rpc.client.ServiceExceptionImpl;
import com.sun.xml.rpc.util.exception.LocalizableExceptionAdapter;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.ServiceException;

public class UVMJIT_Impl extends com.sun.xml.rpc.client.BasicService 
		implements UVMJIT{

			public UVMJIT_Impl(){
				super(serviceName, 
				new QName[] {ns1_uVMJITSoap_QNAME},
				new UVMJIT_SerializerRegistry().getRegistry());
			}
	    
				/**
				 * Returns the stub only when both the port name and the interface match, and sends
				 * any other pair to the base class; failures while building the stub become
				 * ServiceExceptionImpl.
				 */
				public java.rmi.Remote getPort(
		    	     QName portName,
		  	    	 Class serviceDefInterface) throws ServiceException{
			    try{
			      	if (
				  		portName.equals(ns1_uVMJITSoap_QNAME) &&
				  		serviceDefInterface.equals(UVMJITSoap_PortClass)){

		    	    	return (java.rmi.Remote) getUVMJITSoap();
		      		}
			    }catch (Exception e){
		      		throw new ServiceExceptionImpl(new LocalizableExceptionAdapter(e));
	    		}
		    	return super.getPort(portName, serviceDefInterface);
  			}
  		
  			/**
  			 * Matches on the interface alone, since the constructor declares only one port.
  			 */
  			public java.rmi.Remote getPort(
    				Class serviceDefInterface) throws ServiceException {
    				
			    try {
			    	if (
						serviceDefInterface.equals(UVMJITSoap_PortClass)){

		  				return (java.rmi.Remote) getUVMJITSoap();
					}
				}catch (Exception e){
			  		throw new ServiceExceptionImpl(new LocalizableExceptionAdapter(e));
				}
    			return super.getPort(serviceDefInterface);
  			}

  			/**
  			 * Each call returns a new, separately initialized stub whose handler chain has an
  			 * empty set of roles.
  			 */
  			public UVMJITSoap getUVMJITSoap(){
    			String[] roles = new String[] {
      		
    			};
    			
			    HandlerChainImpl handlerChain = new HandlerChainImpl(
		      	super.getHandlerRegistry().getHandlerChain(ns1_uVMJITSoap_QNAME));
		    	
			    handlerChain.setRoles(roles);
			    
			    UVMJITSoap_Stub stub = new UVMJITSoap_Stub(handlerChain);
			    
			    try{
		      		// Without this the stub's serializer fields would stay null; checked failures
		      		// are rethrown as JAXRPCException with the cause kept.
		      		stub._initialize(super.internalTypeRegistry);
			    }catch (JAXRPCException e){
					throw e;
				}catch (Exception e){
		      		throw new JAXRPCException(e.getMessage(), e);
				}
		    
		   		return (UVMJITSoap)stub;
  			}

  			private static final QName serviceName = new QName(
					"http://tempuri.org/","uVMJIT");
  			private static final QName ns1_uVMJITSoap_QNAME = new QName(
					"http://tempuri.org/","uVMJITSoap");

			private static final Class UVMJITSoap_PortClass;

  					static Class uvmjitSoapClassCache;

    		static {
      			// Resolves the port interface once, at class load; if it cannot be found, this
      			// class fails to initialize.
      			Class clazz = uvmjitSoapClassCache;
      			if (clazz == null) {
        			try{
          				clazz = Class.forName("com.eltavan.dev.uvmc.packagerService.UVMJITSoap");
        			}catch (ClassNotFoundException e){
          				throw new NoClassDefFoundError(e.getMessage());
				        }
        				uvmjitSoapClassCache = clazz;
      			}        
					UVMJITSoap_PortClass = clazz;
					}
			}
