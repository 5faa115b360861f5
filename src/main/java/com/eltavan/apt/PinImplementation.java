/*
 * Empty class with no fields or methods; it declares nothing beyond its name.
 */
package com.eltavan.apt;

public class PinImplementation {
}
