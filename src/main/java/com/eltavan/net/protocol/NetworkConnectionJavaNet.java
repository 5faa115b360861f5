package com.eltavan.net.protocol;

import com.eltavan.net.Socket;

import java.io.InputStream;
import java.io.OutputStream;

public class NetworkConnectionJavaNet extends NetworkConnection {
	public NetworkConnectionJavaNet() {
	}   
	
	static class JavaSocket extends Socket {
		int connectionId;
		java.net.Socket sock;
		OutputStream out;
		InputStream in;
		final NetworkConnectionJavaNet outer;
		public JavaSocket(NetworkConnectionJavaNet net,NetworkConnection connection,int connectionId,long remoteIp,int remotePort) {
			outer = net;
			this.connectionId = connectionId;
			super.myConnection = connection;
			try {
			  sock = new java.net.Socket(net.getIpAddress(remoteIp),remotePort);
			  in = sock.getInputStream();
				out = sock.getOutputStream();        
			} catch (Exception e) {
			}
		}
		
		public boolean isConnected() {
			return sock.isConnected();
		}
		
		public OutputStream getOutputStream() {
			return out;
		}
		
		public InputStream getInputStream() {
			return in;
		}
		
		public void socketClose() {
			try {
				sock.close();
			} catch (Exception e) {}
			outer.connections[connectionId] = null;
			outer.connectionsId[connectionId] = -1;
		}
		
		public void connect() {
      outer.addTickListener(this);
		}

		public byte[] flushData() {
			try {
				Thread.sleep(200);
				byte[] b = new byte[in.available()];
				in.read(b);
				return b;
			} catch (Exception e) {}
		  return new byte[0];
		}
		
		public int tick(int elapsedMs) {
		  try {
				if (in.available()>0) {
				  socketEvent = true;
				}
			} catch (Exception e) {
		  }
		  return 100;
    }
	}

	private String getIpAddress(long ip) {
		System.out.println(ip);
		String ipstr = String.valueOf((ip>>24) & 0xFF)+"."+
		String.valueOf((ip>>16) & 0xFF)+"."+
		String.valueOf((ip>>8) & 0xFF)+"."+
		String.valueOf(ip & 0xFF);
		System.out.println(ipstr);
		return ipstr;
	}
	
	public Socket createSocket(long remoteIp,int remotePort) {
	  int connectionId = getAvailableConnection();
		if (connectionId==-1) {
	  		return null;
		}
		getLocalPort();
		
	  Socket client = new JavaSocket(this,this,connectionId,remoteIp,remotePort);
		connections[connectionId] = client;
	  connectionsId[connectionId] = client.getConnectionId();
		return client;
	}  
}
