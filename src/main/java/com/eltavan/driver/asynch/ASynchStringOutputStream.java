/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.eltavan.driver.asynch;

public class ASynchStringOutputStream {
}
