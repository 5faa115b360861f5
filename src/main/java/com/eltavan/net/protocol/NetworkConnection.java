/*
 * Runs the protocol stack as its own thread. Each pass of run() ticks the physical layer, and once
 * the tick deadline passes it also ticks every registered TickListener. The next deadline is the
 * smallest delay they return, capped at 1000 ms. A SocketEventThread polls a table of ten
 * connection slots so each Socket handles its events. Incoming packets enter through
 * protocolArrived: UDP is matched to services by negated port, and TCP is matched to slots by
 * connection id. Unmatched TCP opens a new Socket if a service listens on that port, and otherwise
 * gets a reset.
 */
package com.eltavan.net.protocol;

import com.eltavan.apt.SerialPortListener;
import com.eltavan.debug.Debug;
import com.eltavan.net.DatagramSocket;
import com.eltavan.net.InetAddress;
import com.eltavan.net.Socket;
import com.eltavan.net.SocketSerialPort;
import com.eltavan.net.SocketService;
import com.eltavan.net.services.DatagramSocketFilter;
import com.eltavan.net.services.MultiCastSocketFilter;

import java.util.Enumeration;
import java.util.Vector;

public class NetworkConnection extends Thread {
	public static final int EEPROM_PGMR_PORT = 5031;
	public static final int RTIO_GUIDISPLAY_PORT = 5052;
	public static final int RTIO_MOUSEPOINTER_PORT=5053;

	private static final int MIN_TICK_MS = 1000; //milliseconds
	private static final int POLL_PERIOD_MS = 200;
	
	private static final int MIN_CLIENT_SOCKET_ID = 2000;
	private static final int MAX_CLIENT_SOCKET_ID = 5000;
	private static final int MAX_CONNECTIONS = 10;
	/**
	 * Static, so every instance shares it. getLocalPort increments before returning, so the first
	 * port handed out is 2001, and after 5000 it wraps to 2000.
	 */
	static int localSocketPort = MIN_CLIENT_SOCKET_ID; // ranges from 2000 to 5000
		
	ProtocolStackElement phy;
	TickListener phyTick;
	/**
	 * Parallel to connections by slot index; an id here counts only while the same slot in
	 * connections is non-null.
	 */
	int[] connectionsId = new int[MAX_CONNECTIONS];
	ProtocolStackListener[] connections = new ProtocolStackListener[MAX_CONNECTIONS];
	Vector tickListeners = new Vector();
	Vector socketServices = new Vector();
	boolean multiCastListeners;
	protected long localIPAddress;
	
	/**
	 * Set by addTickListener and removeTickListener; when set, the run loop's enumeration stops
	 * early, so the listeners not yet reached miss that round.
	 */
	private boolean concurrentTickModify;
	private boolean running;
	
	public NetworkConnection() {
	  // different seed on every instantiation if other NetworkInterfaces are added
		IP.IPIdentity = (int)System.currentTimeMillis();
	}
	
	public long getLocalIpAddress() {
		return localIPAddress;
	}

	public void setLocalIpAddress(long localIp) {
		localIPAddress =localIp;
	}
	
  public void updateCaches(long srcIp,long destIp,ProtocolStackElement child){}
    
	static class SocketEventThread extends Thread {
		final NetworkConnection outer;
	   SocketEventThread(NetworkConnection connection) {
	   	outer = connection;
	   }
	   
	   public void run() {
	   	// running is set by run() before this thread starts; it is checked only after a full pass
	   	// over all slots.
	   	while (outer.running) {
	   		for (int i=0;i<MAX_CONNECTIONS;i++) {
					ProtocolStackListener socket = outer.connections[i];
	   			if (socket==null) {
	   			} else if ((socket instanceof Socket)) {
						Socket mySocket = ((Socket)socket);
						mySocket.handleEvents();
	   			}
					System.gc();	   			
					Thread.yield();
	   		}
	   	}
	   }
	}
	
	public void run() {
	  running=true;
		long nextTick = System.currentTimeMillis();
		// Passed to listeners as the length of the previous tick interval; it starts at the 1000
		// ms cap.
		int previousTick = MIN_TICK_MS;
		
		SocketEventThread sockets = new SocketEventThread(this);
		sockets.start();
		while (running) {
			if (phyTick!=null) {
			  // The physical layer is ticked on every loop pass, not on the deadline.
			  phyTick.tick(1);
			}
			// nextTick is advanced by minNextTick instead of being reset from the clock, so a late
			// round does not shift later deadlines. If listeners return 300 and 700, the next
			// deadline comes 300 ms later and 300 is passed as previousTick; a return of 2000 is
			// capped to 1000.
			if (System.currentTimeMillis()-nextTick> 0){					
				int minNextTick = MIN_TICK_MS;
				concurrentTickModify = false;
				for (Enumeration e=tickListeners.elements();e.hasMoreElements() && !concurrentTickModify;) {
					TickListener tickListener = (TickListener)e.nextElement();
					minNextTick = Math.min(minNextTick,tickListener.tick(previousTick)); // Minimize the next tick delay
				}
				previousTick = minNextTick;
				nextTick+=minNextTick;
			}
			System.gc();
			Thread.yield();
	   }  
	}
	
