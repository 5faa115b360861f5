/*
 * Backs the connection with the host's java.net sockets instead of a packet stack. Each registered
 * service gets a daemon ServiceAcceptor thread listening on loopback, which hands every accepted
 * socket to accept(). accept() wraps it in a JavaSocket, puts it in a free slot of the inherited
 * table and registers it as a tick listener. Outgoing sockets connect straight to the remote
 * address. The base class's tick loop then polls each JavaSocket, which turns available data or
 * the peer's close into one pending serial-port event.
 */
package com.eltavan.net.protocol;

import com.eltavan.apt.SerialPortEvent;
import com.eltavan.net.Socket;
import com.eltavan.net.SocketService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;

public class NetworkConnectionJavaNet extends NetworkConnection {
	public NetworkConnectionJavaNet() {
	}   
	
	static class JavaSocket extends Socket {
		int connectionId;
		java.net.Socket sock;
		OutputStream out;
		InputStream in;
		final NetworkConnectionJavaNet outer;
		/** A connection accepted for a service: the peer's close is noticed and told */
		boolean accepted;
		boolean peerClosed;

		/**
		 * A connection accepted for a registered service; its listener is the one the service creates.
		 */
		JavaSocket(NetworkConnectionJavaNet net,int connectionId,java.net.Socket sock,SocketService service) throws Exception {
			outer = net;
			this.connectionId = connectionId;
			super.myConnection = net;
			this.sock = sock;
			accepted = true;
			// The probing read in tick then returns within the timeout by throwing
			// SocketTimeoutException, so the shared tick loop is held up only briefly.
			sock.setSoTimeout(1);
			in = new PushbackInputStream(sock.getInputStream());
			// A listener that closes this stream frees the slot and stops the ticks through
			// socketClose.
			out = new ServiceOutputStream(this,sock.getOutputStream());
			listenerRequestsConnectionEvent = service.receiveConnectionEvent;
			addListener(service.createService());
			// When the service asks for it, the connection event is queued before any data, and
			// tick reports nothing else until the listener has consumed it.
			if (listenerRequestsConnectionEvent) {
				myEventType = SerialPortEvent.CONNECTION_ESTABLISHED;
				socketEvent = true;
			}
		}

		/**
		 * If connecting fails, the exception is dropped and out stays null, which createSocket
		 * checks before claiming the slot.
		 */
		public JavaSocket(NetworkConnectionJavaNet net,NetworkConnection connection,int connectionId,long remoteIp,int remotePort) {
			outer = net;
			this.connectionId = connectionId;
			super.myConnection = connection;
			try {
			  sock = new java.net.Socket(net.getIpAddress(remoteIp),remotePort);
			  in = sock.getInputStream();
				out = sock.getOutputStream();        
			} catch (Exception e) {
				if (sock != null) {
					try { sock.close(); } catch (IOException ignored) {}
				}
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
				in.skip(in.available()); // closing with unread bytes would reset the connection
				sock.close();
			} catch (Exception e) {}
			outer.removeTickListener(this);
			// Clears only a slot that still holds this socket, so a late close cannot free a slot
			// already given to another connection.
			if (outer.connections[connectionId] == this) {
				outer.connections[connectionId] = null;
				outer.connectionsId[connectionId] = -1;
			}
		}
		
		public void connect() {
      // Only starts ticking; the outgoing constructor has already connected.
      outer.addTickListener(this);
		}

		/**
		 * Waits 200 ms, then reads what is available at that moment; any exception gives an empty
		 * array.
		 */
		public byte[] flushData() {
			try {
				Thread.sleep(200);
				byte[] b = new byte[in.available()];
				in.read(b);
				return b;
			} catch (Exception e) {}
		  return new byte[0];
		}
		
