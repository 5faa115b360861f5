/*
 * Brings up a PPP link over a serial PHY and keeps its own socket table. connect() asks the PHY to
 * open and waits while ConnectionStateMachine moves myState from LCP negotiation to IPCP, then,
 * for a client whose peer asked for PAP, through authentication, ending in STATE_CONNECTED or
 * STATE_CONNECTION_FAILED. The state machine acts on the PHY, LCP, PAP or IPCP element it is
 * given, or on null when the retry timer fires, and re-arms the timer whenever it ends
 * unconnected. Sockets live in three parallel arrays of listener, local port and remote IP, and
 * getPHY returns the HDLC element built over the serial PHY.
 */
package com.eltavan.net.protocol;

import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;
import com.eltavan.debug.Debug;
import com.eltavan.net.InetAddress;
import com.eltavan.net.Socket;
import com.eltavan.net.SocketRetransmitBuffer;
import com.eltavan.net.services.HTTPServer;

public class NetworkConnectionPPP extends NetworkConnection implements TimerListener {
  public final static int MAX_DATA_PACKET_SIZE=200;
  public final static int HDLC_PACKET_BUFFER=400;
 
  private final static int PPP_NEG_RETRY_TIMEOUT=3000;

  //Layer States
  private final static byte STATE_CONNECTION_FAILED = 0;
  private final static byte STATE_CONNECTED = 1;
  private final static byte STATE_UNCONNECTED = 2;
  private final static byte STATE_NEGOTIATE_PHY = 3;
  private final static byte STATE_NEGOTIATE_LCP = 4;
	private final static byte STATE_NEGOTIATE_PAP = 5;
	private final static byte STATE_NEGOTIATE_IPCP= 6;

  /**
   * Changes while connect() sleeps. connect's wait loops depend on the negotiation states being
   * numbered above STATE_CONNECTED and failure below it.
   */
  protected byte myState;
	protected byte LCPState;
	public byte IPCPState;
	private int maxLayerTimeOutCount;
	
	private static final int MIN_CLIENT_SOCKET_ID = 2000;
	private static final int MAX_CLIENT_SOCKET_ID = 5000;
	private static final int MAX_CONNECTIONS = 10;

	public boolean IsAServerConnection;

	protected long LocalIPAddress;
	protected long PeerIPAddress;

	private PHYSerialImpl myPHY;
	private HDLC myHDLC;
	
	private boolean myConnected = false;

  private HTTPServer server;
	private AuthenticationService myCredentials;
	/**
	 * Parallel arrays indexed by slot: a slot is free when its listener is null, and closeSocket
	 * clears the port and IP along with it.
	 */
	private ProtocolStackListener[] myConnectionListeners;
	private int[] myConnectionPort;
	private long[] myConnectionIp;
	private int myLocalSocketPort;
	public SocketRetransmitBuffer transmitBuffer;

	/**
	 * This object is the timer's listener, so expiry calls Timer.
	 */
	private PeriodicTimer retryTimer = PeripheralFactoryImpl.factory.createPeriodicTimer(this,10,1);
  private String connectionError;

	public NetworkConnectionPPP() {//Client PPP Connection
	  this(null);
	}

  public NetworkConnectionPPP(AuthenticationService credentials) {
		myCredentials = credentials;
		myConnectionListeners = new ProtocolStackListener[MAX_CONNECTIONS];
		myConnectionPort = new int[MAX_CONNECTIONS];
		myConnectionIp = new long[MAX_CONNECTIONS];

    myState= STATE_UNCONNECTED;
		LCPState = 0;
    // different seed on every instantiation if other NetworkInterfaces are added
		IP.IPIdentity = (int)System.currentTimeMillis();
  }

  public boolean isConnected() {
    if(myState == STATE_CONNECTED) {
     return true;
    }
    return false;
  }

	public String getIPAddress() {
		return InetAddress.formatIPAddress(LocalIPAddress);
	}

	public String getRemoteIPAddress(){
		return InetAddress.formatIPAddress(PeerIPAddress);
	}

	private int  getMatchedConnection(long remoteIp, int localPort, int remotePort) {
		for (int i=0;i<MAX_CONNECTIONS;i++) {
			if (myConnectionListeners[i]!=null && myConnectionIp[i]==remoteIp) {
				int port =  myConnectionPort[i];
				if(port == localPort || port == remotePort) return i; // The port makes the connection match here.
			}
		}
		return -1;
	}

	protected int getAvailableConnection() {
		for (int i=0;i<MAX_CONNECTIONS;i++) {
			if (myConnectionListeners[i]==null)
				return i;
		}
		return -1;
	}

	public void addListener(ProtocolStackListener listener) {
	}

	public String getLayerName() {return "NetworkConnection";
	}

