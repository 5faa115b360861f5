package com.eltavan.net.services.modbus;

/* Base Register
   Extend to add your own functionality. This class
   anticipates a minimum 16-bit interface
 
   Check out http://www.modbus.org for information on the 
   Modbus protocol 
 */
public class ModBusRegister {
    public static final int DEBUG_PORT=-1;

    /**
     * Function code and port are dropped here. Subclasses override this to serve values per
     * reference.
     */
    public int readWord (int function, int port) {
        return ( readWord() );
    }
    
    public void writeWord (int function, int port, int value) {
        writeWord(value);
    }
        
    public int  readWord () {
        return 0;
    }
    
    public void writeWord (int value) {
    }

}
