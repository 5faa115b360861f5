/*
 * Wraps payloads in a fixed 20-byte TCP header and unwraps received segments for a single
 * listener. It has no child, and its parent must be an IP element, whose addresses feed the
 * checksum pseudo header. On send, a header is prepended with the ports, a sequence number, a
 * fixed flag byte and window, and a checksum over the pseudo header, header and payload. On
 * receive, 20 bytes are dropped, the payload is kept for getData and the listener is notified.
 */
package com.eltavan.net.protocol.lite;

/**
 *
 * This TCPLite class is not a true TCP implementation.
 *
 */
public class TCPLite extends ProtocolStackElement
{
    public static final int TCPHDR_LEN = 20;

    // Offsets
    private static final int SOURCEPORT        = 0;
    private static final int SRCPORT_MSB       = 0;
    private static final int SRCPORT_LSB       = 1;
    private static final int DESTPORT          = 2;
    private static final int DSTPORT_MSB       = 2;
    private static final int DSTPORT_LSB       = 3;
    private static final int SEQUENCE          = 4;
    private static final int SEQUENCE_HIGH     = 4;   // (in 32 bits)
    private static final int SEQUENCE_LOW      = 6;
    private static final int SEQUENCE_MSB      = 4;
    private static final int SEQUENCE_2        = 5;
    private static final int SEQUENCE_1        = 6;
    private static final int SEQUENCE_LSB      = 7;
    private static final int ACKNOWLEDGEMENT   = 8;
    private static final int ACKNOWLEDGEMENT_HIGH = 8;  // (in 32 bits)
    private static final int ACKNOWLEDGEMENT_LOW  = 10;
    private static final int ACKNOWLEDGEMENT_MSB  = 8;
    private static final int ACKNOWLEDGEMENT_2    = 9;
    private static final int ACKNOWLEDGEMENT_1    = 10;
    private static final int ACKNOWLEDGEMENT_LSB  = 11;
    private static final int HEADER_LENGTH        = 12;
    private static final int FLAGS             = 13;
    private static final int WINDOW            = 14;
    private static final int CHECKSUM          = 16;
    private static final int URGENTPOINTER     = 18;
    private static final int OPTIONS           = 20;

    // Flag fields
    public static final int TCP_FLAGS_FIN        = 0x01;
    public static final int TCP_FLAGS_SYN        = 0x02;
    public static final int TCP_FLAGS_RESET      = 0x04;
    public static final int TCP_FLAGS_PUSH       = 0x08;
    public static final int TCP_FLAGS_ACK        = 0x10;
    public static final int TCP_FLAGS_URGENT     = 0x20;


    int mySourcePort;
    int myDestPort;
    /**
     * Shared by all TCPLite instances and incremented before each header, so the first header
     * built carries 1.
     */
    static int mySequence;

    int myFlags;
    ProtocolStackListener myListener;
    byte[] data;
    /**
     * Constructor
     *
     * @param listener The listener notified when data arrives.
     * @param tcpRequestType The requested TCP flags.
     * @param sourcePort The source port
     * @param destPort The destination port
     */
    public TCPLite(ProtocolStackListener listener, int tcpRequestType, int sourcePort, int destPort) {
        // A null child makes this the last element reached when walking down through children.
        super(null);
        myListener = listener;

        mySourcePort = sourcePort;
        myDestPort   = destPort;
        myFlags      = tcpRequestType;
    }

    public void receivedPacket(byte[] packet, int size)
    {
        // Treats the header as exactly 20 bytes; the payload replaces data before the listener is
        // told, so getData inside protocolArrived returns it.
        byte[] unwrappedPacket = new byte[packet.length - TCPLite.TCPHDR_LEN];
        System.arraycopy(packet, TCPLite.TCPHDR_LEN, unwrappedPacket, 0, unwrappedPacket.length);
        data = unwrappedPacket;
        myListener.protocolArrived(this);
    }

    public byte[] getData(){
        return data;
    }

    public byte[] transmitPacket(byte[] packet)
    {
        return catBytes(getTCPHeader(packet), packet);
    }

    /**
     * This function creates the TCP header for the given payload.
     */
    private byte[] getTCPHeader(byte[] packet)
    {
        byte[] tcpPacket = new byte[TCPHDR_LEN];
        writeInt16(tcpPacket, SOURCEPORT, mySourcePort);
        writeInt16(tcpPacket, DESTPORT,   myDestPort);

        // create sequence numbers
        ++mySequence;
        writeInt32(tcpPacket, SEQUENCE,   mySequence);

        // 0x50 puts a data offset of 5 32-bit words, i.e. 20 bytes, in the high nibble; 0x18 is
        // PUSH (0x08) plus ACK (0x10); the window of 3000 is written as 0x0B 0xB8.
        tcpPacket[HEADER_LENGTH] = (byte)0x50;      // Header length and reserved bits
        tcpPacket[FLAGS]         = (byte) 0x18;     // Flags. (push , ack)
        writeInt16(tcpPacket, WINDOW, 3000);        // windows size is set to 3000

        // Calculate the checksum
        CheckSum checksum = getPseudoCheckSum(packet.length);
        // The checksum bytes in tcpPacket are still zero while they are summed; an odd-length
        // payload leaves its last byte in the high half of a word, the same as padding with a zero
        // byte.
        checksum.putBytes(tcpPacket);
        checksum.putBytes(packet);

        // Write it into the packet
        tcpPacket[CHECKSUM]     = (byte) checksum.getHighByteInverted();
        tcpPacket[CHECKSUM + 1] = (byte) checksum.getLowByteInverted();
        return tcpPacket;
    }

    /**
     * The parent is cast to IP, so any other parent throws ClassCastException; the length word
     * counts header plus payload, so a 12-byte payload gives 32, fed in as 0x00 0x20.
     */
    public CheckSum getPseudoCheckSum(int size)
    {
        CheckSum psuedoHeader = new CheckSum();
        psuedoHeader.putBytes(((IP)getParent()).getIPSourceAddress());
        psuedoHeader.putBytes(((IP)getParent()).getIPDestinationAddress());
        psuedoHeader.putByte(0); // reserved byte  = 0!
        psuedoHeader.putByte(getProtocol());
        psuedoHeader.putInt16(size + TCPLite.TCPHDR_LEN);
        return psuedoHeader;
    }

    public byte getProtocol()
    {
        return PROTOCOL_TCP;
    }
}
