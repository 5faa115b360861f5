/*
 * Sequential reader over one received packet: each strip call consumes bytes in order, stripInt
 * takes the most significant byte first and stripIntRev the least significant first, and release
 * frees the buffer.
 */
package com.eltavan.net.protocol;

import java.io.InputStream;

public interface PacketBufferReader {

	public InputStream getInputStream();
	public byte stripByte();
    public void strip(int i);



	public byte[] stripBytes(int bytes);
    public boolean matchBytes(byte[] array,int offset,int len);


	public int stripInt();
	public int stripIntRev();

    public long stripLong();


	public int getLength();
	public void trimPacketLength(int i);

	public void lock(boolean lock);
	public void release();

    public boolean isAValidChecksum(long start,boolean blocked,int v);

}
