package com.eltavan.net.protocol.lite;

/**  This class computes the checksum of a packet.<p>
 *
 *   It also allows you to compute a checksum incrimentilly.
 *   This is extremely useful for TCP/IP which uses a psedo IP header.
 */
public class CheckSum
{
    /**
     * True means the next byte goes into the high half of a 16-bit word. It flips on every byte,
     * so an odd-length stream ends with its last byte in a high half, as if padded with a trailing
     * zero.
     */
    private boolean   myCheckHigh = true;
    /**
     * Holds the raw sum of 16-bit words without folding. The carries are folded only in
     * getCheckSum, so the long has room for long streams.
     */
    private long      myCheckSum = 0;
    private int myCount = 0;
    public int count() { return myCount; }

    /** Checks to see if the given packet has a valid checksum
     @param packet is the raw packet, where packet[0] is value of type/version of protocol header
     @param packetLength is the length of the packet in bytes
     @return true if packet has a valid checksum
    */
    public static boolean isAValidCheckSum(byte[] packet, int packetLength)
    {
        // The sum covers the whole packet, including its stored checksum field, which is why a
        // packet that arrived unchanged folds to 0xFFFF.
        CheckSum checkObj = new CheckSum();
        checkObj.putBytes(packet, packetLength);
        return checkObj.isAValidChecksum();
    }

    /** Computes the checksum for the given packet
     @param packet is the raw packet, where packet[0] is value of type/version of protocol header
     @param packetLength is the length of the packet in bytes
     @return The unsigned short version of the checksum
    */
    public static int computeCheckSum(byte[] packet, int packetLength)
    {
        CheckSum checkObj = new CheckSum();
        checkObj.putBytes(packet, packetLength);
        return checkObj.getCheckSum();
    }

    /** Computes the checksum for the bytes of the given string
     @param computeMe is the string whose bytes are summed
     @return The unsigned short version of the checksum
    */
    public static int computeCheckSum(String computeMe)
    {
		// getBytes() uses the platform default charset, so non-ASCII text can sum differently on
		// different machines.
		byte[] toArrayBytes = computeMe.getBytes();
        return computeCheckSum(toArrayBytes, toArrayBytes.length);
    }

    /** Puts byte values into a checksum object as a stream .
     @param packet is the raw packet, where packet[0] is value of type/version of protocol header
    */
    public void putBytes(byte[] packet)
    {
        putBytes(packet, packet.length);
    }

    /** Puts byte values into a checksum object as a stream .
     @param packet is the raw packet, where packet[0] is value of type/version of protocol header
     @param packetLength is the length of the packet in bytes
    */
    public void putBytes(byte[] packet, int packetLength)
    {
        for(int ii = 0; ii<packetLength; ii++) putByte(packet[ii]);
    }

    /** This gets the high byte from a inverted check sum.
     @return It returns an unsigned int version of the high 8-bits of the checksum.
    */
    public int getHighByteInverted()
    {
        // Complements the folded sum for the header checksum field. For example, a sum of 0x1234
        // gives 0xEDCB, so this returns 0xED.
        return (~getCheckSum()>>8)&0xff;
    }

    /** This gets the low byte from a inverted check sum.
     @return It returns an unsigned int version of the low 8-bits of the checksum.
    */
    public int getLowByteInverted()
    {
        return (~getCheckSum())&0xff;
    }

    /** This puts a byte into the check sum.
     @param b is byte you wish to put it.  You can either write an unsigned Byte value or
     a signed byte value because the checksum algorithm does not care and is based on its
     structure so the packet does not really lose its value.
     <p>This is used by the other putByte methods to handle writing the check sum step by step
     and can be used for another protocol stack elements to create their own pseudo headers to
     perform error checking.
    */
    public void putByte(int b)
    {
        // Masking to 0..255 makes a signed byte and its unsigned value add the same. For example,
        // (byte)0xC0 is -64 and becomes 0xC0.
        long addVal = b & 0xff;
        boolean checkHigh = myCheckHigh;
        // Pairs bytes big-endian: the bytes 0x45 then 0x00 add 0x4500.
        if (checkHigh) addVal <<= 8;
        myCheckSum += addVal;
        myCheckHigh = !checkHigh;
        myCount++;
    }

    /** This puts a 16-bit value into the check sum, high byte first.
     @param b is 32-bit unsigned integer value meant to be 16-bits.
     <p>This can be used for another protocol stack elements to create their own pseudo headers to
     perform error checking.
    */
    public void putInt16(int b)
    {
        putByte((b>>8)&0xff);
        putByte(b&0xff);
    }

    /** This puts a 32-bit value into the check sum, high byte first.
     @param b is 32-bit unsigned integer value. value.
     <p>This can be used for another protocol stack elements to create their own pseudo headers to
     perform error checking.
    */
    public void putInt32(long b)
    {
        putByte((int)((b>>24)&0xffL));
        putByte((int)((b>>16)&0xffL));
        putByte((int)((b>>8)&0xffL));
        putByte((int)((b)&0xffL));
    }

  /** This functions adds a string to the checksum.  This can be used for some protocols that use
     a string representation instead of an actual byte representation.
     @param s is the string you wish to add to the check sum.
    */
    public void checkString(String s)
    {
        // putByte keeps only the low 8 bits of each char, so a char above 0xFF loses its high
        // byte.
        for(int i = 0; i<s.length(); i++) putByte(s.charAt(i));
    }

    /** This gets the compute result of the current check sum.
     @return It returns an unsigned int version of the current compute check sum.
    */
    public int getCheckSum()
    {
        long csum = myCheckSum;
        // Folds the carries back in, end-around. For example, 0x2FFFE becomes 0xFFFE + 0x2 =
        // 0x10000, then 0x0000 + 0x1 = 0x0001. It loops because one fold can carry again.
        while((csum>>16) != 0)
        {
          long tmp = csum >> 16;
          csum = csum & 0xffff;
          csum += tmp;
        }
        return (int)csum;
    }

    /** This function checks to see if the current check sum total adds up to 0xffff.
        for a valid checksum.
        @return It returns true if all the bits are one for a valid checksum.
     */
    public boolean isAValidChecksum()
    {
        // A block that contains its own complemented checksum sums to all ones when no bit has
        // changed.
        int check = getCheckSum();
        if (check == 0xFFFF) return true;
        else return false;
    }

    /** This resets the check sum object so you can reuse it.*/
    public void reset()
    {
        // myCount is left as it is, so count() keeps counting across a reset.
        myCheckHigh = true;
        myCheckSum = 0;
    }

    /**
       Makes the next byte count as the high byte of a 16-bit word.
    */
    public void PadHigh()
    {
        // If a low byte is still pending, skipping it leaves that byte as zero in the current
        // word.
        myCheckHigh = true;
    }
}
