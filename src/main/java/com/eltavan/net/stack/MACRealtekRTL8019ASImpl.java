/*
 * Drives the controller's registers through PortIO. Each register write sets the address port,
 * places the value on the data port, turns that port to output, pulses the write strobe low then
 * high, and returns the port to input. MACPut uses this to load a one-byte remote DMA count, issue
 * the start command, and then write the byte.
 */
package com.eltavan.net.stack;

import com.eltavan.io.PortIO;

public class MACRealtekRTL8019ASImpl implements MAC {

	/**
	 * Frame lengths in bytes; each C variant adds CRCLEN, so 60+4 = 64 and 1514+4 = 1518.
	 */
	public static final int MINFRAME = 60;
    public static final int MINFRAMEC = 64;
    public static final int CRCLEN = 4;
    public static final int MAXFRAME = 1514;
    public static final int MAXFRAMEC = 1518;

	private class DATA_BUFFER {
		byte index;
		boolean free;
		
	}
	
	private static int MAX_DATA_BUFFERS = 2;
	private DATA_BUFFER[] TxBuffers;
	
	/**
	 * Register offsets; some share a value, such as TPSR and TXSTAT at 4, and the trailing notes
	 * tell whether an offset is written, read or both.
	 */
	private static final byte CMDR = 0x0;
	private static final byte PSTART = 0x1;   /* Write. */
	private static final byte PSTOP = 0x2;    /* Write. */
	private static final byte BNRY = 0x3;     /* R/W. */
	private static final byte TPSR = 0x4  ;    /* Write. */
	private static final byte   TXSTAT = 0x4 ;    /* Read. */
	private static final byte TBCR0 = 0x5      ;/* Write. */
	private static final byte TBCR1 = 0x6     ; /* Write. */
	private static final byte ISR = 0x7     ;  /* R/W. */
	private static final byte RSAR0 = 0x8   ;  /* Write. */
	private static final byte RSAR1 = 0x9   ;  /* Write. */
	private static final byte RBCR0 = 0xa ;    /* Write. */
	private static final byte RBCR1 = 0xb   ;  /* Write. */
	private static final byte RCR = 0xc      ; /* Write. */
	private static final byte TCR = 0xd      ; /* Write. */
	private static final byte DCR = 0xe       ;/* Write. */
	private static final byte IMR = 0xf      ; /* Write. */
	private static final byte PAR0 = 0x1       ;/* R/W. */
	private static final byte CURRP = 0x7     ;/* R/W. */
	private static final byte MAR0 = 0x8      ; /* R/W. */
	private static final byte RTL9346CR = 0x1    ;/* R/W  9346 control register */
	private static final byte RTL3 = 0x6    ;/* R/W  3 register */

	private static  final int NIC_PAGE_SIZE       = 0x100;
	private static  final int RAMPAGES         = 0x20;
	private static  final int TXSTART          = 0x40;
	private static  final int DCRVAL           = 0x48;

	private static  final byte NIC_CTRL_TRIS = 0x04;

	/**
	 * Port numbers and pin positions for PortIO: address on port 1, data on port 3, and the reset,
	 * write and read strobes on pins 2, 1 and 0 of port 4.
	 */
	private static  final byte NIC_ADDR_IO = 1;
	private static  final byte NIC_DATA_IO = 3;
	private static  final byte NIC_RESET_IO_PORT = 4;
	private static  final byte NIC_RESET_IO_PIN  = 2;
	private static  final byte NIC_IOW_IO_PORT = 4;
	private static  final byte NIC_IOW_IO_PIN  = 1;
	private static  final byte NIC_IOR_IO_PORT = 4;
	private static  final byte NIC_IOR_IO_PIN  = 0;

	private static  final byte NIC_DATAPORT = 0x10;
	private static  final byte NIC_RESET = 0x1f;

	private static  final byte ETHER_IP = 0x00;
	private static  final byte ETHER_ARP = 0x06;

/*
 * -----------------------------------------------------------------------------
 *  Switches NIC data-port to read (inputs)
 * -----------------------------------------------------------------------------
 */
private static void setNICRead()
{
  // All bits set in the mask make every data pin an input.
  PortIO.setTris(0xff, NIC_DATA_IO);
}

/*
 * -----------------------------------------------------------------------------
 *  Switches NIC data-port to write (outputs)
 * -----------------------------------------------------------------------------
 */
private static void setNICWrite()
{
  // A zero mask makes every data pin an output.
  PortIO.setTris(0x00, NIC_DATA_IO);
}

/*
 * -----------------------------------------------------------------------------
 *  Write a byte into the NIC's address space
 * -----------------------------------------------------------------------------
 */
private static void
writeNICAddress (byte address)
{
  // The register number stays on the address port through the strobe that follows.
  PortIO.setPort(address, NIC_ADDR_IO);
}

/*
 * -----------------------------------------------------------------------------
 *  Writes a single byte to the NIC through remote DMA
 * -----------------------------------------------------------------------------
 */
public void MACPut(byte val)
{
  // Remote DMA byte count of one
  NICPut(RBCR0, (byte) 0x01);
  NICPut(RBCR1, (byte) 0x00);

  // Start, remote write
  NICPut(CMDR, (byte) 0x12);

  // Sent last, once the count and start command are in place.
  NICPut(NIC_DATAPORT, val);
}

/**
 * Leaves the data port as input on return, so every call starts and ends in the same state.
 */
private static void NICPut(byte reg, byte val)
{
  writeNICAddress (reg);
  // The value is set before the pins turn to outputs, so they start out driving val rather than an
  // earlier port value.
  PortIO.setPort(val, NIC_DATA_IO);

  setNICWrite();

  {
  PortIO.setOutputPinLow(NIC_IOW_IO_PIN, NIC_IOW_IO_PORT);
  }

  PortIO.setOutputPinHigh(NIC_IOW_IO_PIN, NIC_IOW_IO_PORT);

  setNICRead();
}

}
