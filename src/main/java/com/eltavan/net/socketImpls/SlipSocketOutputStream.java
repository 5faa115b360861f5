/*
 * Collects written bytes in a fixed 1006-byte buffer and sends them as one request through
 * doSlipRequest on flush. A write that would go past the limit throws IOException and stores
 * nothing.
 */
package com.eltavan.net.socketImpls;

import java.io.IOException;
import java.io.OutputStream;

public class SlipSocketOutputStream extends OutputStream {
	private static int MAX_SLIP_DATASIZE = 1006;
	private SlipSocketImpl mySlipSocket;
	private byte[] myBuffer =  new byte[MAX_SLIP_DATASIZE];
	private int myBufferPos = 0;
	
	/** Creates a new instance of SlipSocketOutputStream */
	public SlipSocketOutputStream(SlipSocketImpl slipSocket) {
		mySlipSocket = slipSocket;
	}
	
	public void write(byte[] b, int off, int len) throws IOException {
		if (myBufferPos+len>MAX_SLIP_DATASIZE)
			throw new IOException("Data size exceeds maximum");
		System.arraycopy(b, off, myBuffer, myBufferPos, len);
		myBufferPos += len;
	}
	
	public void write(byte[] b) throws IOException {
		write(b, 0, b.length);
	}
	
	public void write(int b) throws IOException {
		if (myBufferPos==MAX_SLIP_DATASIZE)
			throw new IOException("Data size exceeds maximum");
		myBuffer[myBufferPos++] = (byte) b;
	}
	
	/**
	 * The buffer is emptied only after a successful request. After a failure the bytes remain and
	 * go out again with the next flush. A flush with nothing written still sends an empty request.
	 */
	public void flush() throws IOException {
		byte[] requestPacket = new byte[myBufferPos];
		System.arraycopy(myBuffer, 0, requestPacket, 0, myBufferPos);
		SlipSocketImpl.doSlipRequest(mySlipSocket, requestPacket);
		myBufferPos = 0;
	}
	
}
