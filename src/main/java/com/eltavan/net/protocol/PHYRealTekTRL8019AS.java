package com.eltavan.net.protocol;

import com.eltavan.debug.Debug;
import com.eltavan.io.PinIO;
import com.eltavan.io.PortIO;

/**
 * Driver for the RTL8019AS over a bit-banged bus: NIC registers are reached through the data and
 * address ports and strobe pins. tick polls for received frames and sends pending ones.
 */
public class PHYRealTekTRL8019AS extends ProtocolStackElement implements TickListener
{
	private static final int NIC_RESET						= 0x1F;		// Port to which hard reset is attached
	// Driver contants
	private static final int NIC_DATAPORT			= 0x10;					// Register select line to use for data port
	private static final int MINFRAME				= 60;					// Minimum Ethernet packet size
	private static final int MINFRAMEC				= 64;					// Minimum Ethernet packet size with CRC
	private static final int CRCLEN					= 4;
	private static final int MAXFRAME				= 1514;					// Maximum Ethernet packet size
	private static final int MAXFRAMEC				= MAXFRAME+CRCLEN;		// Maximum Ethernet packet size with CRC
	private static final int ETH_FRAMEHEADER_SIZE		= 18;							// Size of 802.3 header
	private static final int  ETH_HEADER_STATUS			= 0;							// Receive status byte
	private static final int  ETH_HEADER_NEXT_PACKET		= ETH_HEADER_STATUS+1;		// Page pointer to next pack
	private static final int  ETH_HEADER_LEN_LSB			= ETH_HEADER_NEXT_PACKET+1;	// Length of packet (least significant byte)
	private static final int  ETH_HEADER_LEN_MSB			= ETH_HEADER_LEN_LSB+1;		// Length of packet (most significant byte)
	private static final int  ETH_HEADER_MAC_DST0		= ETH_HEADER_LEN_MSB+1;		// ETHERNET packet destination address
	private static final int  ETH_HEADER_MAC_DST1		= ETH_HEADER_MAC_DST0+1;
	private static final int  ETH_HEADER_MAC_DST2		= ETH_HEADER_MAC_DST1+1;
	private static final int  ETH_HEADER_MAC_DST3		= ETH_HEADER_MAC_DST2+1;
	private static final int  ETH_HEADER_MAC_DST4		= ETH_HEADER_MAC_DST3+1;
	private static final int  ETH_HEADER_MAC_DST5		= ETH_HEADER_MAC_DST4+1;
	private static final int  ETH_HEADER_MAC_SRC0		= ETH_HEADER_MAC_DST5+1;		// ETHERNET packet source address
	private static final int  ETH_HEADER_MAC_SRC1		= ETH_HEADER_MAC_SRC0+1;
	private static final int  ETH_HEADER_MAC_SRC2		= ETH_HEADER_MAC_SRC1+1;
	private static final int  ETH_HEADER_MAC_SRC3		= ETH_HEADER_MAC_SRC2+1;
	private static final int  ETH_HEADER_MAC_SRC4		= ETH_HEADER_MAC_SRC3+1;
	private static final int  ETH_HEADER_MAC_SRC5		= ETH_HEADER_MAC_SRC4+1;
	private static final int  ETH_HEADER_TYPE_LSB		= ETH_HEADER_MAC_SRC5+1;		// Packet type of the following packet (ETHERTYPE_IP or ETHERTYPE_ARP) (least sig half)
	private static final int  ETH_HEADER_TYPE_MSB		= ETH_HEADER_TYPE_LSB+1;		// Packet type of the following packet (ETHERTYPE_IP or ETHERTYPE_ARP) (most sig half)
	private static final byte NE_STATUS_PRX	    =	0x01;   	/* packet received */
	private static final byte NE_STATUS_CRC	    =	0x02;  	/* crc error */
	private static final byte NE_STATUS_FAE	    =	0x04;    	/* frame alignment error */
	private static final byte NE_STATUS_FO		=	0x08;      /* FIFO overrun */
	private static final byte NE_STATUS_MPA	    =	0x10;      /* missed packet */
	private static final byte NE_STATUS_PHY	    =	0x20;      /* physical/multicate address */
	private static final byte NE_STATUS_DIS	    =	0x40;      /* receiver disable */
	private static final byte NE_STATUS_DFR	    =	(byte)0x80;      /* deferring */
	private static final int CMDR	  = 0x00;    /* The command register (for all pages) */
	private static final int PSTART   =	0x01;    /* Server: starting page of NIC RAM for receive */
	private static final int PSTOP	  =	0x02;     /* Server: stop page of NIC RAM for receive */
	private static final int BNRY	  =	0x03;     /* Boundary pointer */
	private static final int TPSR	  =	0x04;     /* Server: transmit status reg/page start reg */
	private static final int TXSTAT   =	0x04;      /* Server: transmit status reg/page start reg */
	private static final int TBCR0	  =	0x05;     /* Server: transmit byte count reg, byte 0 */
	private static final int TBCR1	  =	0x06;     /* Server: transmit byte count reg, byte 1 */
	private static final int ISR	  =	0x07;     /* Interrupt status reg */
	private static final int RSAR0	  =	0x08;     /* Remote start address reg 0 */
	private static final int RSAR1	  =	0x09;     /* Remote start address reg 1 */
	private static final int RBCR0	  =	0x0A;     /* Remote byte count reg 0 */
	private static final int RBCR1	  =	0x0B;     /* Remote byte count reg 1 */
	private static final int RCR	  =	0x0C;      /* Server: receive configuration reg */
	private static final int TCR	  =	0x0D;      /* Server: transmit configuration reg */
	private static final int DCR	  =	0x0E;      /* Server: data configuration reg */
	private static final int IMR	  =	0x0F;      /* Interrupt mask reg */
	private static final int PAR0	  =	0x01;      /* Physical address reg 0 */
	private static final int CURRP	  =	0x07;      /* Server: current page reg */
	private static final int MAR0	  =	0x08;      /* Multicast address reg 0 */
	private static final int RTL9346CR	  =	0x01; 
	private static final int RTL3	      =	0x06;
	//Server constants
	private static final int NIC_PAGE_SIZE			= 256;
	private static final int MAC_TX_BUFFER_SIZE		= 1024;
	private static final int TX_BUFFER_COUNT		= 4;
	private static final byte ETHER_IP				= 0;
	private static final byte ETHER_ARP				= 6;
	/**
	 * Evaluates to 0x0008, the IP type read with stripIntRev; ARP bytes 0x08 0x06 likewise read as
	 * 0x0608.
	 */
	private static final int ETHER_IP_FULL			= ((8&0xFF) | ((0>>8)&0xFF));
	private static final int ETHER_ARP_FULL			= 0x0608;
	
	
	
