/*
 * Serves Modbus TCP requests on a socket-style serial port. Each serialEvent reads the 8-byte
 * header, runs function 3 (read registers) or 16 (write registers), and writes the header back
 * with a patched length, followed by the response body. Registers live in a fixed 64-slot
 * open-addressed table (registerHash holds the keys, registers the handlers). addRegister fills
 * the table on the listening instance, and createService passes the same two arrays to each new
 * connection instance. Keys are stored as reference+1, so a 0 entry marks an empty slot.
 */
package com.eltavan.net.services.modbus;

import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.net.SocketService;
import com.eltavan.net.services.modbus.exceptions.ModBusInvalidRegister;

import java.io.InputStream;
import java.io.OutputStream;

/*
  Serves function codes 3 (read multiple registers) and
  16 (write multiple registers).
  
  Total number of registers is 64!
  
  Please check out http://www.modbus.org & http://www.modicon.com
  for information on the Modbus protocol.
*/
public class ModBusServer extends SocketService implements SerialPortListener {
    private static final int MODBUS_PORTADDRESS=502;
    private ModBusRegister[] registers;
    private int[] registerHash;
    private int registerCount;
    private static final int MODBUS_REGISTERS=64;
    /**
     * Mask for modulo 64, which works because the table size is a power of two.
     */
    private static final int MODBUS_REGISTERS_MOD=63;
      
    /**
     * The first seven bytes are the standard Modbus TCP header; the eighth is the function code.
     */
    private static final int MODBUS_HEADER_LENGTH = 8;
    private static final int MODBUS_HEADER_TRANSACTION_ID0 = 0;
    private static final int MODBUS_HEADER_TRANSACTION_ID1 = 1;
    private static final int MODBUS_HEADER_PROTOCOL_ID0 = 2;
    private static final int MODBUS_HEADER_PROCOTOL_ID1 = 3;
    private static final int MODBUS_HEADER_LEN_MSB = 4;
    private static final int MODBUS_HEADER_LEN_LSB = 5;
    private static final int MODBUS_HEADER_UNIT_ID = 6;
    private static final int MODBUS_HEADER_FUNCTION_CODE = 7;
    
    private static final byte MODBUS_FUNCTION_CODE_F3 = (byte) 0x03;
    private static final byte MODBUS_FUNCTION_CODE_F16 = (byte) 0x10;
    
    private byte[] modbusHeader;
    
    public ModBusServer () {
        super(MODBUS_PORTADDRESS);
        this.registers = new ModBusRegister [MODBUS_REGISTERS];
        this.registerHash = new int [MODBUS_REGISTERS];
    }

    public ModBusServer (ModBusRegister[] modBusRegisters,
                         int[] modBusRegisterHash) {
        this.registers = modBusRegisters;
        this.registerHash = modBusRegisterHash;
        this.modbusHeader = new byte [MODBUS_HEADER_LENGTH];
    }
    
    /**
     * Finds the slot for a reference by linear probing. For example, reference 70 becomes key 71
     * and starts at slot 71 & 63 = 7; if slot 7 holds another key, slots 8, 9 and so on are tried.
     * It throws ModBusInvalidRegister on reaching an empty slot or after 64 probes.
     */
    private int getHashIndex(int reference)
      throws ModBusInvalidRegister {
        reference++;
        int address = reference & MODBUS_REGISTERS_MOD;
        int stored, probes=0;
        while ((stored=this.registerHash[address])!=reference) {
            if (stored==0 || ++probes>=MODBUS_REGISTERS) throw new ModBusInvalidRegister();
            address = (address+1) & MODBUS_REGISTERS_MOD;
        }
        
        return address;
    }
    
    // Adds range consecutive references, beginning at startingReference
    public boolean addRegister(ModBusRegister modBusRegister, int startingReference, 
                               int range) {
        for (int i=0; i<range; i++) {
            if (!addRegister(modBusRegister, startingReference)) return false;
            startingReference++;
        }
        
        return true;
    }
    
