/*
 * Builds the type mapping registry the service starts with. It takes the standard registry and
 * then, in the literal mapping keyed by the empty encoding string, registers a serializer for each
 * of the six request and response beans, binding its Java class to its element name in the service
 * namespace. The same serializer object serves as both serializer and deserializer through
 * single-instance factories. UVMJITSoap_Stub later fetches these entries by the same class and
 * QName, so names here and there must stay in step.
 */
package com.eltavan.dev.uvmc.packagerService;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.encoding.SingletonDeserializerFactory;
import com.sun.xml.rpc.encoding.SingletonSerializerFactory;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

public class UVMJIT_SerializerRegistry implements SerializerConstants{
	/**
	 * Creates a new registry on each call; apart from the static Class caches, no state is kept
	 * between calls.
	 */
	public TypeMappingRegistry getRegistry(){
		// Starting from the standard registry keeps the built-in type mappings in the returned
		// registry.
		TypeMappingRegistry registry = BasicService.createStandardTypeMappingRegistry();
		registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
		    registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
		    // The empty string names the literal, unencoded mapping, and the stub's _initialize
		    // asks for this same key.
		    TypeMapping mapping = registry.getTypeMapping("");
		    
		    //java: com.eltavan.dev.uvmc.packagerService.Jit ==> xml: {http://tempuri.org/}jit
		    QName jitName = new QName("http://tempuri.org/", "jit");
		    // Each serializer gets its element QName, the empty encoding style that matches the
		    // mapping key, and false.
		    Jit_LiteralSerializer jitSer = new Jit_LiteralSerializer(jitName, "", false);
		    // Class lookups go through per-class static caches filled by name on first use; a
		    // missing bean class is raised as NoClassDefFoundError.
		    Class jitClass = jitClassCache;
		    if (jitClass == null) {
				try{
					jitClass = Class.forName("com.eltavan.dev.uvmc.packagerService.Jit");
				} catch (ClassNotFoundException e) {
					throw new java.lang.NoClassDefFoundError(e.getMessage());
				}
			jitClassCache = jitClass;
		    }
			registerSerializer(mapping, jitClass, jitName, jitSer);
			
			
			//java: com.eltavan.dev.uvmc.packagerService.HelloWorld ==> xml: {http://tempuri.org/}HelloWorld
			QName HelloWorldName = new QName("http://tempuri.org/", "HelloWorld");
		    HelloWorld_LiteralSerializer HelloWorldSer = new HelloWorld_LiteralSerializer(HelloWorldName, "", false);
		    Class HelloWorldClass = helloWorldClassCache;
		    if (HelloWorldClass == null) {
				try{
					HelloWorldClass = Class.forName("com.eltavan.dev.uvmc.packagerService.HelloWorld");
				} catch (ClassNotFoundException e) {
					throw new java.lang.NoClassDefFoundError(e.getMessage());
				}
			helloWorldClassCache = HelloWorldClass;
		    }
			registerSerializer(mapping, HelloWorldClass, HelloWorldName, HelloWorldSer);


			//java: com.eltavan.dev.uvmc.packagerService.PackagerResponse ==> xml: {http://tempuri.org/}packagerResponse
			QName packagerResponseName = new QName("http://tempuri.org/", "packagerResponse");
		    PackagerResponse_LiteralSerializer packagerResponseSer = new PackagerResponse_LiteralSerializer(packagerResponseName, "", false);
		    Class packagerResponseClass = packagerResponseClassCache;
		    if (packagerResponseClass == null) {
				try{
					packagerResponseClass = Class.forName("com.eltavan.dev.uvmc.packagerService.PackagerResponse");
				} catch (ClassNotFoundException e) {
					throw new java.lang.NoClassDefFoundError(e.getMessage());
				}
			packagerResponseClassCache = packagerResponseClass;
		    }
			registerSerializer(mapping, packagerResponseClass, packagerResponseName, packagerResponseSer);


			//java: com.eltavan.dev.uvmc.packagerService.HelloWorldResponse ==> xml: {http://tempuri.org/}HelloWorldResponse
			QName HelloWorldResponseName = new QName("http://tempuri.org/", "HelloWorldResponse");
		    HelloWorldResponse_LiteralSerializer HelloWorldResponseSer = new HelloWorldResponse_LiteralSerializer(HelloWorldResponseName, "", false);
		    Class HelloWorldResponseClass = helloWorldResponseClassCache;
		    if (HelloWorldResponseClass == null) {
				try{
					HelloWorldResponseClass = Class.forName("com.eltavan.dev.uvmc.packagerService.HelloWorldResponse");
				} catch (ClassNotFoundException e) {
					throw new java.lang.NoClassDefFoundError(e.getMessage());
				}
			helloWorldResponseClassCache = HelloWorldResponseClass;
		    }
			registerSerializer(mapping, HelloWorldResponseClass, HelloWorldResponseName, HelloWorldResponseSer);


			//java: com.eltavan.dev.uvmc.packagerService.Packager ==> xml: {http://tempuri.org/}packager
			QName packagerName = new QName("http://tempuri.org/", "packager");
		    Packager_LiteralSerializer packagerSer = new Packager_LiteralSerializer(packagerName, "", false);
		    Class packagerClass = packagerClassCache;
		    if (packagerClass == null) {
				try{
					packagerClass = Class.forName("com.eltavan.dev.uvmc.packagerService.Packager");
				} catch (ClassNotFoundException e) {
					throw new java.lang.NoClassDefFoundError(e.getMessage());
				}
			packagerClassCache = packagerClass;
		    }
			registerSerializer(mapping, packagerClass, packagerName, packagerSer);
			
			//java: com.eltavan.dev.uvmc.packagerService.JitResponse ==> xml: {http://tempuri.org/}jitResponse
			QName jitResponseName = new QName("http://tempuri.org/", "jitResponse");
		    JitResponse_LiteralSerializer jitResponseSer = new JitResponse_LiteralSerializer(jitResponseName, "", false);
		    Class jitResponseClass = jitResponseClassCache;
		    if (jitResponseClass == null) {
				try{
					jitResponseClass = Class.forName("com.eltavan.dev.uvmc.packagerService.JitResponse");
				} catch (ClassNotFoundException e) {
					throw new java.lang.NoClassDefFoundError(e.getMessage());
				}
			jitResponseClassCache = jitResponseClass;
		    }
			registerSerializer(mapping, jitResponseClass, jitResponseName, jitResponseSer);
		    
		    
	    
		    // At this point all six bean pairs have been added on top of the standard mappings.
		    return registry;
	}
	/**
	 * Wraps one serializer in singleton factories for both directions, so every lookup shares that
	 * one instance; the cast requires each serializer class to implement Deserializer as well, or
	 * a ClassCastException is thrown here.
	 */
	private static void registerSerializer(
		TypeMapping mapping, 
		Class javaType,
		QName xmlName, 
	    Serializer ser) {
	    mapping.register(javaType, 
			     xmlName, 
			     new SingletonSerializerFactory(ser), 
			     new SingletonDeserializerFactory(
				 (Deserializer)ser));

  }
  /**
   * Kept apart from the stub's caches of the same names, so each class fills its own on first use.
   */
  static Class jitClassCache;
  static Class helloWorldClassCache;
  static Class packagerResponseClassCache;
  static Class helloWorldResponseClassCache;
  static Class packagerClassCache;
  static Class jitResponseClassCache;


	
}
