/*
 * Empty public class whose only constructor takes no arguments and does nothing.
 */
package com.eltavan.compatibility;

public class SuperStamp {
  public SuperStamp() {
    
  }
}
