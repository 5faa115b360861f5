/*
 * Checks incoming ICMP messages, parses them into fields, and turns an echo request into a reply
 * that goes back through the IP child with its addresses swapped. Parsed type, code, data and
 * payload stay in fields that transmitPacket then writes out, so a reply reuses the request's data
 * word. Outgoing headers carry a one's-complement checksum over the header and payload.
 */
package com.eltavan.net.protocol;

import com.eltavan.debug.Debug;

/**
 * <p>
 * A partial implementation of the ICMP protocol: echo requests are answered, echo replies are reported and
 * other packets are passed on to the connection.
 * </p>
 * 
 *
 */
public class ICMP extends ProtocolStackElement {
	/**
	 * Byte offsets in the header: type 0, code 1, checksum 2-3, four data bytes from 4, payload
	 * from 8.
	 */
	private final static byte ICMP_TYPE = 0;// type
	private final static byte ICMP_CODE = ICMP_TYPE + 1;// code
	private final static byte ICMP_CHECKSUM_HIGH = ICMP_CODE + 1;
	private final static byte ICMP_CHECKSUM_LOW = ICMP_CHECKSUM_HIGH + 1;
	private final static byte ICMP_DATA = ICMP_CHECKSUM_LOW + 1;
	private final static byte ICMP_OPTIONALDATA = ICMP_DATA + 4;

	private byte myType;
	private byte myCode;
	private long myData;
	private byte[] myOptionalData;

	/**
	 * Codes that go with the destination-unreachable type; show() maps each one to its name.
	 */
	public final static byte ICMP_CODE_NETWORK_UNREACHABLE = 0;

	public final static byte ICMP_CODE_HOST_UNREACHABLE = 1;
	public final static byte ICMP_CODE_PROTOCOL_UNREACHABLE = 2;
	public final static byte ICMP_CODE_PORT_UNREACHABLE = 4;
	public final static byte ICMP_CODE_FRAGMENT_NEED_BUT_NOT_ALLOWED = 5;

	public final static byte ICMP_CODE_DESTINATION_NETWORK_UNKNOWN = 6;
	public final static byte ICMP_CODE_DESTINATION_HOST_UNKNOWN = 7;


	/**
	 * This is an ICMP echo reply (ping reply)
	 */
	public final static byte ICMP_TYPE_ECHO_REPLY = 0;
	public final static byte ICMP_TYPE_DESTINATION_UNREACHABLE = 3;

	public final static byte ICMP_TYPE_ECHO_REQUEST = 8;

	public ICMP(ProtocolStackElement child) {
		super(child);
	}

	/**
	 * Builds a message to send with the given header fields and no payload.
	 */
	public ICMP(byte type, byte code, long data, ProtocolStackElement child) {
		super(child);
		myType = type;
		myCode = code;
		myData = data;
		myOptionalData = null;
	}

	/**
	 * 1 is the IP protocol number assigned to ICMP.
	 */
	public byte getProtocol() {
		return 1;
	}

	public String getLayerName() {
		return "ICMP";
	}

	public void receivedPacket(PacketBufferReader packetBuffer) {
		// A packet that fails the checksum check is dropped without any reply.
		if (!packetBuffer.isAValidChecksum(0, true, packetBuffer.getLength())) {
			return;
		}

		myType = packetBuffer.stripByte();
		myCode = packetBuffer.stripByte();
		packetBuffer.stripInt(); // discards original checksum

		// Kept in myData, which transmitPacket writes back into the reply header.
		myData = packetBuffer.stripLong();
		// Everything left in the packet is the payload, which an echo reply sends back.
		myOptionalData = packetBuffer.stripBytes(packetBuffer.getLength());

		switch (myType) {
		case ICMP_TYPE_ECHO_REPLY:
			Debug.beginDebug();
			// Elapsed time is measured from pingerTimer, so it is only meaningful if that field
			// was set when the request was sent.
			Debug.print("reply in "+(System.currentTimeMillis()-pingerTimer)+" ms ");
			Debug.endDebug();
			break;
		case ICMP_TYPE_ECHO_REQUEST:
			// The request object itself becomes the reply, keeping its code and data.
			myType = ICMP_TYPE_ECHO_REPLY;
			// The child is cast to IP, so this branch requires ICMP to sit directly on IP;
			// swapping the addresses before transmitting sends the reply back to the requester.
			IP ip = (IP) getChild();
			if(gleanedIp==-1) gleanedIp=ip.dstIPAddress;
			ip.swapSrcDst();
			PacketBuffer p = new PacketBuffer(30);
			p.append(myOptionalData);
			transmitPacket(this, p);
			break;

		default:
			// Other types, such as destination unreachable, are passed to the connection.
			getConnection().protocolArrived(this);
			break;
		}
	}

