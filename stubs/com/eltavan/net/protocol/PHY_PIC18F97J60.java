/*
 * Stand-in for the PIC18F97J60's on-chip Ethernet controller and its driver (the chip is
 * not to be had here). It keeps the controller's receive buffer (0x13E8 bytes, each frame
 * behind the 6-byte receive status vector: next frame pointer, byte count, status) with its
 * read pointer, boundary and frame count, which PHY_PIC18F97J60_BufferReader reads through
 * the static calls. Instead of a wire it exchanges whole Ethernet frames with a peer
 * stand-in as UDP datagrams on the loopback interface, so that two stacks can talk.
 */
package com.eltavan.net.protocol;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

public class PHY_PIC18F97J60 extends ProtocolStackElement implements TickListener {
	static final int RX_BUFFER_SIZE = 0x13E8;
	private static final int MAX_FRAME = 1518;
	private static final int MIN_FRAME = 60;
	private static final int TX_PENDING = 4;
	private static final int ARP_RETRY_MS = 1000;

	/**
	 * The controller the static calls of the buffer reader act on (the chip has one)
	 */
	static PHY_PIC18F97J60 current;

	final NetworkConnectionEth connectionEth;
	final java.net.DatagramSocket link;
	int peerPort;

	final byte[] rxBuffer = new byte[RX_BUFFER_SIZE];
	int writePointer;
	int readPointer;
	int boundary = RX_BUFFER_SIZE - 1;
	int packetCount;
	int nextFrame;

	// frames waiting for the MAC of their destination
	final byte[][] pendingFrames = new byte[TX_PENDING][];
	final long[] pendingIp = new long[TX_PENDING];
	final long[] pendingArpTime = new long[TX_PENDING];

	/**
	 * Brings up the controller for the connection on a loopback UDP port (0: any free one)
	 */
	public PHY_PIC18F97J60(NetworkConnectionEth connection, int localPort) throws IOException {
		super(connection);
		connectionEth = connection;
		link = new java.net.DatagramSocket(localPort, InetAddress.getLoopbackAddress());
		Thread receiver = new Thread("PHY_PIC18F97J60 " + link.getLocalPort()) {
			public void run() {
				byte[] frame = new byte[MAX_FRAME];
				while (!link.isClosed()) {
					DatagramPacket p = new DatagramPacket(frame, frame.length);
					try {
						link.receive(p);
					} catch (IOException e) {
						break;
					}
					receiveFrame(frame, p.getLength());
				}
			}
		};
		receiver.setDaemon(true);
		receiver.start();
	}

	public int getLocalPort() {
		return link.getLocalPort();
	}

	/**
	 * Sets the loopback UDP port of the peer controller
	 */
	public void setPeer(int port) {
		peerPort = port;
	}

	public void close() {
		link.close();
	}

	public String getLayerName() {
		return "PHY_PIC18F97J60";
	}

	/**
	 * The controller receiving a frame: unicast to this MAC, broadcast and multicast frames
	 * are written into the receive buffer if they fit, else dropped.
	 */
	synchronized void receiveFrame(byte[] frame, int len) {
		if (len < 14) {
			return;
		}
		boolean group = (frame[0] & 1) != 0;
		for (int i = 0; i < 6 && !group; i++) {
			if (frame[i] != connectionEth.MAC[i]) {
				return;
			}
		}
		int total = (6 + len + 1) & ~1; // frames start at even addresses
		int free = (boundary - writePointer + RX_BUFFER_SIZE) % RX_BUFFER_SIZE;
		if (total >= free) {
			return;
		}
		int next = (writePointer + total) % RX_BUFFER_SIZE;
		byte[] status = { (byte) next, (byte) (next >> 8), (byte) len, (byte) (len >> 8), (byte) 0x80, 0 };
		int address = writePointer;
		for (int i = 0; i < 6; i++) {
			rxBuffer[address] = status[i];
			address = (address + 1) % RX_BUFFER_SIZE;
		}
		for (int i = 0; i < len; i++) {
			rxBuffer[address] = frame[i];
			address = (address + 1) % RX_BUFFER_SIZE;
		}
		writePointer = next;
		packetCount++;
	}