	public void addSocketService(SocketService service) {
		socketServices.addElement(service);
	}
		
	public void addDatagramService(SocketService service) {
	  // Datagram services are stored with a negated port (5052 becomes -5052) so they share
	  // socketServices with TCP services without clashing. The passed service object itself is
	  // changed.
	  service.port = -service.port;
		socketServices.addElement(service);
	}

	public SocketService addMultiCastSocketService(SerialPortListener listener,long ip,int port){
		SocketService sock = new MultiCastSocketFilter(ip,port,listener);
		addDatagramService(sock);
		//Multicast necessities

		multiCastListeners = true;
		IP ipPacket = new IP(getLocalIpAddress(),InetAddress.parseIPString("224.0.0.22"),phy);
		IGMP igmp = new IGMP(IGMP.IGMP_GROUPTYPE_CHANGE_TO_INCLUDE_MODE,ip,ipPacket);
		igmp.transmitPacket(); 


		return sock;
	}
	
	
	public SocketService addDatagramService(SerialPortListener listener,int port) {
	  SocketService sock = new DatagramSocketFilter(port,listener);
		addDatagramService(sock);
		return sock;
	}
	
	public void removeService(SocketService service) {
		// Only the first matching entry is removed.
		int index = socketServices.indexOf(service,0);
		System.out.println(index);
		if (index!=-1) {
			socketServices.removeElementAt(index);
		}
	}
	
	public void addTickListener(TickListener tickListener) {
		concurrentTickModify = true;
		tickListeners.addElement(tickListener);
	}
	
	public void removeTickListener(TickListener tickListener) {
		int index = tickListeners.indexOf(tickListener,0);
		if (index!=-1) {
			concurrentTickModify = true;
			tickListeners.removeElementAt(index);
		}
	}
	
	public ProtocolStackElement getPHY() {
		return phy;
	}

	public void setPHY(ProtocolStackElement phy) {
		this.phy = phy;
		// phy must also be a TickListener, or the cast throws ClassCastException.
		this.phyTick = (TickListener)phy;
	}
	
	private int getConnectionIndex(int connectionId) {
		ProtocolStackListener[] localConnections = connections;
		int[] localConnectionsId = connectionsId;

		for (int i=0;i<MAX_CONNECTIONS;i++) {
			// A freed slot keeps its old id, so the null check keeps stale ids from matching.
			if (localConnections[i]!=null && localConnectionsId[i]==connectionId) {
				return i;
			}
		}

		return -1;
	}	
	
	private ProtocolStackListener getConnection(int connectionId) {
		int index = getConnectionIndex(connectionId);
		if (index==-1) {
			return null;
		}
		return connections[index];
	}
		
	/**
	 * Linear scan that returns the lowest free slot index, or -1 when all ten are taken.
	 */
	protected int getAvailableConnection() {
		ProtocolStackListener[] localConnections = connections;

		for (int i=0;i<MAX_CONNECTIONS;i++) {
			if (localConnections[i]==null)
				return i;
		}
		System.out.print("\r\nNo available connections!");
		return -1;
	}
	
	public String getLayerName() {return "NetworkConnection";
	}

	public void closeSocket(ProtocolStackListener socket) {
		ProtocolStackListener[] localConnection = connections;

		for (int i=0;i<MAX_CONNECTIONS;i++) {
		  // Matches by reference. The cast requires the listener to be a Socket. The socket is
		  // notified, removed from the tick listeners, and its slot freed.
		  if (localConnection[i]==socket) {
				((Socket)socket).socketClosed();
				removeTickListener((TickListener)socket);
		    localConnection[i] = null;
		    System.gc();
		    System.out.print("\r\nCLOSE SOCKET");
		  }
		}
	}
	
	private synchronized SocketService getService(int port,long ip) {
		Enumeration enumeration = socketServices.elements();
		while (enumeration.hasMoreElements()) {
			SocketService service = (SocketService)enumeration.nextElement();
			// An ip of -1 acts as a wildcard; any other value must equal the service's ipAddress.
			if (service.port==port && (ip==-1 || service.ipAddress == ip)) {
				return service;
			}
		}
		return null;
	}
	
