/*
 * Reads and writes a Packager as literal XML, mapping classFiles and configXML to child elements
 * in that order. One string serializer, looked up from the registry in initialize, handles both
 * elements, so initialize has to be called before doSerialize or doDeserialize. Absent elements
 * leave fields null on input, and null fields produce no element on output.
 */
package com.eltavan.dev.uvmc.packagerService;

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

public class Packager_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    private static final QName classFilesQName = new QName("http://tempuri.org/", "classFiles");
    private static final QName stringTypeQName = SchemaConstants.QNAME_TYPE_STRING;
    private CombinedSerializer stringSerializer;
    private static final QName configXMLQName = new QName("http://tempuri.org/", "configXML");
    /**
     * Static cache of the String class, loaded once and reused by later initialize calls on any
     * instance.
     */
    static Class stringClass;

    public Packager_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public Packager_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        Class loadedClass;
        Class cachedClass = stringClass;
        if (cachedClass == null) {
            try {
                loadedClass = Class.forName("java.lang.String");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            cachedClass = loadedClass;
            stringClass = loadedClass;
        }
        // Fetches the registry's xsd:string serializer for java.lang.String; it is stored per
        // instance and used for both fields.
        this.stringSerializer = (CombinedSerializer) registry.getSerializer("", cachedClass, stringTypeQName);
    }

    @Override
    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        Packager instance = new Packager();
        Object configXMLMember = null;
        Object classFilesMember = null;
        // Moves past the Packager start tag onto the first child content before the name and state
        // are inspected.
        reader.nextElementContent();
        QName elementName = reader.getName();
        // Matching needs both a start tag and an exact QName, so a classFiles element in another
        // namespace is not taken as the field.
        if (reader.getState() == XMLReader.START && elementName.equals(classFilesQName)) {
            classFilesMember = ((JAXRPCDeserializer) this.stringSerializer).deserialize(classFilesQName, reader, context);
            if (classFilesMember != null) {
                instance.setClassFiles((String) classFilesMember);
                reader.nextElementContent();
            } else {
                // A present classFiles or configXML element that yields null raises
                // literal.unexpectedNull instead of setting the field.
                throw new DeserializationException("literal.unexpectedNull");
            }
        }
        QName nextElementName = reader.getName();
        if (reader.getState() == XMLReader.START && nextElementName.equals(configXMLQName)) {
            configXMLMember = ((JAXRPCDeserializer) this.stringSerializer).deserialize(configXMLQName, reader, context);
            if (configXMLMember != null) {
                instance.setConfigXML((String) configXMLMember);
                reader.nextElementContent();
            } else {
                throw new DeserializationException("literal.unexpectedNull");
            }
        }
        // Any element left unread, such as a second classFiles or one out of order, keeps the
        // reader off the end tag and fails this check.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    @Override
    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        Packager instance = (Packager) obj;
    }

    @Override
    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        Packager instance = (Packager) obj;
        // Serializing a Packager whose fields are both null writes no child elements, which
        // deserializes back to an empty Packager.
        if (instance.getClassFiles() != null) {
            ((JAXRPCSerializer) this.stringSerializer).serialize(instance.getClassFiles(), classFilesQName, null, writer, context);
        }
        if (instance.getConfigXML() != null) {
            ((JAXRPCSerializer) this.stringSerializer).serialize(instance.getConfigXML(), configXMLQName, null, writer, context);
        }
    }
}
