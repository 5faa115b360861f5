/*
 * Converts a HelloWorldResponse bean to and from its literal XML form: a wrapper element holding
 * at most one HelloWorldResult string child. initialize must run first, because it fetches the
 * string serializer from the type-mapping registry. Both doDeserialize and doSerialize hand the
 * child's text to that serializer. Reading steps into the wrapper, takes the optional child, then
 * requires the wrapper's end tag. Writing emits the child only when the value is non-null.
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

public class HelloWorldResponse_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Element name matched on read and written on write; a child with any other local name or
     * namespace is not taken as the result.
     */
    private static final QName helloWorldResultQName = new QName("http://tempuri.org/", "HelloWorldResult");
    private static final QName stringTypeQName = SchemaConstants.QNAME_TYPE_STRING;
    /**
     * Null until initialize runs; doDeserialize and doSerialize cast it to the reading or the
     * writing side of the same registry entry.
     */
    private CombinedSerializer stringSerializer;
    /**
     * Shared by every instance and filled lazily by initialize; if two first calls overlap, each
     * stores the same Class object.
     */
    static Class stringClass;

    public HelloWorldResponse_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public HelloWorldResponse_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        Class loadedClass;
        Class cachedClass = stringClass;
        if (cachedClass == null) {
            try {
                loadedClass = Class.forName("java.lang.String");
            } catch (ClassNotFoundException ex) {
                // A missing core class is reported as a linkage error rather than as the checked
                // lookup exception.
                throw new NoClassDefFoundError(ex.getMessage());
            }
            cachedClass = loadedClass;
            stringClass = loadedClass;
        }
        // The empty encoding-style string asks the registry for the literal mapping of the schema
        // string type.
        this.stringSerializer = (CombinedSerializer) registry.getSerializer("", cachedClass, stringTypeQName);
    }

    @Override
    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        HelloWorldResponse instance = new HelloWorldResponse();
        Object helloWorldResultMember = null;
        // Moves from the wrapper's start tag to its first child, or to its end tag when the
        // wrapper is empty.
        reader.nextElementContent();
        QName elementName = reader.getName();
        // An absent child leaves the result null, which matches doSerialize writing nothing for a
        // null result.
        if (reader.getState() == XMLReader.START && elementName.equals(helloWorldResultQName)) {
            helloWorldResultMember = ((JAXRPCDeserializer) this.stringSerializer).deserialize(helloWorldResultQName, reader, context);
            if (helloWorldResultMember != null) {
                instance.setHelloWorldResult((String) helloWorldResultMember);
                // Steps past the child so the end-tag check below sees the wrapper's close.
                reader.nextElementContent();
            } else {
                throw new DeserializationException("literal.unexpectedNull");
            }
        }
        // Any unexpected child leaves the reader off END here, and the read fails.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    @Override
    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        // Writes no attributes; the bean's only member is carried as a child element.
        HelloWorldResponse instance = (HelloWorldResponse) obj;
    }

    @Override
    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        HelloWorldResponse instance = (HelloWorldResponse) obj;
        // Example: a result of "Hi" yields one HelloWorldResult child containing Hi, while a null
        // result yields an empty wrapper that reads back as null.
        if (instance.getHelloWorldResult() != null) {
            ((JAXRPCSerializer) this.stringSerializer).serialize(instance.getHelloWorldResult(), helloWorldResultQName, null, writer, context);
        }
    }
}
