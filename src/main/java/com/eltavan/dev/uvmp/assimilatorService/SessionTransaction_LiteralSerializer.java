package com.eltavan.dev.uvmp.assimilatorService;

import com.sun.xml.rpc.streaming.XMLReader;

public class SessionTransaction_LiteralSerializer extends com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase implements com.sun.xml.rpc.encoding.Initializable{
    private static final javax.xml.namespace.QName ns1_sessionId_QNAME = new javax.xml.namespace.QName("http://tempuri.org/", "sessionId");
    private static final javax.xml.namespace.QName ns2_int_TYPE_QNAME = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_INT;
    /**
     * Delegate for the sessionId element; it stays null until initialize has run.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myns2__int__int_Int_Serializer;
    private static final javax.xml.namespace.QName ns1_data_QNAME = new javax.xml.namespace.QName("http://tempuri.org/", "data");
    private static final javax.xml.namespace.QName ns2_base64Binary_TYPE_QNAME = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_BASE64_BINARY;
    /**
     * Delegate for the data element; it is looked up under the byte[] class and stays null until
     * initialize has run.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myns2_base64Binary__byte_Base64Binary_Serializer;
    
    /**
     * Uses encodeType false, so callers of this constructor get no type information on output.
     */
    public SessionTransaction_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public SessionTransaction_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    public void initialize(com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry) throws java.lang.Exception {
        ns2_myns2__int__int_Int_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", int.class, ns2_int_TYPE_QNAME);
        // byteArrayClass is static and is resolved only on the first initialize; later instances
        // reuse it. A ClassNotFoundException is rethrown as the unchecked NoClassDefFoundError.
        if (byteArrayClass == null) {
            try {
                byteArrayClass = java.lang.Class.forName("[B");
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
        }
        ns2_myns2_base64Binary__byte_Base64Binary_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", byteArrayClass, ns2_base64Binary_TYPE_QNAME);
    }
    
    public java.lang.Object doDeserialize(com.sun.xml.rpc.streaming.XMLReader reader,
        com.sun.xml.rpc.encoding.SOAPDeserializationContext context) throws java.lang.Exception {
        com.eltavan.dev.uvmp.assimilatorService.SessionTransaction instance = new com.eltavan.dev.uvmp.assimilatorService.SessionTransaction();
        java.lang.Object member = null;
        // The labelled block moves to the first child and leaves only when that child is a start
        // tag named sessionId. A start tag with another name gives unexpectedElementName. Any
        // other state gives expectedElementName, for example an end tag reached because the
        // element has no children.
        local_reader_init:
        {
            reader.nextElementContent();
            javax.xml.namespace.QName elementName = reader.getName();
            if (reader.getState() == XMLReader.START) {
                if (elementName.equals(ns1_sessionId_QNAME)) {
                    break local_reader_init;
                } else {
                    throw new com.sun.xml.rpc.encoding.DeserializationException(
                        "literal.unexpectedElementName",
                        new Object[] { ns1_sessionId_QNAME, reader.getName() });
                }
            } else {
                throw new com.sun.xml.rpc.encoding.DeserializationException(
                    "literal.expectedElementName", reader.getName().toString());
            }
        }
        // sessionId fills a primitive int, so a null result is rejected instead of being unboxed.
        member = (java.lang.Integer) ((com.sun.xml.rpc.encoding.JAXRPCDeserializer)ns2_myns2__int__int_Int_Serializer).deserialize(ns1_sessionId_QNAME, reader, context);
            if (member == null) {
                throw new com.sun.xml.rpc.encoding.DeserializationException(
                    "literal.unexpectedNull");
            }
            instance.setSessionId(((java.lang.Integer)member).intValue());
            // Steps past sessionId so that the check below sees the next sibling or the parent's
            // end tag.
            reader.nextElementContent();
        // the data element is optional
        javax.xml.namespace.QName elementName = reader.getName();
        // The reader does not move unless the next item is a data start tag. An element with only
        // sessionId therefore leaves data unset on the new instance.
        if (reader.getState() == XMLReader.START && elementName.equals(ns1_data_QNAME)) {
        member = (byte[]) ((com.sun.xml.rpc.encoding.JAXRPCDeserializer)ns2_myns2_base64Binary__byte_Base64Binary_Serializer).deserialize(ns1_data_QNAME, reader, context);
            if (member == null) {
                throw new com.sun.xml.rpc.encoding.DeserializationException(
                    "literal.unexpectedNull");
            }
            instance.setData(((byte[])member));
            reader.nextElementContent();
        }
        // After the optional data, the reader must sit on an end tag. A repeated data element or
        // an unknown element fails here.
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }
    
    public void doSerializeAttributes(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer, com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        com.eltavan.dev.uvmp.assimilatorService.SessionTransaction instance = (com.eltavan.dev.uvmp.assimilatorService.SessionTransaction)obj;
    }
    
    public void doSerialize(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer, com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        com.eltavan.dev.uvmp.assimilatorService.SessionTransaction instance = (com.eltavan.dev.uvmp.assimilatorService.SessionTransaction)obj;
        
        if (new java.lang.Integer((int)instance.getSessionId()) == null) {
            throw new com.sun.xml.rpc.encoding.SerializationException(
                "literal.unexpectedNull");
        }
        ((com.sun.xml.rpc.encoding.JAXRPCSerializer)ns2_myns2__int__int_Int_Serializer).serialize(new java.lang.Integer((int)instance.getSessionId()), ns1_sessionId_QNAME, null, writer, context);
        // A null data is left out entirely, and doDeserialize reads that back as absent. An empty
        // array is still written.
        if (instance.getData() != null) {
        ((com.sun.xml.rpc.encoding.JAXRPCSerializer)ns2_myns2_base64Binary__byte_Base64Binary_Serializer).serialize((byte[])instance.getData(), ns1_data_QNAME, null, writer, context);
        }
    }
    static Class unusedClass;
	static Class byteArrayClass;
}
