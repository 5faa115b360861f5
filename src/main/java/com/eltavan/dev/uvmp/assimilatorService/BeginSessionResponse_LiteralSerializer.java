/*
 * Reads and writes the beginSessionResponse element as literal XML, mapping its single
 * beginSessionResult child to and from the int held by BeginSessionResponse. initialize must run
 * before either direction, because it looks up the int serializer that all the work goes through.
 * Deserialisation requires exactly one child with the expected name, then checks that the wrapper
 * ends right after it.
 */
package com.eltavan.dev.uvmp.assimilatorService;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializationException;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import javax.xml.namespace.QName;

public class BeginSessionResponse_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    private static final QName ns1_beginSessionResult_QNAME = new QName("http://tempuri.org/", "beginSessionResult");
    private static final QName ns2_int_TYPE_QNAME = SchemaConstants.QNAME_TYPE_INT;
    /**
     * Set only by initialize and null until then; serialising or deserialising before initialize
     * fails with NullPointerException.
     */
    private CombinedSerializer ns2_myns2__int__int_Int_Serializer;
    
    public BeginSessionResponse_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public BeginSessionResponse_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // Resolves the literal serializer for Java int as xsd:int, using the empty encoding style
        // that matches the literal mapping.
        ns2_myns2__int__int_Int_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer)
            registry.getSerializer("", int.class, ns2_int_TYPE_QNAME);
    }
    
    public Object doDeserialize(XMLReader reader,
        SOAPDeserializationContext context) throws Exception {
        com.eltavan.dev.uvmp.assimilatorService.BeginSessionResponse instance = new com.eltavan.dev.uvmp.assimilatorService.BeginSessionResponse();
        Object member = null;
        QName elementName = null;
        // Moves from the wrapper's start tag to its first child, or to the wrapper's end tag if
        // the wrapper is empty.
        reader.nextElementContent();
        elementName = reader.getName();
        // An empty wrapper leaves the reader at END, which raises expectedElementName. A missing
        // result is therefore an error, never a silent 0.
        if (reader.getState() == XMLReader.START) {
            if (elementName.equals(ns1_beginSessionResult_QNAME)) {
                // For a child holding the text 42, the int serializer returns Integer 42, which is
                // unboxed into the instance below. A null from the serializer is rejected.
                member = ns2_myns2__int__int_Int_Serializer.deserialize(ns1_beginSessionResult_QNAME, reader, context);
                if (member == null) {
                    throw new DeserializationException("literal.unexpectedNull");
                }
                instance.setBeginSessionResult(((java.lang.Integer) member).intValue());
                // Steps past the child so that, for a well-formed response, the reader now sits on
                // the wrapper's end tag.
                reader.nextElementContent();
            } else {
                // A first child with any other name is rejected, and the error reports the
                // expected name next to the one found.
                throw new DeserializationException("literal.unexpectedElementName", new Object[] {ns1_beginSessionResult_QNAME, reader.getName()});
            }
        } else {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
        // A second child would leave the reader on START rather than END, so this check rejects
        // responses with extra elements.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return (Object)instance;
    }
    
    
    
    /**
     * Writes no attributes; the wrapper has only element content.
     */
    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        com.eltavan.dev.uvmp.assimilatorService.BeginSessionResponse instance = (com.eltavan.dev.uvmp.assimilatorService.BeginSessionResponse)obj;
        
    }
    
    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        com.eltavan.dev.uvmp.assimilatorService.BeginSessionResponse instance = (com.eltavan.dev.uvmp.assimilatorService.BeginSessionResponse)obj;
        
        if (new java.lang.Integer(instance.getBeginSessionResult()) == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        // Boxes the int and writes it as the single beginSessionResult child. A value of 0 is
        // written like any other, because an int field is always present.
        ns2_myns2__int__int_Int_Serializer.serialize(new java.lang.Integer(instance.getBeginSessionResult()), ns1_beginSessionResult_QNAME, null, writer, context);
    }
}
