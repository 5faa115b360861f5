package com.eltavan.net.protocol;

import java.io.IOException;
import java.io.InputStream;

public class PHY_PIC18F97J60_BufferReader extends ProtocolStackElement implements EthernetFrame, PacketBufferReader {

	// A shared static frame fifo buffer
	static int frameFilled[];
	/**
	 * Shared by all readers as a ring of 16 slots, indexed with &0xF, so the size must stay a
	 * power of two. Equal read and write indices mean nothing is pending.
	 */
	static int frameFifoWrite,frameFifoRead;
	int myFrameIndex;

	// address in buffer of current packet
	int packetAddress;

	// current read position within this packet
	int currentPosition;

	// length of packet excluding FCS and pre-packet 6 bytes
	int frameLength;

	// Length of packet including FCS
	int packetLength;

	//Address of the next packet
	int nextPacketPtr;

	protected byte[] destMac,srcMac;
    boolean lock;
    
    public void lock(boolean lock){
        this.lock=lock;
    }
    



	/*
	 * Sets up the buffer to read from a place in memory
	 * Creates the child protocols ie IP) and passes the buffer to them
	 *
	 */
	public PHY_PIC18F97J60_BufferReader(final ProtocolStackElement  child,int bufferAddress) {
		super(child);

		// Sort out the STATIC array data
		if(frameFilled==null){
			frameFilled=new int[16];
			frameFifoWrite=frameFifoRead=0;
		}

		// Start by reading the chip
		packetAddress=bufferAddress;
		// Taken before frameFifoWrite is advanced below, so it names the slot this frame fills.
		myFrameIndex=frameFifoWrite;
		setupReadPointer(bufferAddress);
		

		// Get the next packet
		currentPosition=0;
		// The chip header is three 16-bit words, each low byte first: next packet pointer, byte
		// count, then status.
		nextPacketPtr=stripIntRev();

		PHY_PIC18F97J60.markReceived();

		// get the length (without FCS)
		frameLength=stripIntRev();
		// currentPosition is 4 here, and the +2 covers the status word not yet read, so this is 6
		// header bytes plus frameLength. For example, frameLength 60 gives 66.
		packetLength=currentPosition+2+frameLength;
		
		int status=stripIntRev();
		if((status & 0x80 ) != 0){

			// Set the boundary
			frameFilled[frameFifoWrite]=nextPacketPtr;
			frameFifoWrite=(frameFifoWrite+1)&0xF;

			// Get the MAC's
			destMac=stripBytes(6);
			srcMac=stripBytes(6);

			/*
			 *  Stack Propogation
			 *
			*/

			// Now pass onto the IP or ARP layer, if OK
			// (the type is read low byte first, so 0x0800 reads as 0x8 and 0x0806 as 0x608)
			int type=stripIntRev();
			if(type==0x8 || type==0x608){

				if(type==0x8){
					IP propogateTo=new IP(this);
					propogateTo.receivedPacket(this);
				}else if(type==0x608){

					ARP propogateTo=new ARP(this);
					propogateTo.receivedPacket(this);

				}




			}

		}else{

			System.out.println("Receive not ok");

		}

		// A child that called lock(true) during receivedPacket keeps the buffer. It must unlock
		// and call release itself, or the chip space stays held.
		if(!lock)
			release();
		

        

		// Dont close the MAC here , release frees it up for us
	}


    private void printPending(){
        System.out.print("Pending Buffers!! = {");
  		for(int i=frameFifoRead;i!=frameFifoWrite;i=(i+1)&0xF){
            System.out.print(frameFilled[i]);
            System.out.print(",");
        }    
        System.out.print("}\r\n");
    }
    
	public byte[] getDestMac(){
		return destMac;
	}
	
	public byte[] getSrcMac(){
		return srcMac;
	}
    
    
    public void receivedPacket(PacketBufferReader p) {
        // We are the guys who are suppose to call this not passed receiver
    }
    
    
    
    
    public void transmitPacket(ProtocolStackElement source,PacketBuffer packet){
        child.transmitPacket(source,packet);
    }







    /**
     * Reads the next n bytes to see if it's a checksum but restores the read
     * pointer afterwards
     */

    public boolean isAValidChecksum(final long checkSum,boolean twoBytes,int byteCount){


        // Ones'-complement sum over byteCount bytes. twoBytes true means the next byte is the high
        // half of a word. The bytes are not counted in currentPosition.
        long retCheckSum=checkSum;

		//Perform the checksum
		while ((byteCount--!=0)) {
			long addByte;
			addByte = PHY_PIC18F97J60.MACGet()&0xFF;
            if(twoBytes)addByte<<=8;
			retCheckSum += addByte;
            twoBytes=!twoBytes;
		}

		// Wrap the overflow
		while ((retCheckSum >> 16) != 0)
			retCheckSum = (retCheckSum & 0xFFFF) + (retCheckSum >> 16);

		// Reset the read pointer
		setupReadPointer(packetAddress+currentPosition);

		if (retCheckSum == 0xFFFF) {
			// All works fine
			
			return true;
		}

		// its invalid
		return false;

    }

    public int stripIntRev() {
        // get lsb first
        int lsb = PHY_PIC18F97J60.MACGet(), msb = PHY_PIC18F97J60.MACGet();
        currentPosition += 2;
        // Little-endian, as used for the chip's own header words.
        return lsb + (msb << 8);
    }

	public int stripInt() {
		// get 16 bit from Msb first
        int msb = PHY_PIC18F97J60.MACGet(), lsb = PHY_PIC18F97J60.MACGet();
        currentPosition += 2;
        // Network order, high byte first.
        return lsb + (msb << 8);
    }