	private static final int RAMPAGES		= 32;
	private static final int TXSTART		= (0x40);
	/**
	 * Transmit area in NIC pages: (4*1024+255)/256 = 16, so receive starts at 0x40+16 = 0x50 and
	 * the ring uses pages 0x50..0x5E.
	 */
	private static final int TXPAGES		= (((TX_BUFFER_COUNT*MAC_TX_BUFFER_SIZE)+255)/256);
	private static final int RXSTART		= (TXSTART+TXPAGES);
	private static final int RXSTOP			= 0x5F;
	private static final int DCRVAL			= 0x48;
	private static final int ETHER_HEADER	= (14); // 14 = ether header
	private static final byte BUFFER_STATE_FREE          = 0;
	private static final byte BUFFER_STATE_PENDING_MAC   = 1;
	// Hardware abstraction
	private static final int NIC_DATA_PORT		= 0x03;
	private static final int NIC_ADDRESS_PORT		= 0x04;
	private static final byte NIC_IO_READ				= 0x25;
	private static final byte NIC_IO_WRITE			= 0x26;
	private static final byte NIC_IO_RESET			= 0x27;

	
	/// Structs and classes
	class DataBuffer {
		/**
		 * Index is a NIC page number, not a position in TxBuffers.
		 */
		byte state;
		int index;
		long destIp;
		int len;
		
		public DataBuffer(int index) {
			this.index=index;
			state=BUFFER_STATE_FREE;			
		}
	}
	protected class EthernetFrame extends ProtocolStackElement implements com.eltavan.net.protocol.EthernetFrame {
		protected byte []destMac,srcMac;

		public byte[] getSrcMac() { return srcMac; }
		public byte[] getDestMac() { return destMac; }

		public EthernetFrame( ProtocolStackElement child )
		{
			super( child );
		}