	public AuthenticationService getCredentials(){
		return myCredentials;
	}


	public void closeSocket(ProtocolStackListener socket){
		for (int i=0;i<MAX_CONNECTIONS;i++) {
		  if (myConnectionListeners[i]==socket) {
				myConnectionListeners[i] = null;
				myConnectionIp[i] = 0;
				myConnectionPort[i] =0;
				Debug.print("CLOSED SOCKET!");
		  }
		}
		// The socket's retransmit entries are released whether or not a slot matched.
		transmitBuffer.release((Socket)socket,-1);
	}

	public byte[] transmitPacket(PacketBuffer packetBuffer) {
		return packetBuffer.packet;
	}
	public void receivedPacket(PacketBuffer packetBuffer){
	}

	/**
	 * Re-runs the state machine with null, which resends the current phase's request.
	 */
	public void Timer(TimerEvent timerEvent) {	  
		retryTimer.stop();
		Debug.print("RETRY!");
		ConnectionStateMachine(null);
	}

	/**
	 * An exception from starting the timer is dropped, and no retry is then pending.
	 */
	private void retry(int retryInMs) {
		retryTimer.setPeriod(retryInMs);
		try{
			retryTimer.start();
		} catch(Exception e) {
		}
	}

	/**
	 * Acts only in the PAP phase; codes other than 2 and 3 leave the state as is, and the state
	 * machine schedules a retry.
	 */
	private void handlePAP(PAP protocol){
		if(myState == STATE_NEGOTIATE_PAP){
			if(protocol.myCode == 3) { // authentication NAK
				connectionError = "Authentication Failed";
				myState=STATE_CONNECTION_FAILED ;
			} else if(protocol.myCode == 2){ // authentication ACK
				Debug.print("PAP Authenticated!");
				myState = STATE_CONNECTED;
			}
		}
	}

	private void handleIPCP(IPCP protocol){
	  // Acts once IPCPState is 3. The server side, or a client whose LCP agreed no authentication,
	  // connects at once; a client needing PAP starts it, and any other protocol fails the link.
	  if(IPCPState == 3) {
			if(!IsAServerConnection && LCP.optAuthenticationProtocol != 0){
				if(LCP.optAuthenticationProtocol != 0xC023){ // PAP
					connectionError = "Unsupported   Authentication  ";
					myState=STATE_CONNECTION_FAILED ;
				}
				else{
					myState = STATE_NEGOTIATE_PAP;
					PAP pap = new PAP(myHDLC);
					pap.requestAuthentication();
				}
			} else {
				myState = STATE_CONNECTED;
			}
		}
	 
	}

	private void handleLCP(LCP protocol){
		if(myState == STATE_NEGOTIATE_LCP){
			// Acts only during LCP negotiation. LCPState 10 fails the link, 9 starts IPCP, and any
			// other value leaves the state for a retry.
			if(LCPState == 10) {
				connectionError = "Failed to establish LCP";
				myState=STATE_CONNECTION_FAILED ;
				return;
			}
			else if(LCPState == 9){ //No Authentication Requested enter the next connection phase
				myState = STATE_NEGOTIATE_IPCP;
				IPCP ipcp = new IPCP(myHDLC);
				ipcp.requestConfigure();
			}
		}
	}

	private void handlePhy(PHYSerialImpl phy){
	  // The server side uses fixed local and peer addresses; a client clears both.
	  if(IsAServerConnection) {
			LocalIPAddress = 0x0A010105L;
			PeerIPAddress = 0x0A010107L;
		} else{
			LocalIPAddress = 0;
			PeerIPAddress = 0;
		}
		myPHY = phy;
		// Later requests and getPHY use this HDLC element over the new PHY.
		myHDLC = new HDLC(myPHY);

		myState = STATE_NEGOTIATE_LCP;
		LCP lcp = new LCP(myHDLC);
		lcp.requestOpen();
	}

	private void ConnectionStateMachine(ProtocolStackElement  protocol) {
		retryTimer.stop();
		// Null means the retry timer fired: the current phase's request is sent again, while the
		// unconnected and PHY states only print an error.
		if(protocol == null){
			switch(myState){
			case STATE_UNCONNECTED:
			case STATE_NEGOTIATE_PHY:
				Debug.print("ERROR STATE MACHINE ERROR!! State = "+String.valueOf(myState));
				break;
			case STATE_NEGOTIATE_LCP:
				new LCP(myHDLC).requestOpen();
				break;
			case STATE_NEGOTIATE_PAP:
				new PAP(myHDLC).requestAuthentication();
				break;
			case STATE_NEGOTIATE_IPCP:
				new IPCP(myHDLC).requestConfigure();
				break;
			}
		}else if(protocol instanceof PHYSerialImpl){
		  handlePhy((PHYSerialImpl)protocol);
		} else if(protocol instanceof LCP){
			handleLCP((LCP)protocol);
		} else if(protocol instanceof PAP){
			handlePAP((PAP)protocol);
		} else if(protocol instanceof IPCP){
		 	handleIPCP((IPCP)protocol);
		} else {
			Debug.print("Unexpected protocol -- "+protocol.getLayerName());
		}
		// Every call that does not end connected, failure included, re-arms the timer with
		// PPP_NEG_RETRY_TIMEOUT, 3000 ms.
		if(myState == STATE_CONNECTED){
			Debug.print("Connected!");
		}else{
			retry(PPP_NEG_RETRY_TIMEOUT);
		}
	}

