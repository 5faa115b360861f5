package com.eltavan.net.protocol;

/**
 * ARP over Ethernet for IPv4: answers requests for the local address, learns the MAC of
 * the sender of a request or reply to us, and asks for the MAC of an address.
 */
public class ARP extends ProtocolStackElement {
	public static final int ARP_LEN = 28;
	public static final int ARP_REQUEST = 1;
	public static final int ARP_REPLY = 2;

	public byte[] TargetMACAddr;
	public byte[] SenderMACAddr;
	public long TargetIPAddr;
	public long SenderIPAddr;
	int operation;

	/**
	 * An ARP packet being received
	 */
	public ARP(ProtocolStackElement child) {
		super(child);
	}

	/**
	 * A request for the MAC of the given address, sent to every station
	 */
	public ARP(ProtocolStackElement child, long ip) {
		super(child);
		NetworkConnectionEth eth = (NetworkConnectionEth) connection;
		operation = ARP_REQUEST;
		TargetMACAddr = eth.BroadcastMAC;
		TargetIPAddr = ip;
		SenderMACAddr = eth.MAC;
		SenderIPAddr = eth.localIPAddress;
	}

	public String getLayerName() {
		return "ARP";
	}

	public void receivedPacket(PacketBufferReader p) {
		if (p.getLength() < ARP_LEN) {
			return;
		}
		int hardware = p.stripInt();
		int protocol = p.stripInt();
		int hLen = p.stripByte();
		int pLen = p.stripByte();
		if (hardware != 1 || protocol != 0x0800 || hLen != 6 || pLen != 4) {
			return;
		}
		operation = p.stripInt();
		SenderMACAddr = p.stripBytes(6);
		SenderIPAddr = p.stripLong();
		TargetMACAddr = p.stripBytes(6);
		TargetIPAddr = p.stripLong();

		NetworkConnectionEth eth = (NetworkConnectionEth) connection;
		if (TargetIPAddr != eth.localIPAddress) {
			return;
		}
		eth.updateIPMacCache(SenderIPAddr, SenderMACAddr);
		if (operation == ARP_REQUEST) {
			operation = ARP_REPLY;
			TargetMACAddr = SenderMACAddr;
			TargetIPAddr = SenderIPAddr;
			SenderMACAddr = eth.MAC;
			SenderIPAddr = eth.localIPAddress;
			transmitPacket();
		}
	}

	public void transmitPacket(ProtocolStackElement parent, PacketBuffer packet) {
		PacketBuffer t = new PacketBuffer(ARP_LEN);
		t.append(1); // Ethernet
		t.append(0x0800); // IP
		t.append((byte) 6);
		t.append((byte) 4);
		t.append(operation);
		t.append(SenderMACAddr);
		t.append(SenderIPAddr);
		t.append(TargetMACAddr);
		t.append(TargetIPAddr);
		child.transmitPacket(this, t);
	}
}