		/**
		 * Expects the reader past the status and next-page bytes, so the next two bytes are the
		 * NIC's little-endian length, CRC included.
		 */
		public void receivedPacket( PacketBufferReader buf )
		{
			int len=buf.stripIntRev();
			destMac=buf.stripBytes(6);
			srcMac=buf.stripBytes(6);
			int type=buf.stripIntRev();

			// Frames of other types or outside 64..1518 bytes are skipped without reading the
			// body; tick still advances the boundary.
			if (
					(type==ETHER_IP_FULL || type==ETHER_ARP_FULL) 
					&& len>=MINFRAMEC 
					&& len<=MAXFRAMEC 
				){
				// Drops 14 header and 4 CRC bytes: a length of 64 gives a 46-byte frame.
				byte[] frame=new byte[len-ETH_FRAMEHEADER_SIZE];
				// No setAddr here: the read carries on from where the header read stopped.
				PHYRealTekTRL8019AS.this.readArray(frame,frame.length);
				PacketBuffer packetBuffer = new PacketBuffer(frame);
				ProtocolStackElement protocol = null;
				if (type==ETHER_IP_FULL)
					protocol=new IP(this);
				else
					protocol=new ARP(this);
				
				protocol.receivedPacket(packetBuffer);
			}
		}
		public void transmitPacket( ProtocolStackElement parent, PacketBuffer buf )
		{
			child.transmitPacket( parent, buf );
		}
	}

	
	NetworkConnectionEth connectionEth;
	DataBuffer TxBuffers[];
	int currentTXBuffer;
	int readPtr;
	int writePtr;
	byte[] frameHeader;
	
	public PHYRealTekTRL8019AS(NetworkConnectionEth networkConnection)
	{
		super(networkConnection);

		connectionEth=networkConnection;

		
		// Each transmit buffer spans four NIC pages
		TxBuffers = new DataBuffer[TX_BUFFER_COUNT];
		// Buffers sit at pages 0x40, 0x44, 0x48 and 0x4C, four pages per 1024 bytes.
		for (int i=0; i<TX_BUFFER_COUNT; i++)
			TxBuffers[i] = new DataBuffer(TXSTART+i*(MAC_TX_BUFFER_SIZE/NIC_PAGE_SIZE));
		
		frameHeader=new byte[ETH_FRAMEHEADER_SIZE];
		currentTXBuffer=0;


		reset();
		delayMs(2);

		// Reading then writing the reset register toggles the chip's reset.
		write(NIC_RESET, read(NIC_RESET));

		delayMs(2);

		// ISR bit 0x80 must be set after reset; otherwise the constructor returns with the NIC
		// unconfigured.
		if ((read(ISR)&0x80) != 0x80) {
			return;
		} else {
			
			int i;
			byte mac[]=networkConnection.MAC;

			write(CMDR,0x21); // STOP
			delayMs(2);

			write(DCR,  DCRVAL);
			write(RBCR0, 0);
			write(RBCR1, 0);
			write(RCR,  0x04); // broadcast enabled
			// Loopback keeps the NIC off the wire until setup is done; normal mode is restored
			// last.
			write(TCR,  0x02); // loopback mode
			write(TPSR,TxBuffers[currentTXBuffer].index);  //TPSR
			write(PSTART,RXSTART);
			write(PSTOP, RXSTOP);
			// The boundary starts one page below the stop page, 0x5E.
			write(BNRY,  RXSTOP-1);
			write(ISR,  0xFF);
			write(IMR,   0x00);
			// Page 1 is selected so the physical and multicast address registers can be written.
			write(CMDR,  0x61); // START (page 1, rdma abort)
			for (i=0; i<6; i++)
				write(PAR0+i, mac[i]);
			for (i=0; i<8; i++) {
				// All multicast hash bits set, so every multicast frame is accepted.
				write(MAR0+i, 0xFF);
			}
			write(ISR, 0x50); // reset PRX/PTX
			readPtr=RXSTART;
			// Back to page 0, which later reads and writes assume.
			write(CMDR, 0x22); // START (page 0, rdma abort)
			write(TCR, 0x00); // Normal Transmit Configuration
		}

	}
			
