/*
 * Declares a checked exception type that adds no fields, constructors or methods.
 */
package com.eltavan.net.security.simpleSecure;

public class RemoteInvocationError extends Exception {}
