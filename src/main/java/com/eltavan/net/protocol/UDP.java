/*
 * Handles the UDP layer for both directions. On receive it strips the 8-byte header, cuts the
 * packet to the datagram's own length, checks the sum only when the sender supplied one, and hands
 * the datagram to the connection. On transmit it builds the header, adds the checksum if asked,
 * and passes the packet to the IP element below.
 */
package com.eltavan.net.protocol;

/**
 * A UDP datagram: parses and checks a received one and hands it to the connection;
 * prepends the header of one to send.
 */
public class UDP extends ProtocolStackElement {
	public static final int UDPHDR_LEN = 8;

	public int sourcePort;
	public int destinationPort;
	public PacketBuffer data;

	/**
	 * Send a checksum with the datagram
	 */
	boolean checkSummed;

	public UDP(int sourcePort, int destinationPort, boolean checkSummed, IP ip) {
		super(ip);
		this.sourcePort = sourcePort;
		this.destinationPort = destinationPort;
		this.checkSummed = checkSummed;
	}

	/**
	 * A datagram being received
	 */
	public UDP(ProtocolStackElement child) {
		super(child);
	}

	public byte getProtocol() {
		return PROTOCOL_UDP;
	}

	public String getLayerName() {
		return "UDP";
	}

	public void receivedPacket(PacketBufferReader p) {
		int len = p.getLength();
		if (len < UDPHDR_LEN) {
			return;
		}
		sourcePort = p.stripInt();
		destinationPort = p.stripInt();
		int udpLen = p.stripInt();
		int checkSum = p.stripInt();
		// A length below the header size or beyond the bytes received drops the datagram.
		if (udpLen < UDPHDR_LEN || udpLen > len) {
			return;
		}
		// Removes link-layer padding from the end: with len 100 and udpLen 60, 92 bytes remain
		// after the header, 40 are trimmed, and 52 (60 − 8) are left.
		p.trimPacketLength(len - udpLen);
		// A checksum field of 0 means the sender computed none, so the check is skipped.
		if (checkSum != 0) {
			// the header is summed by hand as it is already stripped
			CheckSum sum = new CheckSum();
			sum.myCheckSum = ((IP) child).pseudoHeaderSum(PROTOCOL_UDP, udpLen);
			sum.putInt16(sourcePort);
			sum.putInt16(destinationPort);
			sum.putInt16(udpLen);
			sum.putInt16(checkSum);
			if (!p.isAValidChecksum(sum.getCheckSum(), true, udpLen - UDPHDR_LEN)) {
				return;
			}
		}
		data = new PacketBuffer(p.stripBytes(udpLen - UDPHDR_LEN));
		connection.protocolArrived(this);
	}

	public void transmitPacket(ProtocolStackElement parent, PacketBuffer packet) {
		byte[] payload = (packet == null) ? new byte[0] : packet.getBytes();
		byte[] header = new byte[UDPHDR_LEN];
		int len = UDPHDR_LEN + payload.length;
		writeInt16(header, 0, sourcePort);
		writeInt16(header, 2, destinationPort);
		writeInt16(header, 4, len);
		if (checkSummed) {
			CheckSum sum = new CheckSum();
			sum.myCheckSum = ((IP) child).pseudoHeaderSum(PROTOCOL_UDP, len);
			sum.putBytes(header);
			sum.putBytes(payload);
			// A computed sum of 0 is sent as 0xFFFF, because 0 on the wire means no checksum.
			int value = ~sum.getCheckSum() & 0xFFFF;
			writeInt16(header, 6, (value == 0) ? 0xFFFF : value);
		}
		PacketBuffer t = new PacketBuffer(UDPHDR_LEN);
		t.append(header);
		if (payload.length > 0) {
			t.append(payload);
		}
		child.transmitPacket(this, t);
	}
}
