package com.eltavan.net.protocol;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Helper class to facilitate lower-level operations on packet buffers
 */
public class PacketBuffer implements PacketBufferReader {
	/**
	 * Chunk size for appends to a buffer built from an existing array.
	 */
	private static final int PACKET_BUFFER_SIZE=100;
	
	/**
	 * Appended buffers are used to allow packets of variable size to be easily constructed and removed once processed.
	 */
	protected java.util.Vector buffer;
	/**
	 * The current packet buffer. This serves as a temporary buffer for recently appended packet elements.
	 */
	public byte packet[];
	
	
	/**
	 * Current length of the buffer. Not to be set directly.
	 */
	public int len;
	/**
	 * Where in the current packet buffer we are busy (for reading operations)
	 */
	private int startIndex;
	/**
	 * How much of the packet buffer is used (for writing operations)
	 */
	private int packetLen;
	/**
	 * Maximum length of the temporary buffer
	 */
	int maxPacketLen;

	/**
	 * Constructs a packet with a maximum packet buffer length
	 * @param maxPacketSize
	 */
	public PacketBuffer(int maxPacketSize)
	{
		buffer = new Vector();
		packet=new byte[maxPacketSize];
		maxPacketLen=maxPacketSize;
	}

	/**
	 * Use the supplied byte array as the first element in a PacketBuffer. Append operations, however, will create new boundaries.
	 * @param buf
	 */
	public PacketBuffer(byte[] buf)
	{
		buffer = new Vector();
		// The array is wrapped, not copied; len and packetLen both equal its length.
		packet=buf;
		len=buf.length;
		packetLen=len;
		maxPacketLen=PACKET_BUFFER_SIZE;
	}
	
	static class BufferStream extends InputStream {
		Enumeration elements;
		byte[] currentBytes;
		int currentIndex;
		int remainingCurrent;
		int remainingTotal;
		final PacketBuffer owner;
		
		/**
		 * Reads vector elements in order, then the current array from startIndex; with a non-empty
		 * vector or nothing pending it starts at the first element.
		 */
		BufferStream(PacketBuffer b) {
			owner=b;
			remainingTotal=b.len;
			remainingCurrent=b.len;
			currentBytes=b.packet;
			currentIndex=b.startIndex;
			
			if (b.buffer!=null) {
				elements=b.buffer.elements();
				if (b.packetLen==0 || !b.buffer.isEmpty())
					next();
				else
					remainingCurrent=b.packetLen;
			}
		}
		
		public int available() {
			return remainingTotal;
		}
		
		public int read() {
			if (remainingTotal==0) {
				return -1;
			}
			byte returnValue=currentBytes[currentIndex++];
			remainingTotal--;
			remainingCurrent--;
			if (remainingCurrent==0 && remainingTotal!=0)
				next();
			// Masked to 0..255 so -1 means only end of stream.
			return returnValue & 0xFF;
		}
		
		private void next() {
			if (elements!=null & elements.hasMoreElements()) {
				currentBytes=(byte[])elements.nextElement();
				// A null element counts as empty.
				if (currentBytes==null) {
					remainingCurrent=0;
					currentIndex=0;
				} else {
					remainingCurrent=currentBytes.length;
					currentIndex=0;
				}
			} else if (currentBytes!=owner.packet) {
				currentBytes=owner.packet;
				currentIndex=owner.startIndex;
				remainingCurrent=owner.packetLen-owner.startIndex;
			}
		}
	}
	
	/**
	 * Constructs an input stream that allows the packet buffer to be read like a stream
	 * @return the constructed input stream. Do not use this if you are going to call append after construction as the point where the stream is bound to may change
	 */
	public InputStream getInputStream() {
		return new BufferStream(this);
	}

	/**
	 * When appending an array of bytes, or elements from another packet, a boundary is created in the vector array, ensuring memory is not copied unnecessarily. This function finalises an element in the buffer, thereby committing the pending bytes to memory.
	 */
	private void finaliseBuffer()
	{
		// Copies only pending bytes from startIndex; stripped bytes are dropped. Does nothing when
		// packetLen is 0.
		if (packetLen!=0) {
			byte bufElt[]=new byte[packetLen-startIndex];
			System.arraycopy(packet, startIndex, bufElt, 0, packetLen-startIndex);
			buffer.addElement(bufElt);
			packetLen=0;
			startIndex=0;
		}
	}


	/**
	 * Strips the next byte from the packet buffer
	 * @return the next byte
	 */
	public byte stripByte()
	{
		// Strip methods read only the current array, never vector elements.
		len--;
		return packet[startIndex++];
	}

	/**
	 * Skips a certain number of bytes in the packet buffer
	 * @param skipBytes number of bytes to skip
	 * @return a reference to the current object
	 */
	public void strip(int skipBytes) {
		startIndex+=skipBytes;
		len-=skipBytes;
	}

	public int getLength() {
		return len;
	}

	/**
	 * Shortens the packet length by the given amount
	 */
	public void trimPacketLength(int i) {
		len-=i;
	}

	public void lock(boolean lock) {
	}

	public void release() {
	}

	/**
	 * Checks the next bytes as an internet checksum, starting from the given sum, without stripping them
	 */
	public boolean isAValidChecksum(long start, boolean twoBytes, int byteCount) {
		// Reads byteCount bytes without advancing startIndex.
		CheckSum sum = new CheckSum();
		sum.myCheckSum = start;
		sum.myCheckHigh = twoBytes;
		for (int i=0; i<byteCount; i++)
			sum.putByte(packet[startIndex+i]);
		return sum.isAValidChecksum();
	}
	
