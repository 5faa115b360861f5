/*
 * A TCP endpoint that runs a small connection state machine on top of a NetworkConnection. An
 * outgoing connection starts with connect(), which registers the socket for ticks; tick() then
 * sends a SYN and waits until protocolArrived reaches the established state or the timeout closes
 * the socket. An incoming connection is built from a received SYN by the TCP constructor, which
 * answers with SYN|ACK. protocolArrived completes handshakes, appends received data to rxBuf and
 * steps through the FIN/ACK close states. Written bytes collect in txBuf until sendData or
 * socketClose sends them, and events flagged in socketEvent reach the listener only when
 * handleEvents runs.
 */
package com.eltavan.net;

import com.eltavan.apt.SerialPortEvent;
import com.eltavan.debug.Debug;
import com.eltavan.net.protocol.IP;
import com.eltavan.net.protocol.NetworkConnection;
import com.eltavan.net.protocol.PacketBuffer;
import com.eltavan.net.protocol.ProtocolStackElement;
import com.eltavan.net.protocol.ProtocolStackListener;
import com.eltavan.net.protocol.TCP;
import com.eltavan.net.protocol.TickListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Socket extends SocketSerialPort implements ProtocolStackListener, TickListener {
	
	/**
	 * Size given to every fresh transmit buffer; txBuf is swapped for a new one each time its
	 * contents are handed to a send.
	 */
	private static final int DEFAULT_TX_PACKET_SIZE = 30;
	
	/**
	 * Measured with System.currentTimeMillis against tickTime, not by summing the elapsedMs tick
	 * argument.
	 */
	public static final int CONNECT_TIMEOUT = 2000;
	
	protected NetworkConnection myConnection;
	protected PacketBuffer txBuf;
	protected PacketBuffer rxBuf;

	private long myRemoteHost;
	private int myRemotePort;
	private long myLocalHost;
	private int myLocalPort;

	/**
	 * Locally chosen initial sequence number.
	 */
	private long transmitSYNCH;
	private long receiveSYNCH;
	/**
	 * Ack number of the last accepted packet, reused as the sequence number of every reply and
	 * send.
	 */
	private long lastAcknowledged;
	/**
	 * Next sequence number expected from the peer, sent as the ack number.
	 */
	private long lastReceived;
	/**
	 * Numeric TCP state, named by the comments beside each comparison; socketClosed sets it to 0.
	 */
	private byte myState;

	/**
	 * Set while packets are handled and cleared by handleEvents, so the listener callback runs
	 * outside protocolArrived.
	 */
	protected boolean socketEvent;
	public boolean listenerRequestsConnectionEvent;

	private static final int TICKSTATE_CONNECT = 1;
	private static final int TICKSTATE_CONNECTING = 2;
	
	TCP tcpConnect;
	/**
	 * Zero means idle, and tick does nothing.
	 */
	byte tickState;
	long tickTime;

	public Socket () {
	}

	/**
	 * Creates a local socket suitable for connecting to a remote host.
	 * 
	 * @param localIPAddress
	 * @param localPort
	 */
	public Socket (NetworkConnection connection, long localIPAddress, int localPort) {
		this.myConnection = connection;
		this.myLocalHost = localIPAddress;
		this.myLocalPort = localPort;
		txBuf = new PacketBuffer(DEFAULT_TX_PACKET_SIZE);
		rxBuf = new PacketBuffer(0);
	}

	/**
	 * Always returns 100, whatever the state.
	 */
	public int tick (int elapsedMs) {
		Debug.print("Socket Tick");
		switch (tickState) {
		case TICKSTATE_CONNECT:
			// Built from the stored local and remote addresses, so setRemoteTarget must be called
			// before connect.
			tcpConnect = createNewTCPConnection();
			myState = 11;
			tickTime = System.currentTimeMillis();
			tickState = TICKSTATE_CONNECTING;
			// falls through to send the SYN
		case TICKSTATE_CONNECTING:
			// Once established the socket unregisters, but tickState stays at connecting.
			if (myState == 4) { // established
				myConnection.removeTickListener(this);
			} else if (myState == 11) {
				myState = 2; // SYN sent
				// Masked to 15 bits, so at time 123456 the sequence is 123456 & 32767 = 25152.
				transmitSYNCH = System.currentTimeMillis() & 0x7FFF;
				tcpConnect.send((byte) 2, transmitSYNCH, 0, null); // SYN
			} else if (System.currentTimeMillis() - tickTime > CONNECT_TIMEOUT) {
				tickState = 0;
				myConnection.closeSocket(this);
			}
			break;
		default:
			break;
		}
		return 100;
	}
	
	public int getConnectionId () {
		return TCP.getConnectionId(myRemoteHost, myRemotePort, myLocalPort);
	}
	
	/**
	 * Only one event per call, carrying whichever myEventType was set last; the flag is cleared
	 * even without a listener, so it cannot fire later.
	 */
	public void handleEvents () {
		if ((socketEvent) && (listener != null)) {
			listener.serialEvent(new SerialPortEvent(this));
		}
		socketEvent = false;
	}

	/**
	 * Sets the remote host and port used when connecting.
	 * 
	 * @param remoteHost
	 * @param remotePort
	 */
	public void setRemoteTarget(long remoteHost, int remotePort) {
		this.myRemoteHost = remoteHost;
		this.myRemotePort = remotePort;
	}

	public Socket(NetworkConnection connection, TCP tcp) {
		// The packet's destination becomes the local end and its source the remote end.
		this (connection, tcp.ip().dstIPAddress, tcp.dstPort);
		myRemoteHost = tcp.ip().srcIPAddress;
		myRemotePort = tcp.srcPort;
		myState = 3; // SYN received
		transmitSYNCH = System.currentTimeMillis() >> 2;
		receiveSYNCH = tcp.sequenceNumber;
		// A SYN uses one sequence number, so the next expected byte is the peer's sequence plus
		// one.
		lastReceived = receiveSYNCH + 1;
		tcp.reply((byte) 18, transmitSYNCH, tcp.computeAck(), null); // SYN | ACK
	}
	
	public boolean isConnected () {
		if (myState == 4) {
			return true;
		}
		return false;
	}
	
	/**
	 * Nothing is sent here; the handshake starts on the next tick.
	 */
	public void connect () {
		tickState = TICKSTATE_CONNECT;
		myConnection.addTickListener(this);
	}

	public void protocolArrived(ProtocolStackElement protocol) {

		TCP tcp = (TCP) protocol;
		
		int rxFlags = tcp.tcpFlags;
		int txFlags = 0;

		PacketBuffer txdata = null;

		boolean rxACK = (rxFlags & 0x10) != 0;
		boolean rxFIN = (rxFlags & 1) != 0;
		boolean rxSYN = (rxFlags & 2) != 0;
		boolean closeSocket = (rxFlags & 4) != 0; // RST
		switch (myState) {
		case 2: // SYN sent
			receiveSYNCH = tcp.sequenceNumber;
			lastReceived = tcp.computeAck();
			lastAcknowledged = tcp.acknowledgeNumber;
			// Only an exact SYN|ACK succeeds; anything else is reset and state 11 makes the next
			// tick send a new SYN.
			if (rxFlags == 18) { // SYN | ACK
				txFlags = 16; // ACK
				myState = 4;
Debug.print("CLIENT Connection Established");
			} else {
				myState = 11;
				tcp.replyReset();
				return;
			}
			break;

		case 3: // SYN received
			// Only a bare ACK completes the server handshake; other packets are ignored without a
			// reply.
			if (rxFlags == 16) { // ACK
				lastAcknowledged = tcp.acknowledgeNumber;
				myState = 4;
				if (listenerRequestsConnectionEvent) {
					myEventType = SerialPortEvent.CONNECTION_ESTABLISHED;
					socketEvent = true;
				}
				Debug.print("SERVER Connection Established");
			}
			break;
			
		default:
			// Packets carrying RST skip processing and go straight to closing, as do packets whose
			// range does not cover lastReceived.
			if ((!closeSocket) && (tcp.boundsSequence(lastReceived))) {
				txFlags = handleReceivedData(tcp);
				lastReceived = tcp.computeAck();
				lastAcknowledged = tcp.acknowledgeNumber;
				switch (myState) {
				case 4: // established
					// With a listener, the FIN is only acknowledged and the socket waits in state
					// 7 for the application to call socketClose; without one, FIN|ACK is sent at
					// once.
					if (rxFIN) {
						if (listener != null) {
							myEventType = SerialPortEvent.CLOSE_INITIATED;
							socketEvent = true;
							txFlags = 16; // ACK
							myState = 7;
						} else {
							txFlags = 17; // FIN | ACK
							myState = 9;
						}
					}
					// Any reply sent while established carries the pending transmit data.
					if (txFlags != 0) {
						txdata = txBuf;
						txBuf = new PacketBuffer(DEFAULT_TX_PACKET_SIZE);
					}
					break;
				case 7: // close wait
					Debug.print("TCP_STATE_CLOSE_WAIT");
					break;
				case 9: // last ack
					if (rxACK) {
						closeSocket = true;
						txFlags = 0;
					}
					break;
				case 5: // FIN wait 1
					if (rxFIN) {
						txFlags = 16;
						if (rxACK) {
							myState = 10;
							closeSocket = true;
						} else {
							myState = 8;
						}
					} else {
						myState = 6;
					}
					break;
				case 6: // FIN wait 2
					if (rxFIN) {
						txFlags = 16;
						myState = 10;
						closeSocket = true;
					}
					break;
				case 8: // closing
					if (rxACK) {
						myState = 10;
						closeSocket = true;
					}
					break;
				case 10: // time wait
					closeSocket = true;
					Debug.print("TCP_STATE_TIMED_WAIT");
					break;
				}
			}
			break;
		}
		if (txFlags != 0) {
			// The reply's sequence is lastAcknowledged and its ack is lastReceived.
			tcp.reply((byte) txFlags, lastAcknowledged, lastReceived, txdata);
		} 
		if (closeSocket) {
			myConnection.closeSocket(this);
		}
		
	}
	
	/**
	 * Appends any data carried by the TCP packet to the socket's rx buffer,
	 * flags a data event when a listener is attached and returns the TCP
	 * flags to reply with (ACK if data was received, otherwise none).
	 * 
	 * @param tcp
	 * @return
	 */
	private byte handleReceivedData (TCP tcp) {
		byte txFlags = 0;
Debug.print("\r\nhandleReceivedData ");
		PacketBuffer data = tcp.getData(lastReceived);
		if ((data != null) && (data.len > 0)) {
			rxBuf.append(data.getBytes());
			if (listener != null) {
				
				myEventType = SerialPortEvent.DATA_AVAILABLE;
				socketEvent = true;
			}
			txFlags = 16; // ACK
		}
		return txFlags;
	}
	
	private TCP createNewTCPConnection () {
		IP ip = new IP(myLocalHost, myRemoteHost, myConnection.getPHY());
		return new TCP(myLocalPort, myRemotePort, ip);
	}
	
	public void sendData () {
		if (myState == 4) {
			TCP tcp = createNewTCPConnection();
			// Outside the established state nothing is sent and the bytes stay buffered.
			PacketBuffer txSend = txBuf;
			txBuf = new PacketBuffer(DEFAULT_TX_PACKET_SIZE);
			tcp.send((byte) 16, lastAcknowledged, lastReceived, txSend);
		}
	}
	/**
	 * The connection is closed (its slot is freed): tells a listener that asked for
	 * connection events.
	 */
	public void socketClosed () {
		myState = 0;
		if (listenerRequestsConnectionEvent && (listener != null)) {
			myEventType = SerialPortEvent.CLOSE_INITIATED;
			listener.serialEvent(new SerialPortEvent(this));
		}
	}

	public void socketClose () {
System.out.println("SocketClosed!");
		TCP tcp;
		PacketBuffer txSend;
		// States 4 and 3 fall through with state 5 (FIN wait 1), while state 7 moves to 9 (last
		// ack); all other states send nothing.
		switch (myState) {
		case 4:
		case 3:
			myState = 5;
		case 7:
			if (myState != 5) myState = 9;
			txSend = txBuf;
			txBuf = new PacketBuffer(DEFAULT_TX_PACKET_SIZE);
			tcp = createNewTCPConnection();
			tcp.send((byte) 17, lastAcknowledged, lastReceived, txSend); // FIN | ACK
			break;
		}
	}
	
	/**
	 * Output stream that buffers written bytes in the socket's transmit
	 * buffer. Flushing sends the buffered data, closing closes the socket.
	 */
	public static class SocketOutputStream extends OutputStream {
		final Socket socket;

		public SocketOutputStream (Socket socket) {
			this.socket = socket;
		}
		
		public void write(byte[] writeMe) {
			socket.txBuf.append(writeMe);
		}

		public void write(byte[] writeMe, int start, int len) {
			socket.txBuf.append(writeMe, start, len);
		}

		public void write(int writeMe) throws IOException {
			socket.txBuf.append((byte) writeMe);
		}

		public void flush() {
			socket.sendData();
		}

		public void close() {
			socket.socketClose();
		}

	}

	/**
	 * Returns an OutputStream to the socket. Data written to the
	 * OutputStream is buffered and sent when it is flushed.
	 */
	public OutputStream getOutputStream() {
		// Replaces txBuf, discarding anything written before.
		txBuf = new PacketBuffer(DEFAULT_TX_PACKET_SIZE);
		return new SocketOutputStream(this);
	}

	public InputStream getInputStream() {
		InputStream in = rxBuf.getInputStream();
		// Later arrivals are appended to this new buffer, not to the one behind the returned
		// stream.
		rxBuf = new PacketBuffer(1);
		return in;
	}

	public PacketBuffer getData() {
		return rxBuf;
	}

	public byte[] flushData() {
		// Returns the received bytes and starts an empty buffer, so each byte is handed out once.
		byte[] data = rxBuf.getBytes();
		rxBuf = new PacketBuffer(0);
		return data;
	}

	
}