			public int tick(int previousTickMs) {
				// ISR bit 0x10 signals ring overrun: stop, wait, clear counts, restart in
				// loopback, clear ISR, then resume normal transmit.
				if ((read(ISR)&0x10)!=0) 
				{
					Debug.print("\r\noverrun");
					write(CMDR, 0x21); // STOP
					delayMs(0xff);
					write(RBCR0, 0);
					write(RBCR1, 0);
					write(TCR, 2);
					write(CMDR, 0x20);
					write(ISR, 0xFF);
					write(TCR, 0);
				} else {
					// CURRP lives on page 1; page 0 must be restored before BNRY and ISR are used.
					write(CMDR, 0x60); // read page1
					writePtr=read(CURRP);
					write(CMDR, 0x20);
					
					// Equal pointers mean the receive ring is empty.
					if (writePtr!=readPtr) {
						setAddr(readPtr<<8);
		
						readArray(frameHeader, frameHeader.length);
							PacketBuffer buf=new PacketBuffer(frameHeader);
							byte status=buf.stripByte();
							// The NIC header's next-page byte becomes the next read page.
							readPtr=buf.stripByte();
							if ((status&NE_STATUS_PRX)!=0) {
								ProtocolStackElement ethFrame = new EthernetFrame(this);
								ethFrame.receivedPacket(buf);
							}
	
							// BNRY trails the next read page by one; when that page is 0x50 it
							// wraps to 0x5E.
							int newBoundary=readPtr-1;				
							if (newBoundary<RXSTART)
								newBoundary=RXSTOP-1;
							write(CMDR, 0x20);
							write(BNRY, newBoundary);
					}
				}
				transmitPendingBuffers();

				return 1;
			}
			
			protected void transmitPendingBuffers() {
				DataBuffer txBuf[] = TxBuffers; 
				for (int i=0; i<TX_BUFFER_COUNT; i++) {
					DataBuffer buf = txBuf[i];
					if (buf.state==BUFFER_STATE_PENDING_MAC) {
						// While the MAC is still unknown the ARP request is repeated on every
						// tick.
						byte destmac[]=connectionEth.getMAC(buf.destIp);
						if (destmac==null)
							new ARP(this, buf.destIp).transmitPacket();
						else {
							while (!IsTxReady()) {}	// wait for the frame in flight
							// Clears ISR bits 0x02 and 0x08 before a new transmit.
							write(ISR, 0x0A);
							write(TBCR0, buf.len&0xFF);
							write(TBCR1, buf.len>>8);
							setAddr(buf.index<<8);
							// Only the destination MAC is written; the rest of the frame is
							// already in NIC RAM.
							writeArray(destmac, 0, 6);
							write(TPSR,buf.index);
							write(CMDR, 0x24);	// 100100 = tx pack, rd port
							buf.state = BUFFER_STATE_FREE;
						}
					}
				}
			}

			
		
	
	public void receivedPacket( PacketBufferReader buf ) {
		return;
	}
	/**
	 * parent must be an IP or ARP element; anything else fails the ARP cast. With all four buffers
	 * in use the packet is dropped.
	 */
	public void transmitPacket( ProtocolStackElement parent, PacketBuffer buf ) {
		int transmitBuffer=getFreeBuffer();
		if (transmitBuffer==-1) {
			return;
		}
		DataBuffer txBuffer = TxBuffers[transmitBuffer];
		byte[] destMac=null;

		int bufLen = buf.len;
		boolean isIP = (parent instanceof IP);
		long destinationIPAddress=0x00L;
		// NIC RAM of the frame being sent must not be overwritten.
		while (!IsTxReady()) {}	// wait for the frame in flight before reusing NIC RAM
		write(ISR, 0x0A);
		setAddr(txBuffer.index<<8);

		if (isIP) {
			destinationIPAddress = (((IP)parent).dstIPAddress);
			destMac=connectionEth.getMAC(destinationIPAddress);
			
			// A null MAC writes six zero bytes so the layout holds; the address is patched in
			// before sending.
			writeArray(destMac, 0, 6);
			writeArray(connectionEth.MAC, 0, 6);
			// Low byte first puts 0x08 0x00 on the wire.
			MACPut((byte)ETHER_IP_FULL);
			MACPut((byte)(ETHER_IP_FULL>>8));
		} else {
			ARP arp = (ARP)parent;
			writeArray(arp.TargetMACAddr,0,6);
			writeArray(arp.SenderMACAddr,0,6);
			MACPut((byte)ETHER_ARP_FULL);
			MACPut((byte)(ETHER_ARP_FULL>>8));
		}
		// Transfer the data from the buffer
		int len=Math.max(bufLen+ETHER_HEADER, MINFRAMEC);
		writeArray(buf.getBytes(), 0, bufLen);
		if (isIP && destMac==null) {
			// Asynchronous ARP required! Transmit later.
			txBuffer.state=BUFFER_STATE_PENDING_MAC;
			txBuffer.destIp=destinationIPAddress;
			txBuffer.len=len;
			
			new ARP(this, destinationIPAddress).transmitPacket();
		} else {
			write(TBCR0, len&0xFF);
			write(TBCR1, len>>8);
			write(TPSR, txBuffer.index);
			write(CMDR, 0x24);	// 100100 = tx pack, rd port
		}
	}
	