	public long stripLong() {
        // get 32 bit from Msb first
        long h = PHY_PIC18F97J60.MACGet();
		
      
        h = (h << 8) | PHY_PIC18F97J60.MACGet();
        h = (h << 8) | PHY_PIC18F97J60.MACGet();
        h = (h << 8) | PHY_PIC18F97J60.MACGet();
       
        currentPosition += 4;
		
		return h;
    }

	/*
	 *  Grab each byte from the parent
	 */
	public byte stripByte() {
        // get 8 bit
        int lsb = PHY_PIC18F97J60.MACGet();
        currentPosition++;
		return (byte) lsb;
    }

	/*
	 *  Gets n bytes
	 */
	public byte[] stripBytes(int length) {
        // gets from MAC
		byte[] b= new byte[length];
        // The chip pointer advances with each MACGet, so the count is updated once up front.
        currentPosition += length;
		for(int i=0;i!=length;i++){
        	b[i] = (byte) PHY_PIC18F97J60.MACGet();
		}
		return b;
    }

	/*
	 *  Skips n bytes without reading
     */
   public void strip(int i) {
        currentPosition += i;
		// Nothing is read, so the chip pointer must be moved to match.
		setupReadPointer(currentPosition+packetAddress);
        
    }

	/*
	 *  Matches the next n bytes with `array`
	 *  Returns true if all match
     */
   public boolean matchBytes(byte[] array,int offset,int i) {

		boolean madeIT=true;
		currentPosition+=i;
		// Does not stop at the first mismatch, so with an array all i bytes are consumed and the
		// chip pointer stays in step with currentPosition.
		for(;i!=0;i--){
			if(array==null || array[offset++]!=(byte) PHY_PIC18F97J60.MACGet())madeIT=false;
		}

        return madeIT;
    }

	/*
	 *  Returns the length of the packet NOT including how much has been stripped
	 */
	public int getLength() {

		return packetLength-currentPosition;
	}

	/*
	 *  Shortens the packet length by the given amount
	 */
	public void trimPacketLength(int newLength) {
		// The argument is the number of bytes to remove, not the resulting length.
		packetLength-=newLength;
	}

	/**
	 * Works on absolute buffer addresses and repositions the chip's single read pointer on every
	 * read. Strip calls on the reader afterwards continue from where the stream stopped.
	 */
	static class NICBufferInputStream extends java.io.InputStream {

		int readPointer;
		int length;
        final PHY_PIC18F97J60_BufferReader bufferReader;

		public NICBufferInputStream(final PHY_PIC18F97J60_BufferReader bufferReader,
                                    int start,
                                    int length) {
			this.bufferReader=bufferReader;
			this.readPointer = start;
			this.length      = length;
		}

		public int read() throws IOException {
			if(length <= 0)return -1;
			int i;
			i=readPointer;
			readPointer += 1;
			length      -= 1;

			bufferReader.setupReadPointer(i);
			return PHY_PIC18F97J60.MACGet();
		}

        public int available(){
            return length;
        }

		public int read(byte[] b,int off,int len) {
			// A zero-length request returns 0 even at the end.
			if(length <= 0 && len > 0)return -1;
			len = Math.min(length,len);
			length = length - len;
			int i;
			i=readPointer;
			readPointer += len;

			bufferReader.setupReadPointer(i);

			for(int j=0;j<len;j++){
                b[off+j]=(byte)PHY_PIC18F97J60.MACGet();
            }
			return len;
		}
		public int read(byte[] b) {
			return read(b, 0, b.length);
		}
	}







	public InputStream getInputStream() {

		// ReadBuffer
		return new NICBufferInputStream(this,this.packetAddress + currentPosition,packetLength-currentPosition);
	}


	/*
	 *  ReleaseBuffer
	 */
	public void release() {
        if (lock) {
            return;
        }
        if(myFrameIndex==-1)return; //Its already been released

		// mark this frame as released
		frameFilled[myFrameIndex]=-frameFilled[myFrameIndex]-1;
		myFrameIndex=-1;

		// free every released frame at the head of the fifo
		while ((frameFifoRead != frameFifoWrite) && frameFilled[frameFifoRead]<0){
			setupBoundary(-frameFilled[frameFifoRead]-1);
			frameFifoRead=(frameFifoRead+1)&0xF;
		}

	}


	/*
	 *  Sets up the read pointer taking under acount the wrap arround
	 */
	private void setupReadPointer(int startAddr){
		// The receive area spans 0..0x13E7 (0x13E8 bytes). One subtraction wraps addresses up to
		// twice that.
		if (startAddr > (0x13E7)){
			PHY_PIC18F97J60.setReadPointer(startAddr - (0x13E8));
		}else{
			PHY_PIC18F97J60.setReadPointer(startAddr);
		}
	}


	/*
	 *  Sets up the boundary arround the dirty frame
	 */
	private void setupBoundary(int address){
		// Set up the boundary
		if (address == 0){
			// A next packet at 0 puts the boundary at the last address of the area.
			PHY_PIC18F97J60.setBoundary(0x13E7);
		}else{

			// step back one from an even address
			boolean even=(address&0x1)==0;
			// The boundary goes on the odd address just before the next packet start.
			if(even) address--;

			// If the counter must wrap
			if (address > 0x13E7){
				PHY_PIC18F97J60.setBoundary(address - 0x13E8);
			}else{
				PHY_PIC18F97J60.setBoundary(address);
			}
		}
		
	}



}