	private void handleMulticCast(){
	}

	private void handleUDP(UDP udp) {


		long srcIP =-1;
		if(multiCastListeners){
			// Takes the packet's destination address from the IP layer beneath the UDP. A top byte
			// whose high nibble masks to 224 covers 224 to 239, the multicast range. Any other
			// address falls back to the -1 wildcard.
			srcIP = ((IP)((ProtocolStackElement)udp).child).dstIPAddress; //Cast it down
			if((srcIP >> 24 &0xf0) != 224){
				srcIP = -1;
			}
		}

		// Destination Port need to be negative
		SocketService service = getService(-udp.destinationPort,srcIP);
		if (service!=null) {
			// Each datagram gets a new DatagramSocket with a new service instance.
			DatagramSocket datagramSocket = new DatagramSocket(this,service.createService());
			datagramSocket.protocolArrived(udp);
		}
	}
	
	private void handleTCP(TCP tcp) {
		ProtocolStackListener socket = getConnection(tcp.getConnectionId());
		if (socket!=null) {
			socket.protocolArrived(tcp);
		} else {
			// A reset for an unknown connection is dropped without replying, so a reset is never
			// answered with a reset.
			if (tcp.isReset()) {
				return;
			}
			SocketService service = getService(tcp.dstPort,-1);
			if (service!=null) {
				int connection = getAvailableConnection();
				if (connection!=-1) {
			    // Claims the slot by storing the id, then the socket. Exceptions from attaching
			    // the service listener are swallowed, and the socket keeps its slot.
			    connectionsId[connection] = tcp.getConnectionId();
			    Socket sock = new Socket(this,tcp);
			    sock.listenerRequestsConnectionEvent = service.receiveConnectionEvent;
				connections[connection] = sock;
				try {
					((SocketSerialPort)sock).addListener(service.createService());
				} catch (Exception e) {
				}
				return;
				}
				System.out.print("\r\n NO CONNECTION AVAILABLE!");
			} else {
				System.out.print("\r\nNO SERVICE");
			}
			// Reached when there is no free slot or no service on the port, so the connection is
			// refused with a reset.
			tcp.replyReset();						
		}
	}
	
	public void protocolArrived(ProtocolStackElement protocol) {
		// Packets that are neither UDP nor TCP are ignored.
		if (protocol instanceof UDP) {
		  handleUDP((UDP)protocol);
		  return;
		} else if (protocol instanceof TCP) {
			handleTCP((TCP)protocol);
			return;
		}
	}
	
	public boolean disconnect(){
	  return true;
	}

	public boolean connected(){
	  return true;
	}

	public void ping(String ipAddress) {
		Debug.beginDebug();
		Debug.print("Pinging Address " + ipAddress + ".. ");
		Debug.endDebug();

	  // The send time is stored in the static ICMP.pingerTimer before the echo request (type 8,
	  // code 0) is built and sent.
	  ICMP.pingerTimer = System.currentTimeMillis();
	  IP ip = new IP(localIPAddress,InetAddress.parseIPString(ipAddress),phy);
	  ICMP pinger = new ICMP((byte)8,(byte)0,67114496L,ip);
	  byte[] data = "abcdefghijklmnopqrstuvwabcdefghi".getBytes();
	  PacketBuffer buf = new PacketBuffer(30);
	  buf.append(data);
	  pinger.transmitPacket(null,buf);
	}
	
	public void sendUDP(String ipAddress) {
	}
	
	public void sendTCP(String ipAddress) {
	}
	
	protected int getLocalPort() {
	  localSocketPort++;
	  if (localSocketPort>MAX_CLIENT_SOCKET_ID) {
	  	localSocketPort = MIN_CLIENT_SOCKET_ID;
	  }
	  return localSocketPort;
	}
	
	public Socket createSocket(long remoteIp,int remotePort) {
	  // The returned value is a slot index, not a connection id; null is returned when the table
	  // is full.
	  int connectionId = getAvailableConnection();
	  if (connectionId==-1) {
	  	return null;
	  }
	  int localPort = getLocalPort();
	  Socket client = new Socket(this,localIPAddress,localPort);
	  client.setRemoteTarget(remoteIp,remotePort);
	  connections[connectionId] = client;
	  // The id is stored after the socket so lookups by getConnectionIndex find this client.
	  connectionsId[connectionId] = client.getConnectionId();
	  return client;
	}  
}
