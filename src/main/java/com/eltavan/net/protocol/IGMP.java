/*
 * Models an IGMP layer in the protocol stack that wraps a child element. It stores a group record
 * type and a group IP address, reports IP protocol number 2 and the layer name "IGMP", and defines
 * the byte offsets of the message header and of one group record. Receiving prints a notice.
 */
package com.eltavan.net.protocol;

public class IGMP extends ProtocolStackElement {

	/**
	 * Offsets within the message: type at 0, checksum in bytes 2 and 3, record count in bytes 6
	 * and 7, and the first group record starting at 8.
	 */
	private static final byte IGMP_TYPE = 0;
	private static final byte IGMP_RESERVED_0 = 1;
	private static final byte IGMP_CHECKSUM_HIGH = 2;
	private static final byte IGMP_CHECKSUM_LOW = 3;
	private static final byte IGMP_RESERVED_1 = 4;
	private static final byte IGMP_RESERVED_2 = 5;
	private static final byte IGMP_NUMBER_HIGH = 6;
	private static final byte IGMP_NUMBER_LOW = 7;
	private static final byte IGMP_GROUP_RECORD = 8;

	/**
	 * Offsets relative to the start of one group record, so the first record's multicast address
	 * sits at message offset 8 + 4 = 12.
	 */
	private static final byte IGMP_REC_TYPE = 0;
	private static final byte IGMP_REC_AUX_LEN = 1;
	private static final byte IGMP_REC_NUMBER_SOURCES_MSB = 2;
	private static final byte IGMP_REC_NUMBER_SOURCES_LSB = 3;
	private static final byte IGMP_REC_MULTICAST_ADDRESS = 4;

	public static final byte IGMP_MEMBERSHIP_REPORT_TYPE = 0x22;

	/**
	 * Group record type values; NetworkConnection passes the include-mode one when joining a
	 * multicast group.
	 */
	public static final byte IGMP_GROUPTYPE_CHANGE_TO_INCLUDE_MODE =3;
	public static final byte IGMP_GROUPTYPE_CHANGE_TO_EXCLUDE_MODE =4;

	private byte message;
	private long groupIPAddress;

	public IGMP(ProtocolStackElement child) {
		super(child);
	}

	/**
	 * message holds the record type and groupIPAddress the group being joined or left.
	 */
	public IGMP(byte message,long groupIPAddress,ProtocolStackElement child) {
		super(child);
		this.message = message;
		this.groupIPAddress = groupIPAddress;
	}


	public byte getProtocol() {
		// IP protocol number for IGMP
		return 2;
	}

	public String getLayerName() {
		return "IGMP";
	}

	public void receivedPacket(PacketBufferReader packetBuffer) {
		System.out.println("! Received IGMP!");
	}

	public void transmitPacket(ProtocolStackElement parent,PacketBuffer packetBuffer) {
	}

	public String show() {	
		String codeDescription = "";	
		return "IGMP";
	}
}