  /**
   * Returns true only in STATE_CONNECTED; it returns false at once when myPHY is not a
   * PHYSerialImpl, which includes before handlePhy has run.
   */
  public boolean connect() {
    ProtocolStackElement phy = myPHY;
    if(phy instanceof PHYSerialImpl) {
       myState = STATE_UNCONNECTED;
       while(myState == STATE_UNCONNECTED){
          ((PHYSerialImpl)phy).requestOpen();
          try{
            Thread.sleep(2000);
          }catch(Exception e){
          }
       }
       // States 2 to 6 are all above STATE_CONNECTED (1), so this waits through every phase and
       // stops at 1 or at STATE_CONNECTION_FAILED (0).
       while(myState > STATE_CONNECTED){
          try{
            Thread.sleep(20);
          }catch(Exception e){
          }
       }
    }
   if(myState == STATE_CONNECTED) {
		  return true;
	 }
	 return false;
  }

  public boolean disconnect(){
	  return true;
	}

	public boolean connected(){
	  return true;
	}

  public void ping(String ipAddress) {
		Debug.print("Pinging Address " + ipAddress + ".. ");

	  ICMP.pingerTimer = System.currentTimeMillis();
	  IPCP ipcp = new IPCP(getPHY());
	  // The IP element's child is an IPCP bound to the HDLC element from getPHY.
	  IP ip = new IP(LocalIPAddress,InetAddress.parseIPString(ipAddress),ipcp);

	  ICMP pinger = new ICMP((byte)8,(byte)0,67114496L,ip);
	  byte[] data = "abcdefghijklmnopqrstuvwabcdefghi".getBytes();
	  pinger.transmitPacket(null,new PacketBuffer(data));
	}

	public void sendUDP(String ipAddress) {
	  IPCP ipcp = new IPCP(getPHY());
	  IP ip = new IP(LocalIPAddress,InetAddress.parseIPString(ipAddress),ipcp);

	  UDP requestTime = new UDP(50000,7,true,ip);
	  requestTime.transmitPacket();
	}

	public void sendTCP(String ipAddress) {
	  IPCP ipcp = new IPCP(getPHY());
	  IP ip = new IP(LocalIPAddress,InetAddress.parseIPString(ipAddress),ipcp);

	  TCP requestTime = new TCP(50000,13,(byte)2,null,ip);
	  requestTime.transmitPacket();
	}

	/**
	 * Unlike the base version, this skips ports a slot already holds. Example: with the counter at
	 * 2001 and 2002 in use, it tries 2002, finds it taken, and returns 2003.
	 */
	protected int getLocalPort() {
		int[] ports = myConnectionPort;
		boolean exists =true;
		while(exists){
			myLocalSocketPort++;
			exists = false;
			if (myLocalSocketPort >MAX_CLIENT_SOCKET_ID) {
				myLocalSocketPort = MIN_CLIENT_SOCKET_ID;
			}
			for(int i = 0;i<MAX_CONNECTIONS;i++){
				if(ports[i] == myLocalSocketPort) exists = true;
			}
		}
		return myLocalSocketPort;
	}

	public Socket createSocket(long remoteIp,int remotePort){
	  int connectionId = getAvailableConnection();
	  if (connectionId==-1) {
		 return null;
	  }
	  int localPort = getLocalPort();
	  Socket client = new Socket(this,LocalIPAddress,localPort);
	  client.setRemoteTarget(remoteIp,remotePort);
	  myConnectionListeners[connectionId] = client;
	  myConnectionPort[connectionId] = localPort;
	  myConnectionIp[connectionId] = remoteIp;
	  // Unlike the base version, the socket is told to connect before it is returned.
	  client.connect();
	  return client;
	}

	public ProtocolStackElement getPHY(){
		// Null until handlePhy has run.
		return myHDLC;
	}

	public String clientServer(){
		if(IsAServerConnection){
			return "SERVER :";
		}
		return "CLIENT :";
	}
}
