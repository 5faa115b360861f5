/*
 * Buffers a request through OutputStream writes, sends it over a socket and wraps the reply in a
 * WebResponse. getResponse snapshots the buffer and resets it, then doRequest picks a socket
 * source. The static factory shared by all requests wins over a per-call factory, and a plain
 * Socket is used when neither is set. The send-and-wait step polls for up to TIMEOUT milliseconds.
 */
package com.eltavan.web.services.protocols;

import com.eltavan.net.socketImpls.SlipSocketFactory;
import com.eltavan.net.socketImpls.SlipSocketImpl;
import com.eltavan.net.socketImpls.SlipSocketImplFilter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketImplFactory;
import java.net.URL;

public abstract class WebRequest extends OutputStream{
	abstract public URL getURL();

	private static int TIMEOUT = 2000;
	private static SocketImplFactory staticFactory = null;
	protected byte[] myBuffer;
	protected int myBufferPos = 0;

	
	/**
	 * Clearing the factory closes a previous SlipSocketFactory before dropping it.
	 */
	public static void setSocketImplFactory(SocketImplFactory fac){
		if ((fac == null) && (staticFactory instanceof SlipSocketFactory))
			((SlipSocketFactory)staticFactory).close();
		staticFactory = fac;
	}
	
	public static void setTimeout(int timeOutms){
		TIMEOUT = timeOutms;
	}
	
	public static int getTimeout(){
		return TIMEOUT;
	}
	
	/**
	 * Only "http" URLs give a request; other protocols give null.
	 */
	public static WebRequest create(URL url) {
		if (url.getProtocol().equals("http"))
			return new HttpWebRequest(url);
		return null;
	}

	public static WebRequest create(String url) {
		try{
		return create(new URL(url));
		}catch(Exception e){return null;}
	}
	
	public WebResponse getResponse() {
		return getResponse(staticFactory);
	}

	/**
	 * Sends only the first myBufferPos bytes and resets the position, so the next writes start a
	 * new request.
	 */
	public WebResponse getResponse(SocketImplFactory factory) {
		byte[] requestPacket;
		if (myBufferPos == myBuffer.length)
			requestPacket = myBuffer;
		else {
			requestPacket = new byte[myBufferPos];
			System.arraycopy(myBuffer, 0, requestPacket, 0, myBufferPos);
		}
		myBufferPos = 0;
		return new WebResponse(this, doRequest(getURL(), requestPacket, factory));
	}

	/**
	 * Returns null on timeout or on any exception; both streams are closed in every case.
	 */
	private static byte[] doRequest(URL url, byte[] request,SocketImplFactory useFactory){
		OutputStream out = null;
		InputStream in = null;
		try { 
	        SocketImplFactory factory = null;
	        if (useFactory != null)
	        	factory = useFactory;
	        if (staticFactory != null)
	        	factory = staticFactory; 
	        if (factory == null){
				// A URL without an explicit port uses the protocol's default port.
				Socket aSocket = new Socket(url.getHost(), url.getPort() == -1 ? url.getDefaultPort() : url.getPort());
				out = aSocket.getOutputStream();
				in = aSocket.getInputStream();
			}else 
			if (factory instanceof SlipSocketFactory){
				SlipSocketImplFilter slipSocket = new SlipSocketImplFilter(
					(SlipSocketImpl)factory.createSocketImpl(),
					url.getHost(),url.getPort() == -1 ? url.getDefaultPort() : url.getPort());
				out = slipSocket.getOutputStream();
				in = slipSocket.getInputStream();
			}   
            
            // Kill anything in the pipe
            
            while (in.available() != 0)
            {
                in.read();
            }
            
            out.write(request);
            out.flush();
            
            // Polls every 50 ms until reply bytes are available or TIMEOUT ms pass.
            long timeOutMarker = System.currentTimeMillis();
            
            while (in.available()==0) {
                if (System.currentTimeMillis()-timeOutMarker > TIMEOUT) {
                	System.out.println("Time Out Error!");
                    return null;
                }
                Thread.sleep(50);
            }

            // Reads only the bytes available at that moment, in a single read.
            byte[] readBytes = new byte[in.available()];
            in.read(readBytes);
            return readBytes;

        } catch(Exception e){
        	System.out.println("Error!"+e.getMessage());
        } finally {
        	try { if (out != null) out.close(); } catch (IOException e) {}
        	try { if (in != null) in.close(); } catch (IOException e) {}
        }
		return null;
	}
	/**
	 * The buffer starts at 1000 bytes and doubles when full.
	 */
	public void write(int b) throws IOException {
		if (myBuffer == null)
			myBuffer = new byte[1000];
		if (myBufferPos == myBuffer.length){
			byte[] resizedBuffer = new byte[2*myBuffer.length];
			System.arraycopy(myBuffer,0,resizedBuffer,0,myBuffer.length);
			myBuffer = resizedBuffer;
		}
		myBuffer[myBufferPos++]=(byte)b;
	}
}
