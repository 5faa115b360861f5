/*
 * Class with no members that extends only Object.
 */
package com.eltavan.apt;

public class UnsupportedCommOperationException {
   
}
