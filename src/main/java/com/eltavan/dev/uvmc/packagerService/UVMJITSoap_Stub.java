/*
 * Client proxy that turns three Java operations into SOAP requests to one endpoint and unwraps the
 * replies. Each public method opens a sender state and tags the request with an operation code. It
 * then places a request bean in the body with its literal serializer, sets the SOAP action and
 * sends. While the reply is read, _readFirstBodyElement uses that same code to choose the response
 * deserializer and stores the decoded bean as the response body, which the calling method then
 * unwraps into a String. _initialize has to run before any call, because it fills every serializer
 * field this flow uses.
 */
package com.eltavan.dev.uvmc.packagerService;

import com.sun.xml.rpc.client.SenderException;
import com.sun.xml.rpc.client.StreamingSenderState;
import com.sun.xml.rpc.client.StubBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.JAXRPCDeserializer;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.soap.message.InternalSOAPMessage;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.streaming.XMLReader;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.HandlerChain;

public class UVMJITSoap_Stub 
	extends StubBase 
	implements UVMJITSoap{
		/**
		 * Takes the handler chain built for this port; all three operations pass it to _start, so
		 * its handlers take part in every request they send.
		 */
		public UVMJITSoap_Stub(HandlerChain handlerChain)
	{
		super(handlerChain);
		// Only a default: each call reads ENDPOINT_ADDRESS_PROPERTY again at send time, so setting
		// that property on the stub later redirects all three operations.
		_setProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY,"http://localhost/eltavanJIT/uVMJIT.asmx");
	}
	
	
	/**
	 * Sends one string and returns the HelloWorldResult field of the decoded HelloWorldResponse;
	 * any failure reaches the caller as RemoteException or as an unchecked exception.
	 */
	public String helloWorld(String hi) throws java.rmi.RemoteException
    	{
	        try{
	            StreamingSenderState _state = _start(_handlerChain);
	            
	            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
	            
	            // The code is stored on the request so that _readFirstBodyElement, which only sees
	            // the sender state, can tell which response type to expect; it must match a case
	            // in that switch or reading the reply ends in SenderException.
	            _request.setOperationCode(HelloWorld_OPCODE);
	            
	            
	    	    HelloWorld _myHelloWorld = new HelloWorld();
	    	    _myHelloWorld.setHi(hi);
	    	    
	    	    
	    	    // The body element name and the serializer must describe the same bean;
	    	    // ns1_myHelloWorld_LiteralSerializer stays null unless _initialize has run.
	    	    SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_HelloWorld_HelloWorld_QNAME);
	    	    _bodyBlock.setValue(_myHelloWorld);
	    	    
	    	    _bodyBlock.setSerializer(ns1_myHelloWorld_LiteralSerializer);
	    	    
	    	    _request.setBody(_bodyBlock);
	    	    
	            // The SOAP action header the service routes on; each operation sends its own
	            // value.
	            _state.getMessageContext().setProperty("http.soap.action","http://tempuri.org/HelloWorld");
	            
	            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
	            
	            HelloWorldResponse _result = null;
	            
	            // By this point the reply has been read and _deserialize_HelloWorld has placed the
	            // decoded bean in the response body.
	            Object _responseObj  = _state.getResponse().getBody().getValue();
	            
	            
	            // The deserializer may return a SOAPDeserializationState rather than the finished
	            // bean; getInstance takes the built object out of it, otherwise the value is the
	            // bean itself.
	            if(_responseObj instanceof SOAPDeserializationState) {
	                
	                _result = (HelloWorldResponse) ((SOAPDeserializationState)_responseObj).getInstance();
	            } else{
	                
	                _result = (HelloWorldResponse)_responseObj;
	            }
	            return _result.getHelloWorldResult();
	        }
	        catch (java.rmi.RemoteException e){
		    // Exception mapping: RemoteException passes through unchanged, JAXRPCException is
		    // wrapped with its cause kept, other unchecked exceptions are rethrown as they are,
		    // and any remaining checked exception is wrapped in RemoteException to fit the throws
		    // clause.
		    throw e;
		}
		catch (javax.xml.rpc.JAXRPCException e){
		    throw new java.rmi.RemoteException(e.getMessage(), e);
		}
		catch (Exception e){
		    if (e instanceof java.lang.RuntimeException){
			throw (java.lang.RuntimeException)e;
		    }else{
			throw new java.rmi.RemoteException(e.getMessage(), e);
		    }
		}
    	}
    	
		/**
		 * Same flow as helloWorld with operation code 1: both strings go into a Packager bean, and
		 * the PackagerResult of the decoded PackagerResponse is returned, with the same exception
		 * mapping.
		 */
		public String packager(String classFiles, String configXML) throws java.rmi.RemoteException
    	{
	        try{
	            StreamingSenderState _state = _start(_handlerChain);
	            
	            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
	            
	            _request.setOperationCode(packager_OPCODE);
	            
	            
	    	    Packager _myPackager = new Packager();
	    	    _myPackager.setClassFiles(classFiles);
	    	    _myPackager.setConfigXML(configXML);
	    	    
	    	    
	    	    SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_packager_packager_QNAME);
	    	    _bodyBlock.setValue(_myPackager);
	    	    
	    	    _bodyBlock.setSerializer(ns1_myPackager_LiteralSerializer);
	    	    
	    	    _request.setBody(_bodyBlock);
	    	    
	            // Must pair with ns1_packager_packager_QNAME and packager_OPCODE; a mismatch among
	            // these would send one operation's body under another's action, or decode the
	            // reply with the wrong type.
	            _state.getMessageContext().setProperty("http.soap.action","http://tempuri.org/packager");
	            
	            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
	            
	            PackagerResponse _result = null;
	            
	            Object _responseObj  = _state.getResponse().getBody().getValue();
	            
	            
	            // Same unwrapping as in helloWorld: a deserialization state yields its built
	            // instance, and any other value is cast directly.
	            if(_responseObj instanceof SOAPDeserializationState) {
	                
	                _result = (PackagerResponse) ((SOAPDeserializationState)_responseObj).getInstance();
	            } else{
	                
	                _result = (PackagerResponse)_responseObj;
	            }
	            return _result.getPackagerResult();
	        }
	        catch (java.rmi.RemoteException e){
		    throw e;
		}
		catch (javax.xml.rpc.JAXRPCException e){
		    throw new java.rmi.RemoteException(e.getMessage(), e);
		}
		catch (Exception e){
		    if (e instanceof java.lang.RuntimeException){
			throw (java.lang.RuntimeException)e;
		    }else{
			throw new java.rmi.RemoteException(e.getMessage(), e);
		    }
		}
    	}
        	
    	/**
    	 * Same flow with operation code 2: class files and config XML go into a Jit bean, and the
    	 * JitResult of the decoded JitResponse is returned.
    	 */
    	public String jit(String classFiles,String configXML) throws java.rmi.RemoteException
    	{
	        try{
	            StreamingSenderState _state = _start(_handlerChain);
	            
	            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
	            
	            // jit_OPCODE selects _deserialize_jit when the reply is read, which is what makes
	            // the cast to JitResponse below hold.
	            _request.setOperationCode(jit_OPCODE);
	            
	            
	    	    Jit _myJit = new Jit();
	    	    _myJit.setClassFiles(classFiles);
	    	    _myJit.setConfigXML(configXML);
	    	    
	    	    
	    	    SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_jit_jit_QNAME);
	    	    _bodyBlock.setValue(_myJit);
	    	    
	    	    _bodyBlock.setSerializer(ns1_myJit_LiteralSerializer);
	    	    
	    	    _request.setBody(_bodyBlock);
	    	    
	            _state.getMessageContext().setProperty("http.soap.action","http://tempuri.org/jit");
	            
	            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
	            
	            JitResponse _result = null;
	            
	            Object _responseObj  = _state.getResponse().getBody().getValue();
	            
	            
	            if(_responseObj instanceof SOAPDeserializationState) {
	                
	                _result = (JitResponse) ((SOAPDeserializationState)_responseObj).getInstance();
	            } else{
	                
	                _result = (JitResponse)_responseObj;
	            }
	            return _result.getJitResult();
	        }
	        catch (java.rmi.RemoteException e){
		    throw e;
		}
		catch (javax.xml.rpc.JAXRPCException e){
		    throw new java.rmi.RemoteException(e.getMessage(), e);
		}
		catch (Exception e){
		    if (e instanceof java.lang.RuntimeException){
			throw (java.lang.RuntimeException)e;
		    }else{
			throw new java.rmi.RemoteException(e.getMessage(), e);
		    }
		}
    	}


  	private static final QName _portName = new QName("http://tempuri.org/", "uVMJITSoap");
  	/**
  	 * Operation codes 0, 1 and 2 link each public method to its case in _readFirstBodyElement, so
  	 * they must stay distinct.
  	 */
  	private static final int HelloWorld_OPCODE = 0;
	private static final int packager_OPCODE = 1;
	private static final int jit_OPCODE = 2;

  	
  	/**
  	 * Each operation has an element QName, which names the body block, and a type QName, which
  	 * _initialize uses to look up the serializer; both carry the same local name here.
  	 */
  	private static final QName ns1_HelloWorld_HelloWorld_QNAME = new QName("http://tempuri.org/", "HelloWorld");
	private static final QName ns1_HelloWorld_TYPE_QNAME = new QName("http://tempuri.org/", "HelloWorld");
	private CombinedSerializer ns1_myHelloWorld_LiteralSerializer;
	
	/**
	 * Response-side names and serializer: the element QName is passed to the deserializer and also
	 * names the response body block.
	 */
	private static final QName ns1_HelloWorld_HelloWorldResponse_QNAME = new QName("http://tempuri.org/", "HelloWorldResponse");
	private static final QName ns1_HelloWorldResponse_TYPE_QNAME = new QName("http://tempuri.org/", "HelloWorldResponse");
	private CombinedSerializer ns1_myHelloWorldResponse_LiteralSerializer;


	private static final QName ns1_packager_packager_QNAME = new QName("http://tempuri.org/", "packager");
	private static final QName ns1_packager_TYPE_QNAME = new QName("http://tempuri.org/", "packager");
	private CombinedSerializer ns1_myPackager_LiteralSerializer;
	
  	private static final QName ns1_packager_packagerResponse_QNAME = new QName("http://tempuri.org/", "packagerResponse");
  	private static final QName ns1_packagerResponse_TYPE_QNAME = new QName("http://tempuri.org/", "packagerResponse");
  	private CombinedSerializer ns1_myPackagerResponse_LiteralSerializer;


  	private static final QName ns1_jit_jit_QNAME = new QName("http://tempuri.org/", "jit");
  	private static final QName ns1_jit_TYPE_QNAME = new QName("http://tempuri.org/", "jit");
  	private CombinedSerializer ns1_myJit_LiteralSerializer;
  	
  	private static final QName ns1_jit_jitResponse_QNAME = new QName("http://tempuri.org/", "jitResponse");
  	private static final QName ns1_jitResponse_TYPE_QNAME = new QName("http://tempuri.org/", "jitResponse");
  	private CombinedSerializer ns1_myJitResponse_LiteralSerializer;
  

    	/**
    	 * Runs while the reply is being read: it takes the operation code saved on the request and
    	 * hands the body reader to the matching response decoder.
    	 */
    	protected void _readFirstBodyElement(
		    XMLReader bodyReader, 
		    SOAPDeserializationContext deserializationContext,
		    StreamingSenderState _state)
	    throws Exception {
        
        	int opcode = ((InternalSOAPMessage)_state.getRequest()).getOperationCode();
        
        	switch (opcode) {
            
            		case HelloWorld_OPCODE:
				_deserialize_HelloWorld(bodyReader, deserializationContext, _state);
				break;
			case packager_OPCODE:
				_deserialize_packager(bodyReader, deserializationContext, _state);
				break;
            		case jit_OPCODE:
                		_deserialize_jit(bodyReader, deserializationContext, _state);
                		break;
            		default:
                		// An opcode with no case here aborts the read with SenderException,
                		// carrying the unrecognized code as text.
                		throw new SenderException("sender.response.unrecognizedOperation", Integer.toString(opcode));
			}
    	}

    	/**
    	 * Decodes the HelloWorldResponse element with its literal deserializer and stores the
    	 * result as the response body, where helloWorld picks it up; the cast requires the
    	 * serializer from _initialize to also implement JAXRPCDeserializer.
    	 */
    	private void _deserialize_HelloWorld(
	        XMLReader bodyReader, 
		    SOAPDeserializationContext deserializationContext, 
	        StreamingSenderState _state)
	    throws Exception {
            
		    Object myHelloWorldResponseObj = ((JAXRPCDeserializer)ns1_myHelloWorldResponse_LiteralSerializer).deserialize(
				    ns1_HelloWorld_HelloWorldResponse_QNAME, bodyReader, deserializationContext);
            
		    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_HelloWorld_HelloWorldResponse_QNAME);
			bodyBlock.setValue(myHelloWorldResponseObj);
			_state.getResponse().setBody(bodyBlock);
    	}
    	
		/**
		 * Same as _deserialize_HelloWorld, for the packagerResponse element that packager reads
		 * back.
		 */
		private void _deserialize_packager(
        		XMLReader bodyReader, 
        		SOAPDeserializationContext deserializationContext,
        		StreamingSenderState _state)
    		throws Exception {
            
			Object myPackagerResponseObj = ((JAXRPCDeserializer)ns1_myPackagerResponse_LiteralSerializer).deserialize(
					ns1_packager_packagerResponse_QNAME, bodyReader, deserializationContext);
            
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_packager_packagerResponse_QNAME);
			bodyBlock.setValue(myPackagerResponseObj);
			_state.getResponse().setBody(bodyBlock);
    	}
    	
    	/**
    	 * Same pattern for the jitResponse element, which jit reads back.
    	 */
    	private void _deserialize_jit(
        		XMLReader bodyReader, 
        		SOAPDeserializationContext deserializationContext,
        		StreamingSenderState _state)
    		throws Exception {
        	Object myJitResponseObj = 
        		((JAXRPCDeserializer)ns1_myJitResponse_LiteralSerializer).deserialize(ns1_jit_jitResponse_QNAME, bodyReader, deserializationContext); 
        	SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_jit_jitResponse_QNAME);
        	bodyBlock.setValue(myJitResponseObj);
        	_state.getResponse().setBody(bodyBlock);
   	 	}



    	/**
    	 * Returns null, so no default encoding style is set on the envelope.
    	 */
    	protected String _getDefaultEnvelopeEncodingStyle() {
        	return null;
    	}

    	public String _getImplicitEnvelopeEncodingStyle() {
        	return "";
    	}

    	public String _getEncodingStyle() {
        	return "http://schemas.xmlsoap.org/soap/encoding/";
    	}

    	/**
    	 * The encoding style is fixed for this stub, and any attempt to change it throws.
    	 */
    	public void _setEncodingStyle(String encodingStyle) {
        	throw new UnsupportedOperationException("cannot set encoding style");
    	}

    	/**
    	 * Prefix and namespace pairs to declare on the envelope: ns0 is bound to the service
    	 * namespace that every QName in this class uses.
    	 */
    	protected String[] _getNamespaceDeclarations() {
        	return myNamespace_declarations;
    	}

    	/**
    	 * Returns an empty array, so no SOAP header is declared as understood.
    	 */
    	public QName[] _getUnderstoodHeaders() {
        	return understoodHeaderNames;
    	}
    
    	/**
    	 * Must run once after construction and before any call. After the base class is set up,
    	 * each of the six bean classes is resolved through its static cache. Its serializer is
    	 * then fetched from the literal mapping, keyed by the empty encoding string, the class and
    	 * the type QName. These keys must match what UVMJIT_SerializerRegistry registered, and
    	 * each result is cast to CombinedSerializer.
    	 */
    	public void _initialize(
        	InternalTypeMappingRegistry registry) throws Exception {
            
        	super._initialize(registry);
            
        
        	
        	// The Class is looked up by name only when the static cache is empty, then cached for
        	// later stubs; a missing class surfaces as NoClassDefFoundError, an Error that passes
        	// through callers catching Exception.
        	Class helloWorldResponseClass = helloWorldResponseClassCache;
        	if (helloWorldResponseClass == null) {
            	try {
                	helloWorldResponseClass = Class.forName("com.eltavan.dev.uvmc.packagerService.HelloWorldResponse");
           		} catch (ClassNotFoundException e) {
                	throw new java.lang.NoClassDefFoundError(e.getMessage());
            	}
            	helloWorldResponseClassCache = helloWorldResponseClass;
        	}
        	// An empty encoding string selects the literal type mapping, the same one
        	// UVMJIT_SerializerRegistry fills.
        	ns1_myHelloWorldResponse_LiteralSerializer = 
        		(CombinedSerializer)registry.getSerializer("",
            		helloWorldResponseClass,
            		ns1_HelloWorldResponse_TYPE_QNAME);
            
   			Class helloWorldClass = helloWorldClassCache;
        	if (helloWorldClass == null) {
            	try {
                	helloWorldClass = Class.forName("com.eltavan.dev.uvmc.packagerService.HelloWorld");
           		} catch (ClassNotFoundException e) {
                	throw new java.lang.NoClassDefFoundError(e.getMessage());
            	}
            	helloWorldClassCache = helloWorldClass;
        	}
        	ns1_myHelloWorld_LiteralSerializer = 
        		(CombinedSerializer)registry.getSerializer("",helloWorldClass, ns1_HelloWorld_TYPE_QNAME);
        
        
        	Class packagerClass = packagerClassCache;
        	if (packagerClass == null) {
        		try{
        			packagerClass = Class.forName("com.eltavan.dev.uvmc.packagerService.Packager");
        		} catch (ClassNotFoundException e){
        			throw new java.lang.NoClassDefFoundError(e.getMessage());
        		}
        		packagerClassCache = packagerClass;
        	}
        	ns1_myPackager_LiteralSerializer = 
        		(CombinedSerializer)registry.getSerializer("",packagerClass, ns1_packager_TYPE_QNAME);
        		
        		
        	Class packagerResponseClass = packagerResponseClassCache;
        	if (packagerResponseClass == null) {
            	try {
                	packagerResponseClass = Class.forName("com.eltavan.dev.uvmc.packagerService.PackagerResponse");
           		} catch (ClassNotFoundException e) {
                	throw new java.lang.NoClassDefFoundError(e.getMessage());
            	}
            	packagerResponseClassCache = packagerResponseClass;
        	}
        	ns1_myPackagerResponse_LiteralSerializer = 
            	(CombinedSerializer)registry.getSerializer("",packagerResponseClass, ns1_packagerResponse_TYPE_QNAME);
            	
            Class jitResponseClass = jitResponseClassCache;
        	if (jitResponseClass == null) {
            	try {
                	jitResponseClass = Class.forName("com.eltavan.dev.uvmc.packagerService.JitResponse");
           		} catch (ClassNotFoundException e) {
                	throw new java.lang.NoClassDefFoundError(e.getMessage());
            	}
            	jitResponseClassCache = jitResponseClass;
        	}
        	ns1_myJitResponse_LiteralSerializer = 
            	(CombinedSerializer)registry.getSerializer("",jitResponseClass, ns1_jitResponse_TYPE_QNAME);
            	
            Class jitClass = jitClassCache;
        	if (jitClass == null) {
            	try {
                	jitClass = Class.forName("com.eltavan.dev.uvmc.packagerService.Jit");
           		} catch (ClassNotFoundException e) {
                	throw new java.lang.NoClassDefFoundError(e.getMessage());
            	}
            	jitClassCache = jitClass;
        	}
        	ns1_myJit_LiteralSerializer = 
            	(CombinedSerializer)registry.getSerializer("",jitClass, ns1_jit_TYPE_QNAME);	
    	}
    	
    	/**
    	 * Flat array holding a prefix, then its namespace.
    	 */
    	private static final String[] myNamespace_declarations = new String[] {"ns0","http://tempuri.org/"};
        private static final QName[] understoodHeaderNames = new QName[] {
    
    	};

	/**
	 * Per-class Class caches shared by all stub instances, kept apart from the same-named caches
	 * in UVMJIT_SerializerRegistry.
	 */
	static Class helloWorldResponseClassCache;
	static Class helloWorldClassCache; 
	static Class packagerClassCache;
	static Class packagerResponseClassCache;
	static Class jitResponseClassCache;    
	static Class jitClassCache;   
}
