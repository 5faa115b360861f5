/*
 * Sends and receives UDP datagrams as a serial-port-style device. Sockets built with a remote
 * address stack a UDP layer on an IP layer that runs from the connection's local address to that
 * remote. The listener-only constructor leaves the UDP layer unset until the stack delivers a
 * datagram to protocolArrived. protocolArrived stores that datagram, exposes its payload as the
 * inherited input stream and calls the listener at once. returnToSender then builds a new socket
 * aimed back at the source of the stored datagram.
 */
package com.eltavan.net;

import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.net.protocol.IP;
import com.eltavan.net.protocol.NetworkConnection;
import com.eltavan.net.protocol.PacketBuffer;
import com.eltavan.net.protocol.ProtocolStackElement;
import com.eltavan.net.protocol.ProtocolStackListener;
import com.eltavan.net.protocol.UDP;

public class DatagramSocket extends SocketSerialPort implements ProtocolStackListener {

	/**
	 * Local UDP port used by every socket built from a remote address.
	 */
	private static final int DEFAULT_SOURCE_PORT = 5000;

	public NetworkConnection connection;
	public InetAddress inetAddress;
	public int port;
	public UDP udp;

	public DatagramSocket (NetworkConnection connection, SerialPortListener l) {
		this.connection = connection;
		listener = l;
	}
	
	public DatagramSocket(NetworkConnection connection, String inetaddress, int port) {
		this(connection, new InetAddress(inetaddress), port);
	}

	public DatagramSocket(NetworkConnection connection, long inetaddress, int port) {
		this(connection, new InetAddress(inetaddress), port);
	}

	public DatagramSocket(NetworkConnection connection, InetAddress inetaddress, int port) {
		this.connection = connection;
		this.inetAddress = inetaddress;
		this.port = port;
		
		IP ip = new IP (connection.getLocalIpAddress(), inetAddress.ipAddress, connection.getPHY());
		udp = new UDP (DEFAULT_SOURCE_PORT, port, true, ip);
	}
	
	public DatagramSocket returnToSender () {
		// The UDP layer's child is its IP layer, so this reads the source address and port of the
		// datagram most recently stored by protocolArrived.
		return new DatagramSocket(connection, ((IP) udp.getChild()).srcIPAddress, udp.sourcePort);
	}
	
	public void protocolArrived(ProtocolStackElement protocol) {
		UDP udp = (UDP) protocol;
		// Replacing the stored layer with the incoming one is what lets returnToSender answer this
		// datagram's sender.
		this.udp = udp;
		PacketBuffer buf = udp.data;
		if (buf != null) {
			in = buf.getInputStream();
		}
		myEventType = SerialPortEvent.DATA_AVAILABLE;
		if (listener != null) {
			SerialPortEvent ev = new SerialPortEvent(this);
			this.listener.serialEvent(ev);
		} else {
			System.out.println("No Listener!");
		}
	}
	
	public void send (byte[] data) {
		PacketBuffer packet = new PacketBuffer (20);
		packet.append(data);
		udp.transmitPacket (null, packet);
	}
	
	public InetAddress getInetAddress () {
		return inetAddress;
	}
	
	public NetworkConnection getNetworkConnection () {
		return connection;
	}
	
	public int getPort () {
		return port;
	}
	
}
