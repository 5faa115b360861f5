/*
 * Converts InspectCertificate to and from literal XML containing one optional base64Binary child
 * called certificate, carried as a byte[]. Both doDeserialize and doSerialize go through
 * base64BinarySerializer, which only initialize fills from the type mapping registry, so
 * initialize has to come before any use. An absent certificate element and a null certificate
 * correspond to each other in both directions.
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

public class InspectCertificate_LiteralSerializer
    extends LiteralObjectSerializerBase
    implements Initializable {
    private static final QName certificateQName = new QName("http://tempuri.org/", "certificate");
    private static final QName base64BinaryTypeQName = SchemaConstants.QNAME_TYPE_BASE64_BINARY;
    private CombinedSerializer base64BinarySerializer;

    public InspectCertificate_LiteralSerializer(QName type, String encodingStyle) { 
      this(type, encodingStyle, false);
    }
    public InspectCertificate_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
      super(type, true, encodingStyle, encodeType);
    }
    
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      // Looks up the serializer registered for byte[] paired with the xsd:base64Binary type name.
      base64BinarySerializer = (CombinedSerializer)registry.getSerializer("", byte[].class, base64BinaryTypeQName);
    }
    
    public Object doDeserialize(XMLReader reader,
      SOAPDeserializationContext context) throws Exception {
    InspectCertificate instance = new InspectCertificate();
    Object member = null;
     QName elementName;
    reader.nextElementContent();
    elementName = reader.getName(); 
    // When certificate is the first child, the bytes are decoded and stored. With an empty wrapper
    // the state is END, this branch is skipped and the certificate stays null. Any other first
    // element also skips the branch and then fails the END check.
    if (reader.getState() == XMLReader.START &&
         elementName.equals(certificateQName)) {
      member = ((JAXRPCDeserializer)base64BinarySerializer).deserialize(certificateQName, reader, context); 
      // Rejects a present certificate element that yields no value.
      if (member == null) {
        throw new DeserializationException("literal.unexpectedNull");
      }
      instance.setCertificate((byte[])member); 
      reader.nextElementContent();
    }
    XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
    return instance;
  }
  
  public void doSerializeAttributes(Object obj,
    XMLWriter writer,
    SOAPSerializationContext context) throws Exception {
    InspectCertificate instance = (InspectCertificate)obj;
  }
  
  public void doSerialize(Object obj,
    XMLWriter writer,
    SOAPSerializationContext context) throws Exception {
    InspectCertificate instance = (InspectCertificate)obj;
    // Writes nothing for a null certificate, which the reader turns back into null.
    if (instance.getCertificate() != null) {
      ((JAXRPCSerializer)base64BinarySerializer).serialize(instance.getCertificate(), certificateQName, null, writer, context); 
    }
  }
}