	synchronized int getPacketCount() {
		return packetCount;
	}

	public static int MACGet() {
		PHY_PIC18F97J60 c = current;
		int b = c.rxBuffer[c.readPointer] & 0xFF;
		c.readPointer = (c.readPointer + 1) % RX_BUFFER_SIZE;
		return b;
	}

	public static void setReadPointer(int address) {
		current.readPointer = address;
	}

	public static void setBoundary(int address) {
		synchronized (current) {
			current.boundary = address;
		}
	}

	public static void markReceived() {
		synchronized (current) {
			current.packetCount--;
		}
	}

	/**
	 * Hands each received frame to the stack and sends the frames whose MAC became known
	 */
	public int tick(int ticksElapsed) {
		synchronized (PHY_PIC18F97J60.class) {
			current = this;
			while (getPacketCount() > 0) {
				int frame = nextFrame;
				nextFrame = (rxBuffer[frame] & 0xFF) | ((rxBuffer[(frame + 1) % RX_BUFFER_SIZE] & 0xFF) << 8);
				new PHY_PIC18F97J60_BufferReader(this, frame);
			}
		}
		transmitPending();
		return 1;
	}

	public void receivedPacket(PacketBufferReader p) {
	}

	public void transmitPacket(ProtocolStackElement parent, PacketBuffer packet) {
		byte[] payload = packet.getBytes();
		byte[] frame = new byte[Math.max(14 + payload.length, MIN_FRAME)];
		System.arraycopy(connectionEth.MAC, 0, frame, 6, 6);
		System.arraycopy(payload, 0, frame, 14, payload.length);
		if (parent instanceof IP) {
			frame[12] = 0x08;
			long ip = ((IP) parent).dstIPAddress;
			byte[] mac = connectionEth.getMAC(ip);
			if (mac == null) {
				queue(frame, ip);
				return;
			}
			System.arraycopy(mac, 0, frame, 0, 6);
		} else {
			frame[12] = 0x08;
			frame[13] = 0x06;
			System.arraycopy(((ARP) parent).TargetMACAddr, 0, frame, 0, 6);
		}
		send(frame);
	}

	private void queue(byte[] frame, long ip) {
		synchronized (pendingFrames) {
			for (int i = 0; i < TX_PENDING; i++) {
				if (pendingFrames[i] == null) {
					pendingFrames[i] = frame;
					pendingIp[i] = ip;
					pendingArpTime[i] = System.currentTimeMillis();
					break;
				}
			}
		}
		new ARP(this, ip).transmitPacket();
	}

	private void transmitPending() {
		for (int i = 0; i < TX_PENDING; i++) {
			byte[] frame;
			boolean ask = false;
			synchronized (pendingFrames) {
				frame = pendingFrames[i];
				if (frame == null) {
					continue;
				}
				byte[] mac = connectionEth.getMAC(pendingIp[i]);
				if (mac != null) {
					System.arraycopy(mac, 0, frame, 0, 6);
					pendingFrames[i] = null;
				} else {
					frame = null;
					if (System.currentTimeMillis() - pendingArpTime[i] > ARP_RETRY_MS) {
						pendingArpTime[i] = System.currentTimeMillis();
						ask = true;
					}
				}
			}
			if (frame != null) {
				send(frame);
			} else if (ask) {
				new ARP(this, pendingIp[i]).transmitPacket();
			}
		}
	}

	private void send(byte[] frame) {
		if (peerPort == 0) {
			return;
		}
		try {
			link.send(new DatagramPacket(frame, frame.length, InetAddress.getLoopbackAddress(), peerPort));
		} catch (IOException e) {
		}
	}
}