		/**
		 * Raises at most one event per call and always asks for the next tick within 100 ms; the
		 * base loop takes the minimum, so any open socket keeps it polling at that pace.
		 */
		public int tick(int elapsedMs) {
		  try {
				if (socketEvent) {
					return 100; // the listener has not had the last event yet
				}
				// Buffered data comes first. Only accepted connections probe with a read, because
				// outgoing sockets have no read timeout and a read would block the tick loop.
				if (in.available()>0) {
				  myEventType = SerialPortEvent.DATA_AVAILABLE;
				  socketEvent = true;
				} else if (accepted && !peerClosed) {
					// waits at most 1 ms: a byte is put back, the end of the stream is the peer's close
					int b = in.read();
					if (b == -1) {
						peerClosed = true;
						myEventType = SerialPortEvent.CLOSE_INITIATED;
					} else {
						((PushbackInputStream)in).unread(b);
						myEventType = SerialPortEvent.DATA_AVAILABLE;
					}
					socketEvent = true;
				}
			} catch (SocketTimeoutException e) {
			} catch (Exception e) {
				// Any other read error on an accepted connection is reported once, as the peer
				// closing.
				if (accepted && !peerClosed) {
					peerClosed = true;
					myEventType = SerialPortEvent.CLOSE_INITIATED;
					socketEvent = true;
				}
		  }
		  return 100;
    }
	}

	/**
	 * The output of an accepted connection: closing it closes the connection.
	 */
	static class ServiceOutputStream extends OutputStream {
		final JavaSocket socket;
		final OutputStream out;

		ServiceOutputStream(JavaSocket socket,OutputStream out) {
			this.socket = socket;
			this.out = out;
		}

		public void write(int b) throws IOException {
			out.write(b);
		}

		public void write(byte[] b,int off,int len) throws IOException {
			out.write(b,off,len);
		}

		public void flush() throws IOException {
			out.flush();
		}

		/**
		 * Does not close the wrapped stream itself; socketClose closes the java.net socket, which
		 * also closes its streams.
		 */
		public void close() {
			socket.socketClose();
		}
	}

	/**
	 * Accepts the connections to one registered service on a loopback port: the service's
	 * own port, or the one the system property javanet.port.&lt;port&gt; names.
	 */
	static class ServiceAcceptor extends Thread {
		final NetworkConnectionJavaNet outer;
		final SocketService service;
		final ServerSocket server;

		ServiceAcceptor(NetworkConnectionJavaNet net,SocketService service) throws IOException {
			outer = net;
			this.service = service;
			server = new ServerSocket();
			server.setReuseAddress(true);
			// Example: a service on port 80 run with -Djavanet.port.80=8080 listens on loopback
			// port 8080, or on 80 without the property. Address reuse is set before bind, where it
			// takes effect.
			server.bind(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(),
				Integer.getInteger("javanet.port." + service.port,service.port).intValue()));
			setDaemon(true);
		}

		public void run() {
			// Errors from accepting or from accept() are dropped, and the loop waits for the next
			// connection.
			while (!server.isClosed()) {
				try {
					outer.accept(service,server.accept());
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Registers a service and listens for its connections on loopback.
	 */
	public void addSocketService(SocketService service) {
		// The base registration happens first, so the service stays registered even when binding
		// fails and only a message is printed.
		super.addSocketService(service);
		try {
			ServiceAcceptor acceptor = new ServiceAcceptor(this,service);
			acceptor.start();
			System.out.println("Service on port " + service.port + " listens on " + acceptor.server.getLocalSocketAddress());
		} catch (IOException e) {
			System.out.println("Service on port " + service.port + " cannot listen: " + e.getMessage());
		}
	}

	/**
	 * Synchronized so acceptors of different services cannot claim the same free slot. The
	 * connection id equals the slot index, which socketClose uses to index both arrays.
	 */
	synchronized void accept(SocketService service,java.net.Socket sock) throws Exception {
		int connectionId = getAvailableConnection();
		if (connectionId==-1) {
			// With the table full, the peer is disconnected at once.
			sock.close();
			return;
		}
		JavaSocket connection = new JavaSocket(this,connectionId,sock,service);
		connectionsId[connectionId] = connectionId;
		connections[connectionId] = connection;
		addTickListener(connection);
	}

	private String getIpAddress(long ip) {
		System.out.println(ip);
		// Formats the 32-bit address high byte first: 0x0A000001 gives 10.0.0.1.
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
		
	  JavaSocket client = new JavaSocket(this,this,connectionId,remoteIp,remotePort);
		// out is null only when connecting failed, and then no slot is claimed.
		if (client.out == null) {
	  		return null;
		}
		connections[connectionId] = client;
	  connectionsId[connectionId] = client.getConnectionId();
		return client;
	}  
}
