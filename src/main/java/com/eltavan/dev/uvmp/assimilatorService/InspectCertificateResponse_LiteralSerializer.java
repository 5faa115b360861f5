/*
 * Converts an InspectCertificateResponse to and from its literal XML form, whose only content is
 * an optional inspectCertificateResult string element. initialize must run before either
 * direction, because both hand the string to the serializer it looks up in the registry.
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

public class InspectCertificateResponse_LiteralSerializer
    extends LiteralObjectSerializerBase
    implements Initializable {
    /**
     * Element name the result is read from and written to.
     */
    private static final QName inspectCertificateResultQName = new QName("http://tempuri.org/", "inspectCertificateResult");
    private static final QName stringTypeQName = SchemaConstants.QNAME_TYPE_STRING;
    private CombinedSerializer stringSerializer;

    public InspectCertificateResponse_LiteralSerializer(QName type, String encodingStyle) { 
      this(type, encodingStyle, false);
    }
    public InspectCertificateResponse_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
      super(type, true, encodingStyle, encodeType);
    }
    
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      stringSerializer = (CombinedSerializer)registry.getSerializer("", String.class, stringTypeQName);
    }
    
    /**
     * Moves to the first child; if it is a start tag named inspectCertificateResult, reads it as a
     * string and steps past it, otherwise leaves the result unset. Either way the reader must then
     * stand on the end tag, so any other or extra element fails verification.
     */
    public Object doDeserialize(XMLReader reader,
      SOAPDeserializationContext context) throws Exception {
    InspectCertificateResponse instance = new InspectCertificateResponse();
    Object member = null;
     QName elementName;
    reader.nextElementContent();
    elementName = reader.getName(); 
    if (reader.getState() == XMLReader.START &&
         elementName.equals(inspectCertificateResultQName)) {
      member = ((JAXRPCDeserializer)stringSerializer).deserialize(inspectCertificateResultQName, reader, context); 
      // An element that is present but deserializes to null is rejected instead of being stored as
      // null.
      if (member == null) {
        throw new DeserializationException("literal.unexpectedNull");
      }
      instance.setInspectCertificateResult((String)member); 
      reader.nextElementContent();
    }
    XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
    return instance;
  }
  
  /**
   * This type has no attributes, so nothing is written here.
   */
  public void doSerializeAttributes(Object obj,
    XMLWriter writer,
    SOAPSerializationContext context) throws Exception {
    InspectCertificateResponse instance = (InspectCertificateResponse)obj;
  }
  
  public void doSerialize(Object obj,
    XMLWriter writer,
    SOAPSerializationContext context) throws Exception {
    InspectCertificateResponse instance = (InspectCertificateResponse)obj;
    // A null result is left out entirely, which doDeserialize reads back as an unset result.
    if (instance.getInspectCertificateResult() != null) {
      ((JAXRPCSerializer)stringSerializer).serialize(instance.getInspectCertificateResult(), inspectCertificateResultQName, null, writer, context); 
    }
  }
}
