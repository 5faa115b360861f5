package com.eltavan.net.protocol;

/**
 * A TCP segment: parses and checks a received one and hands it to the connection; builds
 * the header (with the pseudo header checksum) of one to send. The connection state is
 * kept by the Socket.
 */
public class TCP extends ProtocolStackElement {
	public static final int TCPHDR_LEN = 20;

	public static final int TCP_FLAGS_FIN = 0x01;
	public static final int TCP_FLAGS_SYN = 0x02;
	public static final int TCP_FLAGS_RESET = 0x04;
	public static final int TCP_FLAGS_PUSH = 0x08;
	public static final int TCP_FLAGS_ACK = 0x10;

	private static final int WINDOW = 1024;

	public int srcPort;
	public int dstPort;
	public int tcpFlags;
	public long sequenceNumber;
	public long acknowledgeNumber;

	/**
	 * The data carried by (or to be sent in) this segment
	 */
	PacketBuffer data;

	/**
	 * A segment to send from the local port to the remote port
	 */
	public TCP(int srcPort, int dstPort, IP ip) {
		super(ip);
		this.srcPort = srcPort;
		this.dstPort = dstPort;
	}

	/**
	 * A segment being received
	 */
	public TCP(ProtocolStackElement child) {
		super(child);
	}

	public static int getConnectionId(long remoteIp, int remotePort, int localPort) {
		return ((int) remoteIp) ^ (remotePort << 16) ^ localPort;
	}

	/**
	 * The id of the connection a received segment belongs to
	 */
	public int getConnectionId() {
		return getConnectionId(ip().srcIPAddress, srcPort, dstPort);
	}

	public IP ip() {
		return (IP) child;
	}

	public byte getProtocol() {
		return PROTOCOL_TCP;
	}

	public String getLayerName() {
		return "TCP";
	}

	public boolean isReset() {
		return (tcpFlags & TCP_FLAGS_RESET) != 0;
	}

	private int dataLength() {
		return (data == null) ? 0 : data.len;
	}

	/**
	 * The acknowledge number that acknowledges this segment
	 */
	public long computeAck() {
		long ack = sequenceNumber + dataLength();
		if ((tcpFlags & (TCP_FLAGS_SYN | TCP_FLAGS_FIN)) != 0) {
			ack++;
		}
		return ack & 0xFFFFFFFFL;
	}

	/**
	 * True if the expected sequence number lies within this segment
	 */
	public boolean boundsSequence(long expected) {
		return ((expected - sequenceNumber) & 0xFFFFFFFFL) <= dataLength();
	}

	/**
	 * The data of this segment from the expected sequence number on
	 */
	public PacketBuffer getData(long expected) {
		int offset = (int) ((expected - sequenceNumber) & 0xFFFFFFFFL);
		int len = dataLength();
		if (offset == 0 || len == 0) {
			return data;
		}
		if (offset >= len) {
			return null;
		}
		byte[] rest = new byte[len - offset];
		System.arraycopy(data.getBytes(), offset, rest, 0, rest.length);
		return new PacketBuffer(rest);
	}

	/**
	 * Sends a segment back to the sender of this received one
	 */
	public void reply(byte flags, long sequence, long acknowledge, PacketBuffer txData) {
		ip().swapSrcDst();
		int port = srcPort;
		srcPort = dstPort;
		dstPort = port;
		send(flags, sequence, acknowledge, txData);
	}

	/**
	 * Answers this received segment with a reset
	 */
	public void replyReset() {
		if (isReset()) {
			return;
		}
		if ((tcpFlags & TCP_FLAGS_ACK) != 0) {
			reply((byte) TCP_FLAGS_RESET, acknowledgeNumber, 0, null);
		} else {
			reply((byte) (TCP_FLAGS_RESET | TCP_FLAGS_ACK), 0, computeAck(), null);
		}
	}

	public void send(byte flags, long sequence, long acknowledge, PacketBuffer txData) {
		tcpFlags = flags & 0xFF;
		sequenceNumber = sequence & 0xFFFFFFFFL;
		acknowledgeNumber = acknowledge & 0xFFFFFFFFL;
		data = txData;
		transmitPacket(this, txData);
	}

	public void receivedPacket(PacketBufferReader p) {
		IP ip = ip();
		int len = p.getLength();
		if (len < TCPHDR_LEN || !p.isAValidChecksum(ip.pseudoHeaderSum(PROTOCOL_TCP, len), true, len)) {
			return;
		}
		srcPort = p.stripInt();
		dstPort = p.stripInt();
		sequenceNumber = p.stripLong();
		acknowledgeNumber = p.stripLong();
		int headerLen = ((p.stripByte() >> 4) & 0x0F) * 4;
		tcpFlags = p.stripByte() & 0x3F;
		p.stripInt(); // window
		p.stripInt(); // checksum
		p.stripInt(); // urgent pointer
		if (headerLen < TCPHDR_LEN || headerLen > len) {
			return;
		}
		p.strip(headerLen - TCPHDR_LEN); // options
		int dataLen = p.getLength();
		if (dataLen > 0) {
			data = new PacketBuffer(p.stripBytes(dataLen));
		}
		connection.protocolArrived(this);
	}

	/**
	 * Prepends the TCP header to the data and passes it down; with no data given the
	 * data this segment was sent with is sent again.
	 */
	public void transmitPacket(ProtocolStackElement parent, PacketBuffer packet) {
		if (packet == null) {
			packet = data;
		}
		byte[] payload = (packet == null) ? new byte[0] : packet.getBytes();
		byte[] header = new byte[TCPHDR_LEN];
		writeInt16(header, 0, srcPort);
		writeInt16(header, 2, dstPort);
		writeInt32(header, 4, sequenceNumber);
		writeInt32(header, 8, acknowledgeNumber);
		header[12] = (byte) 0x50;
		header[13] = (byte) tcpFlags;
		writeInt16(header, 14, WINDOW);

		CheckSum checkSum = new CheckSum();
		checkSum.myCheckSum = ip().pseudoHeaderSum(PROTOCOL_TCP, TCPHDR_LEN + payload.length);
		checkSum.putBytes(header);
		checkSum.putBytes(payload);
		writeInt16(header, 16, ~checkSum.getCheckSum());

		PacketBuffer t = new PacketBuffer(TCPHDR_LEN);
		t.append(header);
		if (payload.length > 0) {
			t.append(payload);
		}
		child.transmitPacket(this, t);
	}
}
