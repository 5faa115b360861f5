/*
 * Frames outgoing packets with SLIP end markers and escapes, and rebuilds incoming packets from a
 * byte stream. On send, the child's bytes are taken first, the frame is sized, and then the bytes
 * are escaped one by one. On receive, a buffer, a write position and the previous byte are kept
 * across calls, so a frame split over several reads is joined before it is passed to the child.
 */
package com.eltavan.net.protocol.lite;

/**
 * Is a SLIP connection protocol.
 * Converts standard packets into slip packets.
 */
public class Slip extends ProtocolStackElement
{
    public static final byte SLIP_END = (byte) 0xC0;
    public static final byte SLIP_ESC = (byte) 0xDB;
    public static final byte ESC_END  = (byte) 0xDC;
    public static final byte ESC_ESC  = (byte) 0xDD;

    /**
     * Constructor.
     * @param child The layer to associate with.
     * @see Slip
     */
    public Slip(ProtocolStackElement child) {
        super(child);
    }

    /**
     * Holds at most 1200 decoded bytes of one frame, and myPosition counts the bytes stored so
     * far.
     */
    byte[] myPacketBuffer = new byte[1200];
    int    myPosition     = 0;
    byte   myPreviousByte = 0;

    private int computeSlipPacketSize(byte[] packet)
    {
        // Each END or ESC byte in the payload becomes two bytes, so {0x01, 0xC0, 0x02} needs 3 + 2
        // + 1 = 6 bytes: C0 01 DB DC 02 C0.
        int size = packet.length + 2;  // For SLIP_END post and pre
        // Escapes the packet
        for (int i = 0; i < packet.length; ++i)
        {
            switch ( packet[i] ) {
                case SLIP_END :
                    ++size;
                    break;
                case SLIP_ESC :
                    ++size;
                    break;
            }
        }
        return size;
    }

    private byte[] wrapPacketWithSlipEnvelope(byte[] packet)
    {
        // Room for the escaped packet and both SLIP_END markers
        byte[] slipPacket = new byte[computeSlipPacketSize(packet)];

        int slipPosition = 1;  // Because we have a SLIP_END at the front
        for (int i = 0; i < packet.length; ++i) {
            switch ( packet[i] ) {
                case SLIP_END :
                    slipPacket[slipPosition++] = SLIP_ESC;
                    slipPacket[slipPosition++] = ESC_END;
                    break;
                case SLIP_ESC :
                    slipPacket[slipPosition++] = SLIP_ESC;
                    slipPacket[slipPosition++] = ESC_ESC;
                    break;
                default :
                    slipPacket[slipPosition++] = packet[i];
            }
        }

        // The loop skipped index 0, and the size count left the last index free, so both markers
        // go in after escaping.
        slipPacket[0] = SLIP_END;
        slipPacket[slipPacket.length - 1] = SLIP_END;
        return slipPacket;
    }

    public byte[] transmitPacket(byte[] packet) {

        if ( childExists() )
        {
            return wrapPacketWithSlipEnvelope(getChild().transmitPacket(packet));
        }
        else
        {
            return wrapPacketWithSlipEnvelope(packet);
        }
    }

    public void receivedPacket(byte[] received, int count) {

        for (int i = 0; i < count; ++i) {
            switch (received[i]) {
                case SLIP_END :
                    // Back-to-back END bytes give an empty frame, which is dropped; the position
                    // is reset either way.
                    if (myPosition != 0)
                    {
                        // Copying lets the shared buffer be overwritten by the next frame.
                        byte[] packet = copyPacket(myPacketBuffer, myPosition);
                        if ( childExists() ) getChild().receivedPacket(packet, count);
                    }
                    myPosition = 0;
                    break;
                case SLIP_ESC :
                // The escape byte itself stores nothing; the byte after it is decoded in the
                // default branch by checking myPreviousByte.
                break;
                default :
                    if (myPreviousByte == SLIP_ESC) {
                        switch (received[i]) {
                            case ESC_ESC :
                                myPacketBuffer[myPosition++] = SLIP_ESC;
                                break;
                            case ESC_END :
                                myPacketBuffer[myPosition++] = SLIP_END;
                                break;
                            default :
                                // Unexpected byte after an escape is kept as is
                                myPacketBuffer[myPosition++] = received[i];
                        }
                    } else myPacketBuffer[myPosition++] = received[i];
            }
            myPreviousByte = received[i];
        }
    }
}