	/**
	 * Prepends the ICMP header (with checksum) to the data and passes it down to the child layer.
	 */
	public void transmitPacket(ProtocolStackElement parent,
			PacketBuffer nextLayerData) {

		// now calculate checksum data
		CheckSum myCheckSum = new CheckSum();
		// Type and code form the first 16-bit word, followed by the four data bytes and the
		// payload, with the checksum field counted as zero.
		myCheckSum.putByte(myType);
		myCheckSum.putByte(myCode);
		myCheckSum.putInt32(myData);
		myCheckSum.putBytes(nextLayerData.getInputStream());

		PacketBuffer t = new PacketBuffer(8);
		t.append(myType);
		t.append(myCode);
		// The appended value is the inverted sum, whose low 16 bits form the checksum; for
		// example, a sum of 0x1234 gives 0xEDCB.
		t.append(~myCheckSum.getCheckSum());
		t.append(myData);
		t.append(nextLayerData);
		// With no child the packet is built and then discarded.
		if (child != null)
			child.transmitPacket(this, t);

	}

	/**
	 * <p>
	 * Returns a readable description of the type and code of this packet.
	 * </p>
	 */
	public String show() {

		String code = "";
		String type = "";

		Debug.beginDebug();

		// Type and code are named separately, so an echo reply with code 0 is also reported with
		// the network-unreachable code name.
		switch (myType) {
		case ICMP_TYPE_ECHO_REPLY:
			type = "ICMP_TYPE_ECHO_REPLY ( PING ) ";
			break;
		case ICMP_TYPE_DESTINATION_UNREACHABLE:
			type = "ICMP_CODE_HOST_UNREACHABLE";
			break;
				
			
		case ICMP_TYPE_ECHO_REQUEST:
			type = "ICMP_CODE_PROTOCOL_UNREACHABLE ( PING )";
			break;
			
		default: type = "UNKNOWN TYPE";
		}
		switch (myCode) {
		case ICMP_CODE_NETWORK_UNREACHABLE:
			code = "ICMP_CODE_NETWORK_UNREACHABLE";
			break;
		case ICMP_CODE_HOST_UNREACHABLE:
			code = "ICMP_CODE_HOST_UNREACHABLE";
			break;
		case ICMP_CODE_PROTOCOL_UNREACHABLE:
			code = "ICMP_CODE_PROTOCOL_UNREACHABLE";
			break;
		case ICMP_CODE_PORT_UNREACHABLE:
			code = "ICMP_CODE_PORT_UNREACHABLE";
			break;
		case ICMP_CODE_FRAGMENT_NEED_BUT_NOT_ALLOWED:
			code = "ICMP_CODE_FRAGMENT_NEED_BUT_NOT_ALLOWED";
			break;
		case ICMP_CODE_DESTINATION_NETWORK_UNKNOWN:
			code = "ICMP_CODE_DESTINATION_NETWORK_UNKNOWN";
			break;
		case ICMP_CODE_DESTINATION_HOST_UNKNOWN:
			code = "ICMP_CODE_DESTINATION_HOST_UNKNOWN";
			break;
		default: code = "UNKNOWN CODE";
		}

		Debug.endDebug();
		return "ICMP Type: " + type + " Code: " + code;
	}
	/**
	 * Start time in milliseconds that an echo reply's delay is measured from.
	 */
	public static long pingerTimer;
	/**
	 * Set to the destination address of an echo request only while it holds -1; later requests
	 * leave it unchanged.
	 */
	public static long gleanedIp;
	
	
}