	/**
	 * Strips a number of bytes from the packet buffer
	 * @param length number of bytes to strip
	 * @return the stripped bytes
	 */
	public byte[] stripBytes(int length)
	{
		byte bytes[]=new byte[length];
		System.arraycopy(packet, startIndex, bytes, 0, length);
		startIndex+=length;
		len-=length;
		return bytes;
	}

	/**
	 * Check if the internal buffer matches a certain source
	 * @param bytes place to test against
	 * @param start position in the source array
	 * @param length number of bytes used in comparison
	 * @return true if all bytes are equal, false otherwise
	 */
	public boolean matchBytes(byte bytes[], int start, int length) {
		int CSTARTINDEX=startIndex;
		// Advances by length even when the bytes differ.
		startIndex+=length;
		len-=length;
		for (int i=0; i<length; i++)
			if (bytes[start++]!=packet[CSTARTINDEX++])
				return false;
		return true;
		
	}
	
	/**
	 * Strips the next integer from the buffer
	 * @return the next two bytes as an integer
	 */
	public int stripInt()
	{
		len-=2;
		// Big-endian: bytes 0x08 0x00 give 0x0800; stripIntRev gives 0x0008.
		return ((packet[startIndex++]&0xFF)<<8)
		| (packet[startIndex++]&0xFF);
	}

	/**
	 * Same as stripInt, except uses reversed byte order
	 * @return the integer
	 */
	public int stripIntRev()
	{
		len-=2;
		return (packet[startIndex++]&0xFF)
		| ((packet[startIndex++]&0xFF)<<8);
	}
	
	/**
	 * Strips the next long from the buffer
	 * @return the next four bytes as a long
	 */
	public long stripLong()
	{
		len-=4;
		// Unsigned 32 bits in a long: FF FF FF FF gives 4294967295.
		long h=((long)packet[startIndex++]&0xFF);
		h= (h<<8) | ((long)packet[startIndex++]&0xFF);
		h= (h<<8) | ((long)packet[startIndex++]&0xFF);
		h= (h<<8) | ((long)packet[startIndex++]&0xFF);
		return h;
	}
	/**
	 * Appends a single byte to the buffer
	 * @param value the byte to append
	 */
	public void append(byte value)
	{
		// A full current array is finalised and replaced by a fresh one of maxPacketLen.
		if (packetLen==packet.length) {
			finaliseBuffer();
			packet=new byte[maxPacketLen];
		}
		packet[packetLen++]=value;
		len++;
		if (packetLen==maxPacketLen) {
			buffer.addElement(packet);
			packet=new byte[maxPacketLen];
			packetLen=0;
			startIndex=0;
		}
	}

	/**
	 * Appends a 32-bit long to the buffer in network byte order
	 * @param value
	 */
	public void append(long value)
	{
		append((byte)((value>>24)&0xFF));
		append((byte)((value>>16)&0xFF));
		append((byte)((value>>8)&0xFF));
		append((byte)(value&0xFF));
	}
	/**
	 * Appends a 16-bit int to the buffer in network byte order.
	 * @param value
	 */
	public void append(int value)
	{
		append((byte)((value>>8)&0xFF));
		append((byte)(value&0xFF));
	}
	/**
	 * Appends a byte array to the buffer. A new element is created in the vector array.
	 * @param buf the byte array to append
	 */
	public void append(byte buf[])
	{
		finaliseBuffer();
		// Stored by reference after finalising, so order is kept and later changes to buf show
		// here.
		buffer.addElement(buf);
		len+=buf.length;
	}

	/**
	 * Appends a portion of a byte array to the buffer as a new element in the vector array. The array is copied unless the whole array is appended.
	 * @param buf byte array
	 * @param start position
	 * @param len length
	 */
	public void append(byte buf[], int start, int len)
	{
		if (start==0 && buf.length==len) {
			append(buf);
		} else {
			byte byterange[] = new byte[len];
			System.arraycopy(buf, start, byterange, 0, len);
			append(byterange);
		}
	}

	/**
	 * Append another packet buffer to the current one. The element arrays of the other buffer are shared rather than copied.
	 * @param buf the buffer to append
	 */
	public void append(PacketBuffer buf)
	{
		if (buf==null)
			return;
		finaliseBuffer();
		// Finalising buf moves its pending bytes into its vector so they are shared too.
		buf.finaliseBuffer();
		

		len+=buf.len;

		Vector insertBuffers=buf.buffer;
		Vector appendMe=buffer;
		for (int i=0; i<insertBuffers.size(); i++) {
			appendMe.addElement(insertBuffers.elementAt(i));
		}
	}
	
	/**
	 * Returns the entire packet buffer from start to end as a byte array
	 * @return the buffer as a byte array
	 */
	public byte[] getBytes()
	{
		if (buffer==null && packet!=null && packet.length==len) 
			return packet;
		byte b[]=new byte[len];
		int copyIndex=0;
		Enumeration e;
		if (buffer!=null) {
			e=buffer.elements(); 
			while (e.hasMoreElements()) {
				byte copyMe[]=(byte[])e.nextElement();
				// Elements are copied whole; the rest of len comes from the current array at
				// startIndex.
				System.arraycopy(copyMe, 0, b, copyIndex, copyMe.length);
				copyIndex+=copyMe.length;
			}
		}
		System.arraycopy(packet, this.startIndex, b, copyIndex, len-copyIndex);
		return b;
	}

	/**
	 * Returns the entire packet buffer from start to end as a string
	 * @return the buffer as a string
	 */
	public String getString()
	{
		// Uses the platform default charset.
		return new String(getBytes());
	}
}
