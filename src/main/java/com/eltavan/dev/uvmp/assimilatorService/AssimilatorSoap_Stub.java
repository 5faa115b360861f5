/*
 * Turns six Java calls on the AssimilatorSoap interface into SOAP request and response exchanges
 * through the JAX-RPC streaming client base class it extends. Each public call method builds a
 * request wrapper object and attaches it as the body with its element name and a literal
 * serializer. It tags the request with an opcode, sends it to the address held in the endpoint
 * property, and unwraps the result from the response body. On the way back, _readFirstBodyElement
 * uses that same opcode to pick the matching response deserializer and stores the decoded wrapper
 * as the response body. The serializer fields are filled only by _initialize, so it has to run
 * before any call, and the static Class fields cache the wrapper classes across instances.
 */
package com.eltavan.dev.uvmp.assimilatorService;

import com.sun.xml.rpc.client.StubBase;
import com.sun.xml.rpc.streaming.XMLReader;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.HandlerChain;

/** 
 * TypeNode: Port (AssimilatorSoap)
 */
public class AssimilatorSoap_Stub
  extends StubBase
  implements AssimilatorSoap {
  
  /**
   * Passes the handler chain to the base class and seeds the endpoint address property with a
   * default. Every call method reads this property again at send time, so an address set later
   * through _setProperty applies to each call made after it.
   */
  public AssimilatorSoap_Stub(HandlerChain handlerChain) {
    super(handlerChain);
    _setProperty("javax.xml.rpc.service.endpoint.address", "http://localhost/Assimilator/Assimilator.asmx");
  }
  
  /**
   * Sends a session id and a byte payload in one sessionTransaction request and returns the byte
   * array carried in the response wrapper. The order of steps is the same in all six call methods:
   * start the state, set the opcode, set the body, set the SOAP action, send, then read the
   * response.
   */
  public byte[] sessionTransaction(int sessionId,byte[] data) throws java.rmi.RemoteException {
    try { // call handler chain
      // Each call works on its own state object from _start, which holds the request, the message
      // context and the response. The stub keeps no per-call data in its fields.
      com.sun.xml.rpc.client.StreamingSenderState _state = _start(_handlerChain);
      com.sun.xml.rpc.soap.message.InternalSOAPMessage _request = _state.getRequest();
      // The opcode is stored on the request so that _readFirstBodyElement can later choose the
      // sessionTransaction response deserializer (case 0). A mismatched opcode would decode the
      // response as another operation or end in the unrecognizedOperation exception.
      _request.setOperationCode(sessionTransaction_OPCODE);
      
      // Body Block: type=#SessionTransaction 
      SessionTransaction _mySessionTransaction = new SessionTransaction();
      // The wrapper is what the literal serializer writes as the body element. Both arguments are
      // stored without any checks here.
      _mySessionTransaction.setSessionId(sessionId);
      _mySessionTransaction.setData(data);
      // The body block is labelled with the request element name. The serializer set next was
      // looked up in _initialize under the matching type name, and both names share one namespace
      // and local name.
      com.sun.xml.rpc.soap.message.SOAPBlockInfo _bodyBlock = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_sessionTransaction_sessionTransaction_QNAME);
      _bodyBlock.setValue(_mySessionTransaction);
      // This field stays null until _initialize has run for this instance.
      _bodyBlock.setSerializer(ns1_mySessionTransaction_LiteralSerializer);
      
      _request.setBody(_bodyBlock);
      
      // Sets the SOAP action for this operation on the per-call message context. Each call method
      // sets its own value, so copying this block without changing it would send the wrong action.
      _state.getMessageContext().setProperty(
        "http.soap.action", "http://tempuri.org/sessionTransaction");
      // The address is read from the property at this moment rather than cached. The cast assumes
      // that whoever set the property stored a String.
      _send(
        (String)_getProperty("javax.xml.rpc.service.endpoint.address"),
        _state);
      
      com.sun.xml.rpc.soap.message.InternalSOAPMessage _response =
        _state.getResponse();
      
      SessionTransactionResponse _result = null;
      // After _send, the response body holds whatever _deserialize_sessionTransaction stored. That
      // may be a deserialization state holder instead of the finished object, in which case
      // getInstance() supplies the wrapper.
      Object _responseObj = _response.getBody().getValue();
      if (_responseObj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
        _result = (SessionTransactionResponse)((com.sun.xml.rpc.encoding.SOAPDeserializationState)_responseObj).getInstance();
      }
      else {
        _result = (SessionTransactionResponse)_responseObj;
      }
      // The wrapper only carries the result, so the byte array is taken out of it and returned as
      // the method's value.
      return _result.getSessionTransactionResult();
    }
    catch (java.rmi.RemoteException e) {
      // A RemoteException from the runtime passes through unchanged, so its type and cause are
      // kept.
      throw e;
    }
    catch (javax.xml.rpc.JAXRPCException e) {
      // JAXRPCException extends RuntimeException, so this clause has to come before the generic
      // one. Without it, the exception would escape raw instead of being wrapped in the
      // RemoteException that the method declares.
      throw new java.rmi.RemoteException(e.getMessage(), e);
    }
    catch (Exception e) {
      // Other unchecked exceptions, such as a ClassCastException from the response cast, propagate
      // as they are. Only checked exceptions are wrapped in RemoteException.
      if(e instanceof RuntimeException){
        throw (RuntimeException)e;
      }else{
        throw new java.rmi.RemoteException(e.getMessage(), e);
      }
    }
  }
  
  /**
   * Sends a certificate byte array and returns the int result of the beginSession response.
   * Traced: opcode 1 is set here, the switch in _readFirstBodyElement matches case 1 and runs
   * _deserialize_beginSession, which stores a BeginSessionResponse wrapper, and the cast below
   * reads its result.
   */
  public int beginSession(byte[] certificate) throws java.rmi.RemoteException {
    try { // call handler chain
      com.sun.xml.rpc.client.StreamingSenderState _state = _start(_handlerChain);
      com.sun.xml.rpc.soap.message.InternalSOAPMessage _request = _state.getRequest();
      // Opcode 1 ties this request to the beginSessionResponse deserializer.
      _request.setOperationCode(beginSession_OPCODE);
      
      // Body Block: type=#BeginSession 
      BeginSession _myBeginSession = new BeginSession();
      _myBeginSession.setCertificate(certificate);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo _bodyBlock = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_beginSession_beginSession_QNAME);
      _bodyBlock.setValue(_myBeginSession);
      _bodyBlock.setSerializer(ns1_myBeginSession_LiteralSerializer);
      
      _request.setBody(_bodyBlock);
      
      _state.getMessageContext().setProperty(
        "http.soap.action", "http://tempuri.org/beginSession");
      _send(
        (String)_getProperty("javax.xml.rpc.service.endpoint.address"),
        _state);
      
      com.sun.xml.rpc.soap.message.InternalSOAPMessage _response =
        _state.getResponse();
      
      BeginSessionResponse _result = null;
      Object _responseObj = _response.getBody().getValue();
      if (_responseObj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
        _result = (BeginSessionResponse)((com.sun.xml.rpc.encoding.SOAPDeserializationState)_responseObj).getInstance();
      }
      else {
        _result = (BeginSessionResponse)_responseObj;
      }
      // Because the method returns a primitive int, a null result can never reach the caller from
      // here.
      return _result.getBeginSessionResult();
    }
    catch (java.rmi.RemoteException e) {
      throw e;
    }
    catch (javax.xml.rpc.JAXRPCException e) {
      throw new java.rmi.RemoteException(e.getMessage(), e);
    }
    catch (Exception e) {
      if(e instanceof RuntimeException){
        throw (RuntimeException)e;
      }else{
        throw new java.rmi.RemoteException(e.getMessage(), e);
      }
    }
  }
  
  /**
   * Has the same request shape as beginSession, a single certificate byte array, but uses opcode
   * 2, its own element name and SOAP action, and returns the String result.
   */
  public String inspectCertificate(byte[] certificate) throws java.rmi.RemoteException {
    try { // call handler chain
      com.sun.xml.rpc.client.StreamingSenderState _state = _start(_handlerChain);
      com.sun.xml.rpc.soap.message.InternalSOAPMessage _request = _state.getRequest();
      // Both this method and beginSession send a certificate wrapper. If the opcodes were swapped,
      // the request would still go out, and the mistake would only surface as a ClassCastException
      // at the response cast.
      _request.setOperationCode(inspectCertificate_OPCODE);
      
      // Body Block: type=#InspectCertificate 
      InspectCertificate _myInspectCertificate = new InspectCertificate();
      _myInspectCertificate.setCertificate(certificate);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo _bodyBlock = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_inspectCertificate_inspectCertificate_QNAME);
      _bodyBlock.setValue(_myInspectCertificate);
      _bodyBlock.setSerializer(ns1_myInspectCertificate_LiteralSerializer);
      
      _request.setBody(_bodyBlock);
      
      _state.getMessageContext().setProperty(
        "http.soap.action", "http://tempuri.org/inspectCertificate");
      _send(
        (String)_getProperty("javax.xml.rpc.service.endpoint.address"),
        _state);
      
      com.sun.xml.rpc.soap.message.InternalSOAPMessage _response =
        _state.getResponse();
      
      InspectCertificateResponse _result = null;
      Object _responseObj = _response.getBody().getValue();
      if (_responseObj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
        _result = (InspectCertificateResponse)((com.sun.xml.rpc.encoding.SOAPDeserializationState)_responseObj).getInstance();
      }
      else {
        _result = (InspectCertificateResponse)_responseObj;
      }
      // The returned String is taken straight from the wrapper, with no null check here.
      return _result.getInspectCertificateResult();
    }
    catch (java.rmi.RemoteException e) {
      throw e;
    }
    catch (javax.xml.rpc.JAXRPCException e) {
      throw new java.rmi.RemoteException(e.getMessage(), e);
    }
    catch (Exception e) {
      if(e instanceof RuntimeException){
        throw (RuntimeException)e;
      }else{
        throw new java.rmi.RemoteException(e.getMessage(), e);
      }
    }
  }
  
  /**
   * Sends only a session id and returns the String result of the getMessage response.
   */
  public String getMessage(int sessionId) throws java.rmi.RemoteException {
    try { // call handler chain
      com.sun.xml.rpc.client.StreamingSenderState _state = _start(_handlerChain);
      com.sun.xml.rpc.soap.message.InternalSOAPMessage _request = _state.getRequest();
      // Opcode 3 selects _deserialize_getMessage when the response arrives.
      _request.setOperationCode(getMessage_OPCODE);
      
      // Body Block: type=#GetMessage 
      GetMessage _myGetMessage = new GetMessage();
      _myGetMessage.setSessionId(sessionId);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo _bodyBlock = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getMessage_getMessage_QNAME);
      _bodyBlock.setValue(_myGetMessage);
      // The GetMessage serializer is a request-side lookup from _initialize, separate from the one
      // used for GetMessageResponse.
      _bodyBlock.setSerializer(ns1_myGetMessage_LiteralSerializer);
      
      _request.setBody(_bodyBlock);
      
      _state.getMessageContext().setProperty(
        "http.soap.action", "http://tempuri.org/getMessage");
      _send(
        (String)_getProperty("javax.xml.rpc.service.endpoint.address"),
        _state);
      
      com.sun.xml.rpc.soap.message.InternalSOAPMessage _response =
        _state.getResponse();
      
      GetMessageResponse _result = null;
      Object _responseObj = _response.getBody().getValue();
      // The response object is checked for a state holder first, so a body that is still being
      // resolved is not cast directly.
      if (_responseObj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
        _result = (GetMessageResponse)((com.sun.xml.rpc.encoding.SOAPDeserializationState)_responseObj).getInstance();
      }
      else {
        _result = (GetMessageResponse)_responseObj;
      }
      return _result.getGetMessageResult();
    }
    catch (java.rmi.RemoteException e) {
      throw e;
    }
    catch (javax.xml.rpc.JAXRPCException e) {
      throw new java.rmi.RemoteException(e.getMessage(), e);
    }
    catch (Exception e) {
      if(e instanceof RuntimeException){
        throw (RuntimeException)e;
      }else{
        throw new java.rmi.RemoteException(e.getMessage(), e);
      }
    }
  }
  
  /**
   * Sends a byte array as the single field b and returns the byte array from the echoBytes
   * response.
   */
  public byte[] echoBytes(byte[] b) throws java.rmi.RemoteException {
    try { // call handler chain
      com.sun.xml.rpc.client.StreamingSenderState _state = _start(_handlerChain);
      com.sun.xml.rpc.soap.message.InternalSOAPMessage _request = _state.getRequest();
      // Opcode 4 pairs with the echoBytes case in _readFirstBodyElement.
      _request.setOperationCode(echoBytes_OPCODE);
      
      // Body Block: type=#EchoBytes 
      EchoBytes _myEchoBytes = new EchoBytes();
      _myEchoBytes.setB(b);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo _bodyBlock = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_echoBytes_echoBytes_QNAME);
      _bodyBlock.setValue(_myEchoBytes);
      _bodyBlock.setSerializer(ns1_myEchoBytes_LiteralSerializer);
      
      _request.setBody(_bodyBlock);
      
      _state.getMessageContext().setProperty(
        "http.soap.action", "http://tempuri.org/echoBytes");
      _send(
        (String)_getProperty("javax.xml.rpc.service.endpoint.address"),
        _state);
      
      com.sun.xml.rpc.soap.message.InternalSOAPMessage _response =
        _state.getResponse();
      
      EchoBytesResponse _result = null;
      Object _responseObj = _response.getBody().getValue();
      if (_responseObj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
        _result = (EchoBytesResponse)((com.sun.xml.rpc.encoding.SOAPDeserializationState)_responseObj).getInstance();
      }
      else {
        _result = (EchoBytesResponse)_responseObj;
      }
      // The returned array is whatever the response wrapper holds.
      return _result.getEchoBytesResult();
    }
    catch (java.rmi.RemoteException e) {
      throw e;
    }
    catch (javax.xml.rpc.JAXRPCException e) {
      throw new java.rmi.RemoteException(e.getMessage(), e);
    }
    catch (Exception e) {
      if(e instanceof RuntimeException){
        throw (RuntimeException)e;
      }else{
        throw new java.rmi.RemoteException(e.getMessage(), e);
      }
    }
  }
  
  /**
   * Sends a String as the field s and returns the String from the echoString response, following
   * the same start, send and unwrap steps as the other five call methods.
   */
  public String echoString(String s) throws java.rmi.RemoteException {
    try { // call handler chain
      com.sun.xml.rpc.client.StreamingSenderState _state = _start(_handlerChain);
      com.sun.xml.rpc.soap.message.InternalSOAPMessage _request = _state.getRequest();
      // Opcode 5 is the highest one defined, so it is the last case in the response switch.
      _request.setOperationCode(echoString_OPCODE);
      
      // Body Block: type=#EchoString 
      EchoString _myEchoString = new EchoString();
      _myEchoString.setS(s);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo _bodyBlock = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_echoString_echoString_QNAME);
      _bodyBlock.setValue(_myEchoString);
      _bodyBlock.setSerializer(ns1_myEchoString_LiteralSerializer);
      
      _request.setBody(_bodyBlock);
      
      _state.getMessageContext().setProperty(
        "http.soap.action", "http://tempuri.org/echoString");
      _send(
        (String)_getProperty("javax.xml.rpc.service.endpoint.address"),
        _state);
      
      com.sun.xml.rpc.soap.message.InternalSOAPMessage _response =
        _state.getResponse();
      
      EchoStringResponse _result = null;
      Object _responseObj = _response.getBody().getValue();
      if (_responseObj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
        _result = (EchoStringResponse)((com.sun.xml.rpc.encoding.SOAPDeserializationState)_responseObj).getInstance();
      }
      else {
        _result = (EchoStringResponse)_responseObj;
      }
      return _result.getEchoStringResult();
    }
    catch (java.rmi.RemoteException e) {
      throw e;
    }
    catch (javax.xml.rpc.JAXRPCException e) {
      throw new java.rmi.RemoteException(e.getMessage(), e);
    }
    catch (Exception e) {
      if(e instanceof RuntimeException){
        throw (RuntimeException)e;
      }else{
        throw new java.rmi.RemoteException(e.getMessage(), e);
      }
    }
  }
  
  /**
   * Dispatches on the opcode that the call method stored on the request, so each response element
   * is read with the deserializer of the operation that sent it. For example, a getMessage call
   * stores 3, which selects _deserialize_getMessage.
   */
  protected void _readFirstBodyElement(XMLReader bodyReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.client.StreamingSenderState state)
    throws Exception {
    int opcode = state.getRequest().getOperationCode();
    
    switch (opcode) {
    case sessionTransaction_OPCODE:
      _deserialize_sessionTransaction(bodyReader, deserializationContext, state);
      break;
    case beginSession_OPCODE:
      _deserialize_beginSession(bodyReader, deserializationContext, state);
      break;
    case inspectCertificate_OPCODE:
      _deserialize_inspectCertificate(bodyReader, deserializationContext, state);
      break;
    case getMessage_OPCODE:
      _deserialize_getMessage(bodyReader, deserializationContext, state);
      break;
    case echoBytes_OPCODE:
      _deserialize_echoBytes(bodyReader, deserializationContext, state);
      break;
    case echoString_OPCODE:
      _deserialize_echoString(bodyReader, deserializationContext, state);
      break;
    default:
      // An opcode outside 0 to 5 ends in a SenderException with the opcode as text. A new
      // operation therefore needs its own opcode constant, a case here and a _deserialize method.
      throw new com.sun.xml.rpc.client.SenderException("sender.response.unrecognizedOperation", Integer.toString(opcode));
    }
    
  }
  
  /**
   * Reads the sessionTransactionResponse element with the response serializer cast to its
   * deserializer side. It then wraps the result in a new body block under the same element name
   * and makes that block the response body, which sessionTransaction reads after _send.
   */
  private void _deserialize_sessionTransaction(XMLReader bodyReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.client.StreamingSenderState state) throws Exception {
    // The cast needs the registry to have returned a serializer that can also deserialize. The
    // element name passed in must match the incoming element.
    Object mySessionTransactionResponseObj = ((com.sun.xml.rpc.encoding.JAXRPCDeserializer)ns1_mySessionTransactionResponse_LiteralSerializer).deserialize(ns1_sessionTransaction_sessionTransactionResponse_QNAME, bodyReader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo bodyBlock = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_sessionTransaction_sessionTransactionResponse_QNAME);
    bodyBlock.setValue(mySessionTransactionResponseObj);
    state.getResponse().setBody(bodyBlock);
  }
  
  /**
   * Follows the same steps as _deserialize_sessionTransaction, for the beginSessionResponse
   * element, so beginSession finds a BeginSessionResponse or its state holder in the body.
   */
  private void _deserialize_beginSession(XMLReader bodyReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.client.StreamingSenderState state) throws Exception {
    Object myBeginSessionResponseObj = ((com.sun.xml.rpc.encoding.JAXRPCDeserializer)ns1_myBeginSessionResponse_LiteralSerializer).deserialize(ns1_beginSession_beginSessionResponse_QNAME, bodyReader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo bodyBlock = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_beginSession_beginSessionResponse_QNAME);
    bodyBlock.setValue(myBeginSessionResponseObj);
    state.getResponse().setBody(bodyBlock);
  }
  
  /**
   * Decodes inspectCertificateResponse with the serializer that _initialize looked up for
   * InspectCertificateResponse.
   */
  private void _deserialize_inspectCertificate(XMLReader bodyReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.client.StreamingSenderState state) throws Exception {
    Object myInspectCertificateResponseObj = ((com.sun.xml.rpc.encoding.JAXRPCDeserializer)ns1_myInspectCertificateResponse_LiteralSerializer).deserialize(ns1_inspectCertificate_inspectCertificateResponse_QNAME, bodyReader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo bodyBlock = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_inspectCertificate_inspectCertificateResponse_QNAME);
    bodyBlock.setValue(myInspectCertificateResponseObj);
    state.getResponse().setBody(bodyBlock);
  }
  
  /**
   * Decodes getMessageResponse and replaces the response body with a block named after that
   * element.
   */
  private void _deserialize_getMessage(XMLReader bodyReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.client.StreamingSenderState state) throws Exception {
    Object myGetMessageResponseObj = ((com.sun.xml.rpc.encoding.JAXRPCDeserializer)ns1_myGetMessageResponse_LiteralSerializer).deserialize(ns1_getMessage_getMessageResponse_QNAME, bodyReader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo bodyBlock = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getMessage_getMessageResponse_QNAME);
    bodyBlock.setValue(myGetMessageResponseObj);
    state.getResponse().setBody(bodyBlock);
  }
  
  /**
   * Decodes echoBytesResponse for echoBytes, using the same element name to read and to label the
   * stored block.
   */
  private void _deserialize_echoBytes(XMLReader bodyReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.client.StreamingSenderState state) throws Exception {
    Object myEchoBytesResponseObj = ((com.sun.xml.rpc.encoding.JAXRPCDeserializer)ns1_myEchoBytesResponse_LiteralSerializer).deserialize(ns1_echoBytes_echoBytesResponse_QNAME, bodyReader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo bodyBlock = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_echoBytes_echoBytesResponse_QNAME);
    bodyBlock.setValue(myEchoBytesResponseObj);
    state.getResponse().setBody(bodyBlock);
  }
  
  /**
   * Decodes echoStringResponse. The stored value is what echoString later casts to
   * EchoStringResponse.
   */
  private void _deserialize_echoString(XMLReader bodyReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.client.StreamingSenderState state) throws Exception {
    Object myEchoStringResponseObj = ((com.sun.xml.rpc.encoding.JAXRPCDeserializer)ns1_myEchoStringResponse_LiteralSerializer).deserialize(ns1_echoString_echoStringResponse_QNAME, bodyReader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo bodyBlock = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_echoString_echoStringResponse_QNAME);
    bodyBlock.setValue(myEchoStringResponseObj);
    state.getResponse().setBody(bodyBlock);
  }
  
  protected String _getDefaultEnvelopeEncodingStyle() {
    return null;
  }
  
  public String _getImplicitEnvelopeEncodingStyle() {
    return "";
  }
  
  /**
   * Returns a fixed value with no field behind it, which is why _setEncodingStyle cannot change
   * it.
   */
  public String _getEncodingStyle(){
    return "http://schemas.xmlsoap.org/soap/encoding/";
  }
  
  public void _setEncodingStyle(String encodingStyle) {
    // Any attempt to change the encoding style fails with an unchecked exception.
    throw new java.lang.UnsupportedOperationException("cannot set encoding style");
  }
  
  protected String[] _getNamespaceDeclarations() {
    // Returns the shared static array itself, not a copy, so every stub hands out the same
    // instance.
    return myNamespace_declarations;
  }
  
  public javax.xml.namespace.QName[] _getUnderstoodHeaders(){
    // The array is empty, so no header names are declared as understood.
    return understoodHeaderNames;
  }
  
  /**
   * Resolves the twelve request and response wrapper classes and looks up a literal serializer for
   * each one, by Java class and XML type name. This fills every serializer field that the call
   * methods and the _deserialize methods use. It calls super._initialize before its own lookups,
   * and the lookups do not depend on one another, so their order can change.
   */
  public void _initialize(com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry)
    throws Exception {
    super._initialize(registry);
    
    // Lazy class cache: the static field is checked first, and Class.forName runs only while it is
    // still null. The loaded class is then stored for every later instance.
    Class echoBytesResponseType = echoBytesResponseClass;
    if (echoBytesResponseType == null) {
      try {
        echoBytesResponseType = java.lang.Class.forName("com.eltavan.dev.uvmp.assimilatorService.EchoBytesResponse");
      } catch (java.lang.ClassNotFoundException e) {
        // A missing wrapper class is rethrown as NoClassDefFoundError. Being an Error, it is not
        // caught by catch clauses for Exception.
        throw new java.lang.NoClassDefFoundError(e.getMessage());
      }
      echoBytesResponseClass = echoBytesResponseType;
    }
    // Stored as a CombinedSerializer because the _deserialize methods later cast this same object
    // to JAXRPCDeserializer. The registry therefore has to return one that does both.
    ns1_myEchoBytesResponse_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", echoBytesResponseType, ns1_echoBytesResponse_TYPE_QNAME);
    
    Class inspectCertificateResponseType = inspectCertificateResponseClass;
    if (inspectCertificateResponseType == null) {
      try {
        inspectCertificateResponseType = java.lang.Class.forName("com.eltavan.dev.uvmp.assimilatorService.InspectCertificateResponse");
      } catch (java.lang.ClassNotFoundException e) {
        throw new java.lang.NoClassDefFoundError(e.getMessage());
      }
      inspectCertificateResponseClass = inspectCertificateResponseType;
    }
    ns1_myInspectCertificateResponse_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", inspectCertificateResponseType, ns1_inspectCertificateResponse_TYPE_QNAME);
    
    Class getMessageType = getMessageClass;
    if (getMessageType == null) {
      try {
        getMessageType = java.lang.Class.forName("com.eltavan.dev.uvmp.assimilatorService.GetMessage");
      } catch (java.lang.ClassNotFoundException e) {
        throw new java.lang.NoClassDefFoundError(e.getMessage());
      }
      getMessageClass = getMessageType;
    }
    // Request wrappers such as GetMessage get the serializer used to write the request body.
    // Response wrappers get the one used to read replies.
    ns1_myGetMessage_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", getMessageType, ns1_getMessage_TYPE_QNAME);
    
    Class beginSessionResponseType = beginSessionResponseClass;
    if (beginSessionResponseType == null) {
      try {
        beginSessionResponseType = java.lang.Class.forName("com.eltavan.dev.uvmp.assimilatorService.BeginSessionResponse");
      } catch (java.lang.ClassNotFoundException e) {
        throw new java.lang.NoClassDefFoundError(e.getMessage());
      }
      beginSessionResponseClass = beginSessionResponseType;
    }
    // Supplies the deserializer that _deserialize_beginSession applies to beginSessionResponse
    // elements.
    ns1_myBeginSessionResponse_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", beginSessionResponseType, ns1_beginSessionResponse_TYPE_QNAME);
    
    Class echoStringType = echoStringClass;
    if (echoStringType == null) {
      try {
        echoStringType = java.lang.Class.forName("com.eltavan.dev.uvmp.assimilatorService.EchoString");
      } catch (java.lang.ClassNotFoundException e) {
        throw new java.lang.NoClassDefFoundError(e.getMessage());
      }
      echoStringClass = echoStringType;
    }
    ns1_myEchoString_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", echoStringType, ns1_echoString_TYPE_QNAME);
    
    Class getMessageResponseType = getMessageResponseClass;
    if (getMessageResponseType == null) {
      try {
        getMessageResponseType = java.lang.Class.forName("com.eltavan.dev.uvmp.assimilatorService.GetMessageResponse");
      } catch (java.lang.ClassNotFoundException e) {
        throw new java.lang.NoClassDefFoundError(e.getMessage());
      }
      getMessageResponseClass = getMessageResponseType;
    }
    ns1_myGetMessageResponse_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", getMessageResponseType, ns1_getMessageResponse_TYPE_QNAME);
    
    Class inspectCertificateType = inspectCertificateClass;
    if (inspectCertificateType == null) {
      try {
        inspectCertificateType = java.lang.Class.forName("com.eltavan.dev.uvmp.assimilatorService.InspectCertificate");
      } catch (java.lang.ClassNotFoundException e) {
        throw new java.lang.NoClassDefFoundError(e.getMessage());
      }
      inspectCertificateClass = inspectCertificateType;
    }
    ns1_myInspectCertificate_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", inspectCertificateType, ns1_inspectCertificate_TYPE_QNAME);
    
    Class echoStringResponseType = echoStringResponseClass;
    if (echoStringResponseType == null) {
      try {
        echoStringResponseType = java.lang.Class.forName("com.eltavan.dev.uvmp.assimilatorService.EchoStringResponse");
      } catch (java.lang.ClassNotFoundException e) {
        throw new java.lang.NoClassDefFoundError(e.getMessage());
      }
      echoStringResponseClass = echoStringResponseType;
    }
    ns1_myEchoStringResponse_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", echoStringResponseType, ns1_echoStringResponse_TYPE_QNAME);
    
    Class sessionTransactionType = sessionTransactionClass;
    if (sessionTransactionType == null) {
      try {
        sessionTransactionType = java.lang.Class.forName("com.eltavan.dev.uvmp.assimilatorService.SessionTransaction");
      } catch (java.lang.ClassNotFoundException e) {
        throw new java.lang.NoClassDefFoundError(e.getMessage());
      }
      sessionTransactionClass = sessionTransactionType;
    }
    // Supplies the serializer that sessionTransaction sets on its request body block.
    ns1_mySessionTransaction_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", sessionTransactionType, ns1_sessionTransaction_TYPE_QNAME);
    
    Class beginSessionType = beginSessionClass;
    if (beginSessionType == null) {
      try {
        beginSessionType = java.lang.Class.forName("com.eltavan.dev.uvmp.assimilatorService.BeginSession");
      } catch (java.lang.ClassNotFoundException e) {
        throw new java.lang.NoClassDefFoundError(e.getMessage());
      }
      beginSessionClass = beginSessionType;
    }
    ns1_myBeginSession_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", beginSessionType, ns1_beginSession_TYPE_QNAME);
    
    Class echoBytesType = echoBytesClass;
    if (echoBytesType == null) {
      try {
        echoBytesType = java.lang.Class.forName("com.eltavan.dev.uvmp.assimilatorService.EchoBytes");
      } catch (java.lang.ClassNotFoundException e) {
        throw new java.lang.NoClassDefFoundError(e.getMessage());
      }
      echoBytesClass = echoBytesType;
    }
    ns1_myEchoBytes_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", echoBytesType, ns1_echoBytes_TYPE_QNAME);
    
    Class sessionTransactionResponseType = sessionTransactionResponseClass;
    if (sessionTransactionResponseType == null) {
      try {
        sessionTransactionResponseType = java.lang.Class.forName("com.eltavan.dev.uvmp.assimilatorService.SessionTransactionResponse");
      } catch (java.lang.ClassNotFoundException e) {
        throw new java.lang.NoClassDefFoundError(e.getMessage());
      }
      sessionTransactionResponseClass = sessionTransactionResponseType;
    }
    // The last lookup. After it, all twelve serializer fields are set for this instance.
    ns1_mySessionTransactionResponse_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", sessionTransactionResponseType, ns1_sessionTransactionResponse_TYPE_QNAME);
  }
  
  private static final QName _portName = new QName("http://tempuri.org/", "AssimilatorSoap");
  
  /**
   * There is one opcode per operation, numbered 0 to 5. The values must be unique and stay
   * compile-time constants, because _readFirstBodyElement uses them as switch case labels.
   */
  private static final int sessionTransaction_OPCODE = 0;
  private static final int beginSession_OPCODE = 1;
  private static final int inspectCertificate_OPCODE = 2;
  private static final int getMessage_OPCODE = 3;
  private static final int echoBytes_OPCODE = 4;
  private static final int echoString_OPCODE = 5;
  
  /**
   * Each operation has two QName pairs, one for the request and one for the response. Within each
   * pair, the element name labels the body block and the type name is used for the registry
   * lookup, and the two share namespace and local name.
   */
  private static final QName ns1_sessionTransaction_sessionTransaction_QNAME = new QName("http://tempuri.org/", "sessionTransaction");
  
  private static final QName ns1_sessionTransaction_TYPE_QNAME = new QName("http://tempuri.org/", "sessionTransaction");
  
  /**
   * This is an instance field, not static, so each stub gets its serializer from the registry
   * passed to its own _initialize.
   */
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySessionTransaction_LiteralSerializer;
  
  /**
   * The response element name is used both to deserialize the reply and to label the body block
   * that is stored for the call method.
   */
  private static final QName ns1_sessionTransaction_sessionTransactionResponse_QNAME = new QName("http://tempuri.org/", "sessionTransactionResponse");
  
  private static final QName ns1_sessionTransactionResponse_TYPE_QNAME = new QName("http://tempuri.org/", "sessionTransactionResponse");
  
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySessionTransactionResponse_LiteralSerializer;
  
  private static final QName ns1_beginSession_beginSession_QNAME = new QName("http://tempuri.org/", "beginSession");
  
  private static final QName ns1_beginSession_TYPE_QNAME = new QName("http://tempuri.org/", "beginSession");
  
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myBeginSession_LiteralSerializer;
  
  private static final QName ns1_beginSession_beginSessionResponse_QNAME = new QName("http://tempuri.org/", "beginSessionResponse");
  
  private static final QName ns1_beginSessionResponse_TYPE_QNAME = new QName("http://tempuri.org/", "beginSessionResponse");
  
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myBeginSessionResponse_LiteralSerializer;
  
  private static final QName ns1_inspectCertificate_inspectCertificate_QNAME = new QName("http://tempuri.org/", "inspectCertificate");
  
  private static final QName ns1_inspectCertificate_TYPE_QNAME = new QName("http://tempuri.org/", "inspectCertificate");
  
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myInspectCertificate_LiteralSerializer;
  
  private static final QName ns1_inspectCertificate_inspectCertificateResponse_QNAME = new QName("http://tempuri.org/", "inspectCertificateResponse");
  
  private static final QName ns1_inspectCertificateResponse_TYPE_QNAME = new QName("http://tempuri.org/", "inspectCertificateResponse");
  
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myInspectCertificateResponse_LiteralSerializer;
  
  private static final QName ns1_getMessage_getMessage_QNAME = new QName("http://tempuri.org/", "getMessage");
  
  private static final QName ns1_getMessage_TYPE_QNAME = new QName("http://tempuri.org/", "getMessage");
  
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myGetMessage_LiteralSerializer;
  
  private static final QName ns1_getMessage_getMessageResponse_QNAME = new QName("http://tempuri.org/", "getMessageResponse");
  
  private static final QName ns1_getMessageResponse_TYPE_QNAME = new QName("http://tempuri.org/", "getMessageResponse");
  
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myGetMessageResponse_LiteralSerializer;
  
  private static final QName ns1_echoBytes_echoBytes_QNAME = new QName("http://tempuri.org/", "echoBytes");
  
  private static final QName ns1_echoBytes_TYPE_QNAME = new QName("http://tempuri.org/", "echoBytes");
  
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myEchoBytes_LiteralSerializer;
  
  private static final QName ns1_echoBytes_echoBytesResponse_QNAME = new QName("http://tempuri.org/", "echoBytesResponse");
  
  private static final QName ns1_echoBytesResponse_TYPE_QNAME = new QName("http://tempuri.org/", "echoBytesResponse");
  
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myEchoBytesResponse_LiteralSerializer;
  
  private static final QName ns1_echoString_echoString_QNAME = new QName("http://tempuri.org/", "echoString");
  
  private static final QName ns1_echoString_TYPE_QNAME = new QName("http://tempuri.org/", "echoString");
  
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myEchoString_LiteralSerializer;
  
  private static final QName ns1_echoString_echoStringResponse_QNAME = new QName("http://tempuri.org/", "echoStringResponse");
  
  private static final QName ns1_echoStringResponse_TYPE_QNAME = new QName("http://tempuri.org/", "echoStringResponse");
  
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myEchoStringResponse_LiteralSerializer;
  
  /**
   * Holds a prefix followed by its namespace, binding ns0 to the same namespace used by every
   * element and type name above.
   */
  private static final String[] myNamespace_declarations = {"ns0", "http://tempuri.org/"};
  
  private static final QName[] understoodHeaderNames = {
    
  };
  /**
   * Static caches shared by every stub instance and filled on the first _initialize. They are
   * package-private, so other classes in the package can read or set them.
   */
  static Class echoBytesResponseClass;
  static Class inspectCertificateResponseClass;
  static Class getMessageClass;
  static Class beginSessionResponseClass;
  static Class echoStringClass;
  static Class getMessageResponseClass;
  static Class inspectCertificateClass;
  static Class echoStringResponseClass;
  static Class sessionTransactionClass;
  static Class beginSessionClass;
  static Class echoBytesClass;
  static Class sessionTransactionResponseClass;
  
}
