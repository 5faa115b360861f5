/*
 * Base of a protocol stack in which each element points to a child and shares that child's
 * NetworkConnection, so a chain built from one PHY element carries one connection throughout.
 * Received data moves through receivedPacket and outgoing data through transmitPacket, both left
 * for subclasses. The static helpers pack and unpack big-endian integers, grow or cut byte arrays,
 * encode hex and build nibble-packed state codes.
 */
package com.eltavan.net.protocol;

import com.eltavan.debug.Debug;

public abstract class ProtocolStackElement {

	/*
	 *  Protocols
	 */
	public static final int PROTOCOL_UNKNOWN=0;
	public static final int PROTOCOL_ICMP=1;
	public static final int PROTOCOL_IGMP=2;
	public static final int PROTOCOL_TCP=6;
	public static final int PROTOCOL_UDP=17;
	public static final int PROTOCOL_IP=21;

	/*
	 * Gets the settings of the layer underneath us
	 */
	public static final int STATE_LAYER_UP=0x0;
	public static final int STATE_LAYER_DOWN=0x1;
	public static final int STATE_LAYER_UNKNOWN=0x2;





	// Networking abilities
    protected NetworkConnection connection;

	
	// Stack abilities
	protected ProtocolStackElement child;

	// State abilities
	protected boolean myLayerUp;
    protected int retryIn;
	
   
	
	/**
	 * Copies the child's connection so every layer stacked on the same child shares it; with a
	 * null child both child and connection stay null.
	 */
	public ProtocolStackElement(ProtocolStackElement child){
		if(child!=null){
			this.child=child;
			this.connection=child.connection;
		}
	}

	/**
	 * Root constructor: registers this element as the connection's PHY, so connection must not be
	 * null.
	 */
	public ProtocolStackElement(NetworkConnection connection){
		this.connection=connection;
		connection.setPHY(this);
	}

	public NetworkConnection getConnection(){
		return connection;
	}
	
	
	/*
	 * Should extract the data from the packets and read the information but should never 
	 * call release/delete on any BufferReaders passed to it unless it creates it itself
	 */
	abstract public void receivedPacket(PacketBufferReader p);
	abstract public void transmitPacket(ProtocolStackElement source,PacketBuffer packet);
	
	/*
	 * Starts at the transmitter and propogated down
	 */
	
	
	
	public void transmitPacket(){
		// Starts a send with this element as source and a null packet, so subclass transmitPacket
		// methods must accept a null packet.
		transmitPacket(this,null);
	}
	
	
	/**
	 * Default for every request is STATE_LAYER_UNKNOWN; subclasses override to report their own
	 * state.
	 */
	public int requestState(int getRequest){
		return STATE_LAYER_UNKNOWN;
	}
	
 	
	public ProtocolStackElement getChild(){
		return child;
	}
	




	public boolean childExists(){
		if(child!=null)return true;
		return false;
	}
	
	
	public String getLayerName(){
		return "UNKNOWN STACK ELEMENT";
	}
	
	
	
	/**
	 * Prints this layer's name and then recurses through the child chain, nesting one begin/end
	 * debug pair per layer.
	 */
	public void printStackTree(){
        Debug.beginDebug();
        Debug.print(getLayerName());

		
		if(child!=null)child.printStackTree();

        Debug.endDebug();
		
	}
	
	
	public byte getProtocol(){
		return PROTOCOL_UNKNOWN;
	}

    
   /**
    * Keeps the first extractIndex bytes; an extractIndex larger than orig.length makes arraycopy
    * throw.
    */
   protected static byte[] copyPacket(byte[] orig,int extractIndex){
        byte[] packetCopy = new byte[extractIndex];
        System.arraycopy(orig, 0, packetCopy, 0, extractIndex);
        return packetCopy;
   } 
   
   /**
    * Adds toExtendBy zero bytes in front of the original, leaving room for a header, e.g. {a,b,c}
    * extended by 2 gives {0,0,a,b,c}.
    */
   protected static byte[] extendPacket(final byte[] orig,int toExtendBy){
        byte[] extendedPacket = new byte[orig.length + toExtendBy];
        System.arraycopy(orig, 0, extendedPacket, toExtendBy, orig.length);
        return extendedPacket;
   } 
   
   
   
