/*
 * Declares a class with no fields or methods.
 */
package com.eltavan.net.encoders;

public class SlipEncoder {

}
