/*
 * Maps EchoBytes to and from literal XML with one optional base64Binary child named b. initialize
 * has to be called before either direction, because it stores the byte[] serializer from the
 * registry in base64BinarySerializer, and both doDeserialize and doSerialize delegate to it. A
 * null B is written as no child, and an empty wrapper is read back as a null B.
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
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import javax.xml.namespace.QName;

public class EchoBytes_LiteralSerializer
    extends LiteralObjectSerializerBase
    implements Initializable {
    private static final QName bQName = new QName("http://tempuri.org/", "b");
    private static final QName base64BinaryTypeQName = SchemaConstants.QNAME_TYPE_BASE64_BINARY;
    private CombinedSerializer base64BinarySerializer;

    public EchoBytes_LiteralSerializer(QName type, String encodingStyle) { 
      this(type, encodingStyle, false);
    }
    public EchoBytes_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
      super(type, true, encodingStyle, encodeType);
    }
    
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      base64BinarySerializer = (CombinedSerializer)registry.getSerializer("", byte[].class, base64BinaryTypeQName);
    }
    
    public Object doDeserialize(XMLReader reader,
      SOAPDeserializationContext context) throws Exception {
    EchoBytes instance = new EchoBytes();
    Object member = null;
     QName elementName;
    reader.nextElementContent();
    elementName = reader.getName(); 
    // Accepts b only as the first child. Given an empty wrapper the reader is at END and B stays
    // null, while any other first element leads to the END check failing.
    if (reader.getState() == XMLReader.START &&
         elementName.equals(bQName)) {
      member = ((JAXRPCDeserializer)base64BinarySerializer).deserialize(bQName, reader, context); 
      // Null from the delegate means an element was present but gave no value, which is treated as
      // an error.
      if (member == null) {
        throw new DeserializationException("literal.unexpectedNull");
      }
      instance.setB((byte[])member); 
      // Advances past b so that the reader stands on the wrapper's end tag.
      reader.nextElementContent();
    }
    XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
    return instance;
  }
  
  public void doSerializeAttributes(Object obj,
    XMLWriter writer,
    SOAPSerializationContext context) throws Exception {
    EchoBytes instance = (EchoBytes)obj;
  }
  
  public void doSerialize(Object obj,
    XMLWriter writer,
    SOAPSerializationContext context) throws Exception {
    EchoBytes instance = (EchoBytes)obj;
    // Skipping a null B matches the optional read above.
    if (instance.getB() != null) {
      ((JAXRPCSerializer)base64BinarySerializer).serialize(instance.getB(), bQName, null, writer, context); 
    }
  }
}