   public static byte[] catBytes(byte a[],byte b[]){
        byte[] merged = new byte[a.length + b.length];
        System.arraycopy(a, 0, merged, 0, a.length);
        System.arraycopy(b, 0, merged, a.length, b.length);
        return merged;
   }
        
   
   /**
    * Writes the low 16 bits big-endian, e.g. 0x1234 becomes 0x12 then 0x34; higher bits are
    * dropped.
    */
   public static void writeInt16(byte[] array,int start,int value){
        array[start]   = (byte)((value >> 8) & 0xff);
        array[start+1] = (byte)((value)      & 0xff);
    }
   

   public static void writeInt32(byte[] array,int start,long value){
        array[start]   = (byte)((value >> 24) & 0xffL);
        array[start+1] = (byte)((value >> 16) & 0xffL);
        array[start+2] = (byte)((value >> 8)  & 0xffL);
        array[start+3] = (byte)((value)       & 0xffL);
    }


	public static void writeBytes(byte[] array,int start,byte[] value){
		for(int i = 0; i < value.length; ++i) {
			array[start+i] = value[i];
		}
	}

	/**
	 * Masking each byte with 0xFF stops sign extension, so bytes 0xFF,0x01 give 65281 rather than
	 * a negative value.
	 */
	public static int readInt16(byte[] array,int start){
		int h =  ((array[start] & 0xFF) << 8);
		h +=  (array[start+1] & 0xFF);
		return h;
	}

	public static long readInt32(byte[] array,int start){
		// The top byte is widened to long before the shift so values from 0x80000000 up stay
		// positive, e.g. 0x80,0,0,0 gives 2147483648.
		long h = ((long)(array[start] & 0xFF) << 24);
		h += ((array[start+1] & 0xFF) << 16);
		h += ((array[start+2] & 0xFF) << 8);
		h += (array[start+3] & 0xFF);
		return h;
	}



	/**
	 * Packs values four bits apart with oneBlock lowest, e.g. createState(2,3) gives 0x32 = 50;
	 * nothing is masked, so a value above 15 spills into the next field.
	 */
	public static int createState(int oneBlock,int blockOne){
		return (blockOne<<4) + oneBlock;
	}	

	public static int createState(int oneBlock,int blockOne,int blockTwo){
		return (blockTwo<<8)+(blockOne<<4) + oneBlock;
	}	

	public static int createState(int oneBlock,int blockOne,int blockTwo,int blockThree){
		return (blockThree << 12)+(blockTwo<<8) + (blockOne<<4) + oneBlock;
	}
	
	
	
	
	/**
	 * Formats the low 32 bits as eight uppercase hex digits with leading zeros, e.g. 255 gives
	 * "000000FF".
	 */
	public String formatHex(long l) {
		byte[] array=new byte[4];
		array[0]=(byte)((l>>24)&0xFF);
		array[1]=(byte)((l>>16)&0xFF);
		array[2]=(byte)((l>>8 )&0xFF);
		array[3]=(byte)(l & 0xFF);

		return new String(encodeHex(array));
	}	
	
	public static byte[] encodeHex(byte[] array){
		
		int t=0,len=array.length;
		byte pad[]=new byte[len*2];
		for(int i=0;i<len;i++){
			byte nybble=array[i];
			for(int j=1;j>=0;j--){
				// Masking with 0xF after the shift removes the sign bits of negative bytes, so -1
				// encodes as "FF"; the high nibble is written first.
				switch((nybble>>(4*j))&0xF){
					case 0: pad[t++]='0';break;
					case 1: pad[t++]='1';break;
					case 2: pad[t++]='2';break;
					case 3: pad[t++]='3';break;
					case 4: pad[t++]='4';break;
					case 5: pad[t++]='5';break;
					case 6: pad[t++]='6';break;
					case 7: pad[t++]='7';break;
					case 8: pad[t++]='8';break;
					case 9: pad[t++]='9';break;
					case 10: pad[t++]='A';break;
					case 11: pad[t++]='B';break;
					case 12: pad[t++]='C';break;
					case 13: pad[t++]='D';break;
					case 14: pad[t++]='E';break;
					case 15: pad[t++]='F';break;
				}
			}
		}
		
		return pad;
	}
	
	/**
	 * Prints length unsigned byte values starting at offset, each followed by a comma.
	 */
	public void printArray(byte[] a,int offset,int length){
		if(a==null){
			System.out.print("\r\nNull Array");
			return;
		}
		System.out.print("\r\nArray  (len =");
		System.out.print(length);
		System.out.print(") = ");
		for(int i=0;i<length;i++){

			System.out.print(a[offset++]&0xFF);
			System.out.print(",");
		}
		
	}

}
