/*
 * Builds the type-mapping registry used by the Assimilator client. It starts from the JAX-RPC
 * standard registry and adds entries to the literal mapping, the one keyed by the empty
 * encoding-style URI. It adds one serializer for each of the twelve request and response wrapper
 * classes, plus one mapping byte arrays to xsd:base64Binary. Each wrapper is keyed by its Java
 * class and by an element QName in the service namespace, named after the operation or after the
 * operation plus Response. Every entry goes through registerSerializer, which uses one serializer
 * instance as both serializer and deserializer for that class.
 */
package com.eltavan.dev.uvmp.assimilatorService;

import com.sun.xml.rpc.encoding.SingletonDeserializerFactory;
import com.sun.xml.rpc.encoding.SingletonSerializerFactory;

import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.Serializer;

public class Assimilator_SerializerRegistry implements com.sun.xml.rpc.encoding.SerializerConstants {

    public Assimilator_SerializerRegistry() {
        super();
    }
    
    public javax.xml.rpc.encoding.TypeMappingRegistry getRegistry() {
        // None of the entries below covers int, so lookups such as the xsd:int one in
        // BeginSessionResponse_LiteralSerializer rely on what this standard base supplies.
        javax.xml.rpc.encoding.TypeMappingRegistry registry = com.sun.xml.rpc.client.BasicService.createStandardTypeMappingRegistry();
        
        registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
        registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
        // The empty encoding-style URI selects the literal mapping. All thirteen registrations
        // below go into it, matching the empty encoding style each serializer is constructed with.
        javax.xml.rpc.encoding.TypeMapping literal = registry.getTypeMapping("");
        
        Serializer ser;
        
        // Arguments are the element QName, the empty literal encoding style, and false for
        // encodeType. Each wrapper below follows this pattern, and the QName given to the
        // serializer is the same one used as its registration key.
        ser = new com.eltavan.dev.uvmp.assimilatorService.EchoString_LiteralSerializer(
            new javax.xml.namespace.QName("http://tempuri.org/","echoString"), "",false);
        registerSerializer(literal, com.eltavan.dev.uvmp.assimilatorService.EchoString.class, 
              new javax.xml.namespace.QName("http://tempuri.org/","echoString"), 
              ser);
              
              
        // byte[] maps to xsd:base64Binary through the library's base64 encoder, so certificates,
        // commands and byte results travel as base64 text. BeginSession_LiteralSerializer looks up
        // a serializer by byte[].class and this same type QName.
        ser = new com.sun.xml.rpc.encoding.literal.LiteralSimpleTypeSerializer(com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_BASE64_BINARY, 
            "", 
            com.sun.xml.rpc.encoding.simpletype.XSDBase64BinaryEncoder.getInstance()); 
        registerSerializer(literal, 
                           byte[].class, 
                           com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_BASE64_BINARY, 
                           ser);
                           
        
        // sessionTransactionResponse wraps the byte[] result of sessionTransaction, so its
        // serializer depends on the base64 mapping registered just above.
        ser = new com.eltavan.dev.uvmp.assimilatorService.SessionTransactionResponse_LiteralSerializer(
            new javax.xml.namespace.QName("http://tempuri.org/","sessionTransactionResponse"), "",false);
        registerSerializer(literal, com.eltavan.dev.uvmp.assimilatorService.SessionTransactionResponse.class, 
              new javax.xml.namespace.QName("http://tempuri.org/","sessionTransactionResponse"), 
              ser);
              
              
        
        // echoStringResponse carries the string returned by echoString.
        ser = new com.eltavan.dev.uvmp.assimilatorService.EchoStringResponse_LiteralSerializer(
            new javax.xml.namespace.QName("http://tempuri.org/","echoStringResponse"), "",false);
        registerSerializer(literal, com.eltavan.dev.uvmp.assimilatorService.EchoStringResponse.class, 
              new javax.xml.namespace.QName("http://tempuri.org/","echoStringResponse"), 
              ser);
              
              
        
        // inspectCertificateResponse carries the string returned by inspectCertificate.
        ser = new com.eltavan.dev.uvmp.assimilatorService.InspectCertificateResponse_LiteralSerializer(
            new javax.xml.namespace.QName("http://tempuri.org/","inspectCertificateResponse"), "",false);
        registerSerializer(literal, com.eltavan.dev.uvmp.assimilatorService.InspectCertificateResponse.class, 
              new javax.xml.namespace.QName("http://tempuri.org/","inspectCertificateResponse"), 
              ser);
              
              
        
        // echoBytesResponse maps to EchoBytesResponse, which holds the returned byte array.
        ser = new com.eltavan.dev.uvmp.assimilatorService.EchoBytesResponse_LiteralSerializer(
            new javax.xml.namespace.QName("http://tempuri.org/","echoBytesResponse"), "",false);
        registerSerializer(literal, com.eltavan.dev.uvmp.assimilatorService.EchoBytesResponse.class, 
              new javax.xml.namespace.QName("http://tempuri.org/","echoBytesResponse"), 
              ser);
              
              
        
        // beginSessionResponse maps to BeginSessionResponse. Its serializer reads the single int
        // child, and a missing child is an error rather than 0.
        ser = new com.eltavan.dev.uvmp.assimilatorService.BeginSessionResponse_LiteralSerializer(
            new javax.xml.namespace.QName("http://tempuri.org/","beginSessionResponse"), "",false);
        registerSerializer(literal, com.eltavan.dev.uvmp.assimilatorService.BeginSessionResponse.class, 
              new javax.xml.namespace.QName("http://tempuri.org/","beginSessionResponse"), 
              ser);
              
              
        
        // The inspectCertificate request wrapper carries the certificate bytes sent to the
        // service.
        ser = new com.eltavan.dev.uvmp.assimilatorService.InspectCertificate_LiteralSerializer(
            new javax.xml.namespace.QName("http://tempuri.org/","inspectCertificate"), "",false);
        registerSerializer(literal, com.eltavan.dev.uvmp.assimilatorService.InspectCertificate.class, 
              new javax.xml.namespace.QName("http://tempuri.org/","inspectCertificate"), 
              ser);
              
              
        
        // getMessage and getMessageResponse wrap the session ID sent and the string returned.
        ser = new com.eltavan.dev.uvmp.assimilatorService.GetMessage_LiteralSerializer(
            new javax.xml.namespace.QName("http://tempuri.org/","getMessage"), "",false);
        registerSerializer(literal, com.eltavan.dev.uvmp.assimilatorService.GetMessage.class, 
              new javax.xml.namespace.QName("http://tempuri.org/","getMessage"), 
              ser);
              
              
        
        ser = new com.eltavan.dev.uvmp.assimilatorService.GetMessageResponse_LiteralSerializer(
            new javax.xml.namespace.QName("http://tempuri.org/","getMessageResponse"), "",false);
        registerSerializer(literal, com.eltavan.dev.uvmp.assimilatorService.GetMessageResponse.class, 
              new javax.xml.namespace.QName("http://tempuri.org/","getMessageResponse"), 
              ser);
              
              
        
        // The sessionTransaction request wrapper carries both the session ID and the encrypted
        // command bytes.
        ser = new com.eltavan.dev.uvmp.assimilatorService.SessionTransaction_LiteralSerializer(
            new javax.xml.namespace.QName("http://tempuri.org/","sessionTransaction"), "",false);
        registerSerializer(literal, com.eltavan.dev.uvmp.assimilatorService.SessionTransaction.class, 
              new javax.xml.namespace.QName("http://tempuri.org/","sessionTransaction"), 
              ser);
              
              
        
        ser = new com.eltavan.dev.uvmp.assimilatorService.EchoBytes_LiteralSerializer(
            new javax.xml.namespace.QName("http://tempuri.org/","echoBytes"), "",false);
        registerSerializer(literal, com.eltavan.dev.uvmp.assimilatorService.EchoBytes.class, 
              new javax.xml.namespace.QName("http://tempuri.org/","echoBytes"), 
              ser);
              
              
        
        // beginSession maps to BeginSession. Its serializer writes the certificate child as base64
        // only when the certificate is non-null.
        ser = new com.eltavan.dev.uvmp.assimilatorService.BeginSession_LiteralSerializer(
            new javax.xml.namespace.QName("http://tempuri.org/","beginSession"), "",false);
        registerSerializer(literal, com.eltavan.dev.uvmp.assimilatorService.BeginSession.class, 
              new javax.xml.namespace.QName("http://tempuri.org/","beginSession"), 
              ser);
              
              
        
        // The standard base plus thirteen literal entries; Assimilator_Impl passes this registry
        // to BasicService.
        return registry;
    }

    /**
     * Registers ser under both the class key and the QName key. The cast means ser must also
     * implement Deserializer, otherwise registration itself fails with ClassCastException. The
     * singleton factories hand out this same instance for every message, so a serializer must keep
     * no per-message state.
     */
    private static void registerSerializer(javax.xml.rpc.encoding.TypeMapping mapping, java.lang.Class clazz, javax.xml.namespace.QName qname, Serializer ser) {
      mapping.register(
          clazz, 
          qname, 
          new SingletonSerializerFactory(ser),
          new SingletonDeserializerFactory((Deserializer)ser)); 
    }
    
}
