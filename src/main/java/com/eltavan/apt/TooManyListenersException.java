/*
 * Checked exception whose reason method always returns the constant 1.
 */
package com.eltavan.apt;

public class TooManyListenersException extends Exception {
   public int reason() {
      return 1;
   }
}
