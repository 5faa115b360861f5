/*
 * Reads and writes the beginSession request element, whose only content is an optional certificate
 * child in base64Binary form, converting it to and from the byte array in BeginSession. initialize
 * must first fetch the byte[] serializer. Serialisation omits the child when the certificate is
 * null. Deserialisation accepts either one certificate child or an empty wrapper.
 */
package com.eltavan.dev.uvmp.assimilatorService;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import javax.xml.namespace.QName;

public class BeginSession_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    private static final QName ns1_certificate_QNAME = new QName("http://tempuri.org/", "certificate");
    private static final QName ns2_base64Binary_TYPE_QNAME = SchemaConstants.QNAME_TYPE_BASE64_BINARY;
    /**
     * Assigned by initialize and null before it; both directions use it.
     */
    private CombinedSerializer ns2_myns2_base64Binary__byte_Base64Binary_Serializer;
    
    public BeginSession_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public BeginSession_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
	
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
            // Looks up the literal serializer for byte[] as xsd:base64Binary, matching the byte[]
            // entry that Assimilator_SerializerRegistry registers.
            ns2_myns2_base64Binary__byte_Base64Binary_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer)
            registry.getSerializer("", byte[].class, ns2_base64Binary_TYPE_QNAME);
    }
    
    public Object doDeserialize(XMLReader reader,
        SOAPDeserializationContext context) throws Exception {
        com.eltavan.dev.uvmp.assimilatorService.BeginSession instance = new com.eltavan.dev.uvmp.assimilatorService.BeginSession();
        Object member = null;
        QName elementName = null;
        reader.nextElementContent();
        elementName = reader.getName();
        // There is no else branch here. An empty wrapper, where the reader is already at END,
        // yields an instance whose certificate stays null. A child with another name is not
        // consumed, so it is left for the END check below.
        if (reader.getState() == XMLReader.START) {
            if (elementName.equals(ns1_certificate_QNAME)) {
                // The base64 text is decoded into a byte array. An element that decodes to null is
                // rejected rather than treated as having no certificate.
                member = ns2_myns2_base64Binary__byte_Base64Binary_Serializer.deserialize(ns1_certificate_QNAME, reader, context);
                if (member == null) {
                    throw new DeserializationException("literal.unexpectedNull");
                }
                instance.setCertificate((byte[]) member);
                reader.nextElementContent();
            } 
        } 
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return (Object)instance;
    }
    
    /**
     * Writes no attributes; the wrapper has only element content.
     */
    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        com.eltavan.dev.uvmp.assimilatorService.BeginSession instance = (com.eltavan.dev.uvmp.assimilatorService.BeginSession)obj;
        
    }
    
    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        com.eltavan.dev.uvmp.assimilatorService.BeginSession instance = (com.eltavan.dev.uvmp.assimilatorService.BeginSession)obj;
        
        // A null certificate writes no child, producing an empty beginSession element, which the
        // deserializer above also accepts.
        if (instance.getCertificate() != null) {
            ns2_myns2_base64Binary__byte_Base64Binary_Serializer.serialize(instance.getCertificate(), ns1_certificate_QNAME, null, writer, context);
        }
    }

}
