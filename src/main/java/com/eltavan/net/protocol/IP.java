package com.eltavan.net.protocol;

/**
 * The IP (version 4) layer: parses and checks the header of a received packet and hands
 * its payload to ICMP, TCP, UDP or IGMP; prepends its header on transmit.
 */
public class IP extends ProtocolStackElement {
	public static final int IPHDR_LEN = 20;

	/**
	 * Identification of the next transmitted packet
	 */
	public static int IPIdentity;

	public long srcIPAddress;
	public long dstIPAddress;

	protected byte protocol;
	protected int timeToLive = 100;

	/**
	 * An IP packet to send
	 */
	public IP(long srcIPAddress, long dstIPAddress, ProtocolStackElement child) {
		super(child);
		this.srcIPAddress = srcIPAddress;
		this.dstIPAddress = dstIPAddress;
	}

	/**
	 * An IP packet being received
	 */
	public IP(ProtocolStackElement child) {
		super(child);
	}

	public String getLayerName() {
		return "IP";
	}

	public byte getProtocol() {
		return PROTOCOL_IP;
	}

	public void swapSrcDst() {
		long src = srcIPAddress;
		srcIPAddress = dstIPAddress;
		dstIPAddress = src;
	}

	public void receivedPacket(PacketBufferReader p) {
		int versionHeader = p.stripByte() & 0xFF;
		int headerLen = (versionHeader & 0x0F) * 4;
		if ((versionHeader >> 4) != 4 || headerLen < IPHDR_LEN || headerLen > p.getLength() + 1) {
			return;
		}
		// the first byte is already stripped, so it starts the sum
		if (!p.isAValidChecksum(versionHeader << 8, false, headerLen - 1)) {
			return;
		}
		p.stripByte(); // type of service
		int totalLen = p.stripInt();
		p.stripInt(); // identification
		int fragment = p.stripInt();
		timeToLive = p.stripByte() & 0xFF;
		protocol = p.stripByte();
		p.stripInt(); // checksum
		srcIPAddress = p.stripLong();
		dstIPAddress = p.stripLong();
		p.strip(headerLen - IPHDR_LEN); // options

		// fragments are not reassembled
		if ((fragment & 0x3FFF) != 0) {
			return;
		}
		// drop the link layer padding
		int payloadLen = totalLen - headerLen;
		if (payloadLen < 0 || payloadLen > p.getLength()) {
			return;
		}
		p.trimPacketLength(p.getLength() - payloadLen);

		if (connection != null) {
			connection.updateCaches(srcIPAddress, dstIPAddress, child);
		}

		ProtocolStackElement next;
		switch (protocol) {
		case PROTOCOL_ICMP:
			next = new ICMP(this);
			break;
		case PROTOCOL_IGMP:
			next = new IGMP(this);
			break;
		case PROTOCOL_TCP:
			next = new TCP(this);
			break;
		case PROTOCOL_UDP:
			next = new UDP(this);
			break;
		default:
			return;
		}
		next.receivedPacket(p);
	}

	/**
	 * Prepends the IP header to the packet of the protocol above and passes it down.
	 */
	public void transmitPacket(ProtocolStackElement parent, PacketBuffer packet) {
		int len = (packet == null) ? 0 : packet.len;
		byte[] header = new byte[IPHDR_LEN];
		header[0] = 0x45;
		writeInt16(header, 2, IPHDR_LEN + len);
		writeInt16(header, 4, IPIdentity++);
		header[8] = (byte) timeToLive;
		header[9] = parent.getProtocol();
		writeInt32(header, 12, srcIPAddress);
		writeInt32(header, 16, dstIPAddress);
		writeInt16(header, 10, ~CheckSum.computeCheckSum(header, IPHDR_LEN));

		PacketBuffer t = new PacketBuffer(IPHDR_LEN);
		t.append(header);
		t.append(packet);
		if (child != null) {
			child.transmitPacket(this, t);
		}
	}

	/**
	 * The sum of the pseudo header TCP and UDP put before their checksum
	 */
	public long pseudoHeaderSum(int protocol, int length) {
		CheckSum sum = new CheckSum();
		sum.putInt32(srcIPAddress);
		sum.putInt32(dstIPAddress);
		sum.putByte(0);
		sum.putByte(protocol);
		sum.putInt16(length);
		return sum.getCheckSum();
	}
}
