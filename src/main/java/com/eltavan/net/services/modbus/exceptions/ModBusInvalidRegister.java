/*
 * Unchecked exception that getHashIndex throws for a reference with no table entry.
 */
package com.eltavan.net.services.modbus.exceptions;

public class ModBusInvalidRegister
  extends RuntimeException {
    
}
