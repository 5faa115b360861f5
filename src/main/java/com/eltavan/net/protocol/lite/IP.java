/*
 * Builds and strips the 20-byte IPv4 header for its child element. On send, the child produces its
 * bytes first, and a header is prepended with the total length, identification, time to live, the
 * child's protocol number, both addresses and a checksum. On receive, 20 bytes are dropped and the
 * rest goes to the child. The addresses are parsed once in the constructor and exposed so a child
 * can build its checksum pseudo header.
 */
package com.eltavan.net.protocol.lite;

public class IP extends ProtocolStackElement
{

    public static final int IPHDR_LEN = 20;
    public static final int ICMPHDR_LEN = 4;

    // ip header information fields in byte offsets
    private static final int VERSION_HDR      = 0;
    private static final int SERVICE          = 1;
    private static final int IP_LENGTH        = 2;
    private static final int IP_LENGTH_1      = 3;
    private static final int IDENT            = 4;
    private static final int FLAGS_FRAGOFFSET = 6;
    private static final int TIME_2_LIVE      = 8;
    private static final int PCOL             = 9;
    private static final int IP_CHECKSUM      = 10;
    private static final int SOURCE_ADDRESS   = 12;
    private static final int SRC_ADDRESS_MSB  = 12;
    private static final int SRC_ADDRESS_2    = 13;
    private static final int SRC_ADDRESS_1    = 14;
    private static final int SRC_ADDRESS_LSB  = 15;
    private static final int DESTINATION_ADDRESS = 16;
    private static final int DST_ADDRESS_MSB     = 16;
    private static final int DST_ADDRESS_2       = 17;
    private static final int DST_ADDRESS_1       = 18;
    private static final int DST_ADDRESS_LSB     = 19;
    private static final int OPTIONS = 20;

    byte[] myIPSourceAddress;
    byte[] myIPDestinationAddress;

    /**
     * Shared by all IP instances and incremented once per header; only its low 8 bits go into byte
     * 5, and byte 4 stays zero.
     */
    static int            myIdentity;

    private byte[] parseIPString(String ipAddress) {
        byte[] address = new byte[4];
        ipAddress += ".";
        
        int digit;
        String dig;
        
        int start = 0;
        for(int i = 0; i < 4; ++i) {
            digit = ipAddress.indexOf(".", start);
            dig = ipAddress.substring(start, digit);
            address[i] = (byte) Integer.parseInt(dig);
            start = digit + 1;
        }
        return address;
    }

    /**
     * Constructor
     *  @see IP
     */
    public IP(String sourceIPAddress, String destinationIPAddress, ProtocolStackElement child)
    {
        super(child);
        // The child must be non-null here, since setParent is called on it directly.
        child.setParent(this);
        
        // Parse the dotted addresses into bytes
        myIPSourceAddress = parseIPString(sourceIPAddress);
        myIPDestinationAddress = parseIPString(destinationIPAddress);
    }

    public byte[] getIPSourceAddress() { return myIPSourceAddress; }
    public byte[] getIPDestinationAddress() { return myIPDestinationAddress; }

    public void receivedPacket(byte[] packet, int len)
    {
        // Treats the header as exactly 20 bytes and sizes the payload from packet.length.
        byte[] unwrappedPacket = new byte[packet.length - IP.IPHDR_LEN];

        System.arraycopy(packet, IP.IPHDR_LEN, unwrappedPacket, 0, unwrappedPacket.length);

        if ( childExists() ) getChild().receivedPacket(unwrappedPacket, unwrappedPacket.length);
    }

    public byte[] transmitPacket(byte[] packet)
    {
        if ( childExists() ) packet = getChild().transmitPacket(packet);
        // The child's bytes are final before the header is built, so the length field covers them:
        // a 32-byte segment gives a total length of 52.
        return catBytes(createIpPacket(packet.length), packet);
    }

    /** This functions creates an IP header for the packet */
    private byte[] createIpPacket(int packetSize)
    {
        byte[] ipPacket = new byte[IP.IPHDR_LEN];
        // 0x45 is version 4 with a header length of 5 32-bit words, i.e. 20 bytes; time to live is
        // 0x64.
        ipPacket[VERSION_HDR] = (byte)0x45;
        writeInt16(ipPacket, IP_LENGTH, packetSize + IP.IPHDR_LEN);
        ipPacket[IDENT + 1]   = (byte)myIdentity++;
        ipPacket[TIME_2_LIVE] = (byte)0x64;
        if (childExists()) ipPacket[PCOL] = getChild().getProtocol();

        writeBytes(ipPacket, IP.SOURCE_ADDRESS,      myIPSourceAddress);
        writeBytes(ipPacket, IP.DESTINATION_ADDRESS, myIPDestinationAddress);

        // Summed while the checksum bytes are still zero in the new array, then the one's
        // complement is written high byte first.
        CheckSum checksum = new CheckSum();
        checksum.putBytes(ipPacket);
        ipPacket[IP_CHECKSUM]   = (byte) checksum.getHighByteInverted();
        ipPacket[IP_CHECKSUM+1] = (byte) checksum.getLowByteInverted();

        return ipPacket;
    }
}