    public boolean addRegister(ModBusRegister modBusRegister, int registerID) {
        registerID++;
        // The table is full at 64 entries, so a 65th reference is refused.
        if (this.registerCount>=MODBUS_REGISTERS) return false;

        // For example, registerID 0 becomes key 1 in slot 1, and registerID 63 becomes key 64 in
        // slot 0. Duplicates are not checked, so a repeated reference takes a second slot and
        // lookups find the first.
        int address = registerID & MODBUS_REGISTERS_MOD;
        
        while (registerHash[address]!=0) 
          address = (address+1) & MODBUS_REGISTERS_MOD;
        this.registerCount++;
        registerHash[address]=registerID;
        registers[address]=modBusRegister;
        
        return true;
    }

    public SerialPortListener createService() {
        return new ModBusServer(registers, registerHash);
    }
    
    /**
     * Reads a big-endian 16-bit value; at end of stream each read gives -1, which masks to 0xFF.
     */
    private int readWord(InputStream input) {
        try {
            return ( ((input.read()&0xFF)<<8) |
                     (input.read()&0xFF) );
        } catch (Exception e) {
            return 0;
        }
    }
    
    private byte[] readMultipleRegistersF3(InputStream input) {
        int startingRegister = readWord(input);
        int registerCount = readWord(input);
        // The body is a byte count followed by two bytes per register; a count of 2 gives a 5-byte
        // array with out[0]=4.
        byte out[] = new byte [(2*registerCount)+1];
        int outIndex = 1;
        out[0] = (byte) (registerCount*2);
        int readWord;
        for (int i=0; i<registerCount; i++) {
            // An unknown reference throws ModBusInvalidRegister, which is unchecked and ends in
            // the catch in serialEvent.
            readWord = registers[getHashIndex(startingRegister)].readWord(MODBUS_FUNCTION_CODE_F3, startingRegister++);
            out[outIndex++] = (byte) ((readWord>>8) & 0xFF);
            out[outIndex++] = (byte) (readWord & 0xFF);
        }
        return out;
    }
        
    // Function 16
    private byte[] writeMultipleRegistersF16(InputStream input) {
        try {
            byte buffer[] = new byte [4];
            int startingRegister = 0;
            int registerCount = 0;
            input.read(buffer);
            startingRegister = 
              ((buffer[0]&0xFF) << 8) | 
              (buffer[1]&0xFF); // msb/lsb
            // Only the low byte of the count is used, and it is a signed byte.
            registerCount = buffer[3]; //[2]=0
            input.read(); // discard byte count (2x count)
            for (int i=0; i<registerCount; i++)
              registers[getHashIndex(startingRegister)].
                writeWord(16, startingRegister++,readWord(input));
            // The response echoes the starting address and count from the request.
            return buffer;
        } catch (Exception e) {
            return null;
        }
    }
    
    public void serialEvent (SerialPortEvent serialEvent) {
        SerialPort serialPort = (SerialPort) serialEvent.getSource();
        OutputStream output = serialPort.getOutputStream();
        InputStream input = serialPort.getInputStream();
        try {
            // With nothing to read, the event ends the connection by closing the output.
            if (input.available()==0) { output.close(); return;}
            input.read(modbusHeader);
            byte[] modbusResponse=null;
            
            switch (modbusHeader[MODBUS_HEADER_FUNCTION_CODE]) {
                case MODBUS_FUNCTION_CODE_F3:
                    modbusResponse = readMultipleRegistersF3(input);
                    break;
                case MODBUS_FUNCTION_CODE_F16:
                    // For any other function code the response stays null, the length line throws,
                    // and the catch drops the request without a reply.
                    modbusResponse = writeMultipleRegistersF16(input);
            }
            
            // Only the low length byte is rewritten. A 2-register read gives a 5-byte body, so the
            // length becomes 7.
            modbusHeader[MODBUS_HEADER_LEN_LSB] = (byte) (modbusResponse.length+2); // add header_function code & unit_id
            output.write (modbusHeader);
            output.write(modbusResponse);
            output.flush();
        } catch (Exception e) { }
        
        return;
    }

    
}
