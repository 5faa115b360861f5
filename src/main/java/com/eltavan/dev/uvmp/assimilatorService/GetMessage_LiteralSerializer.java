/*
 * Maps GetMessage to and from literal XML with exactly one required int child, sessionId.
 * initialize must run first, because it fetches the int serializer from the type mapping registry
 * into intSerializer, which both directions use. Unlike the byte[] serializers in this package,
 * reading throws when the child is missing or misnamed. Writing always emits the child, because an
 * int has no absent value.
 */
package com.eltavan.dev.uvmp.assimilatorService;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.JAXRPCDeserializer;
import com.sun.xml.rpc.encoding.JAXRPCSerializer;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializationException;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import javax.xml.namespace.QName;

public class GetMessage_LiteralSerializer
    extends LiteralObjectSerializerBase
    implements Initializable {
    private static final QName sessionIdQName = new QName("http://tempuri.org/", "sessionId");
    private static final QName intTypeQName = SchemaConstants.QNAME_TYPE_INT;
    private CombinedSerializer intSerializer;

    public GetMessage_LiteralSerializer(QName type, String encodingStyle) { 
      this(type, encodingStyle, false);
    }
    public GetMessage_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
      super(type, true, encodingStyle, encodeType);
    }
    
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      intSerializer = (CombinedSerializer)registry.getSerializer("", int.class, intTypeQName);
    }
    
    public Object doDeserialize(XMLReader reader,
      SOAPDeserializationContext context) throws Exception {
    GetMessage instance = new GetMessage();
    Object member = null;
     QName elementName;
    reader.nextElementContent();
    // An empty wrapper leaves the reader at END rather than START, so a missing sessionId fails
    // here with literal.expectedElementName.
    if (reader.getState() != XMLReader.START) {
      throw new DeserializationException(
        "literal.expectedElementName", reader.getName().toString());
    }
    elementName = reader.getName(); 
    if (elementName.equals(sessionIdQName)) {
      member = ((JAXRPCDeserializer)intSerializer).deserialize(sessionIdQName, reader, context); 
      if (member == null) {
        throw new DeserializationException("literal.unexpectedNull");
      }
      // The delegate returns a boxed Integer. For example, a sessionId element with text 42 gives
      // Integer 42, which is unboxed to the int 42.
      instance.setSessionId(((Integer)member).intValue()); 
    } else {
      // The error carries both the expected name and the name actually found.
      throw new DeserializationException(
        "literal.unexpectedElementName", new Object[] { sessionIdQName, reader.getName() });
    }
    // Steps from sessionId's end to the wrapper's end tag, so a second child would fail the END
    // check.
    reader.nextElementContent();
    XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
    return instance;
  }
  
  public void doSerializeAttributes(Object obj,
    XMLWriter writer,
    SOAPSerializationContext context) throws Exception {
    GetMessage instance = (GetMessage)obj;
  }
  
  public void doSerialize(Object obj,
    XMLWriter writer,
    SOAPSerializationContext context) throws Exception {
    // The int is boxed for the serializer, so a session id of 0 is still written as a sessionId
    // element.
    GetMessage instance = (GetMessage)obj;
    if (new Integer(instance.getSessionId()) == null) {
      throw new SerializationException("literal.unexpectedNull");
    }
    ((JAXRPCSerializer)intSerializer).serialize(new Integer(instance.getSessionId()), sessionIdQName, null, writer, context);
  }
}