	public boolean IsTxReady() {
		// CMDR bit 0x04 stays set while a transmit is in progress.
		if ((read(CMDR)&0x04)==0)
			return true;
		return false;
	}
	

	/**
	 * Returns the first free buffer, or -1 when all are pending.
	 */
	private int getFreeBuffer() {
		DataBuffer txBuf[] = TxBuffers;
		for (int i=0; i<TX_BUFFER_COUNT; i++)
			if (txBuf[i].state == BUFFER_STATE_FREE) {
				return i;
			}
		return -1;
	}
	
	public void flush(int buffer) {
		write(TPSR, TxBuffers[buffer].index);
		write(CMDR, 0x24);	// 100100 = tx pack, rd port
	}
	
	/**
	 * Each byte is its own one-byte remote DMA write, continuing at the current remote address.
	 */
	private void MACPut(byte val) {
		write(RBCR0, 1);
		write(RBCR1, 0);	
		write(CMDR, 0x12); // wr port, start
		write(NIC_DATAPORT, val);
	}
	/**
	 * addr is a page shifted left by 8: page 0x44 gives 0x4400, so RSAR0 is 0x00 and RSAR1 is
	 * 0x44.
	 */
	private void setAddr(int addr) {
		write(ISR, 0x40); // clear remote DMA complete
		write(RSAR0, addr&0xFF);
		write(RSAR1, (addr>>8)&0xFF);
	}
	
	/**
	 * An interrupted sleep ends the delay early without notice.
	 */
	private void delayMs(int ms) {
		try {
		java.lang.Thread.sleep(ms);
		} catch (Exception e) {}
	}
	public static int read(int reg)  {
	    int result;
	    // The data port must be an input before the read strobe so the NIC can drive it.
	    PortIO.setTris(0xFF,NIC_DATA_PORT); //first, we set the data port as all inputs
	    
	    PortIO.setPort(reg,NIC_ADDRESS_PORT); //sets the register that we want to read in the register port

	    PinIO.setOutputPinLow(NIC_IO_READ); //read

	    result = (int)PortIO.getPort(NIC_DATA_PORT); //read

	    PinIO.setOutputPinHigh(NIC_IO_READ); //done
	    
	    return (result);
	  }

	public static void write(int reg,int value)  {
		PortIO.setTris((byte)(0x00),NIC_DATA_PORT); //first, we set the data port as all outputs
	    
	    // The value is on the bus before the write strobe is pulsed.
	    PortIO.setPort(value,NIC_DATA_PORT); //value to write

	    PortIO.setPort(reg,NIC_ADDRESS_PORT); //send register to the register port

	    // write the data
	    PinIO.setOutputPinLow(NIC_IO_WRITE);
	    PinIO.setOutputPinHigh(NIC_IO_WRITE);
	    
	    // set the data port to all inputs again
	    PortIO.setTris(0xFF, (NIC_DATA_PORT)); 
	    
	  }
	public void reset()  {
		PortIO.setTris(0xFF,NIC_DATA_PORT); //set data port to INPUT
		PortIO.setPort( 0xe0,NIC_ADDRESS_PORT); //set register port to 0xE0
		PortIO.setTris((byte)(0x00),NIC_ADDRESS_PORT); //set register port to OUTPUT
		delayMs(1);
		// The reset pin is left low; this method does not release it.
		PinIO.setOutputPinLow(NIC_IO_RESET); //reset to LOW (active)
		
	  }

	void readArray(byte[] readIntoMe, int len)
	{
		write(ISR, 0x40); 
		write(RBCR0, len&0xFF);
		write(RBCR1, (len>>8)&0xFF);
		// Remote read of len bytes; readIntoMe must hold at least len.
		write(CMDR, 0x0A); 
		for (int i=0; i<len; i++) {
			readIntoMe[i]=(byte)read(0x10); 
		}
	}


	void writeArray(byte[] writeMe, int start, int len)
	{
		write(ISR, 0x40); 
		write(RBCR0, len&0xFF);
		write(RBCR1, (len>>8)&0xFF);
		write(CMDR, 0x12); 
		// A null array writes len zero bytes.
		if (writeMe==null) {
			for (int i=0; i<len; i++)
				write(0x10, 0); 
		} else {
			for (int i=0; i<len; i++) {
				write(NIC_DATAPORT, writeMe[start++]); 
			}
		}
		// Waits up to 255 polls for remote DMA complete, then returns regardless.
		for (int i = 0; i < 0xff; i++)
			if ((read(ISR) & 0x40) != 0)
				break;
	}

}
