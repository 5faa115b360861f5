package com.eltavan.net.protocol.lite;

/**
 * The base class for the lite driver tcp/ip protocol stack.
 * @docgen interface
 */
public abstract class ProtocolStackElement
{
    public static final int PROTOCOL_UNKNOWN = 0;
    public static final int PROTOCOL_ICMP    = 1;
    public static final int PROTOCOL_TCP     = 6;
    public static final int PROTOCOL_UDP     = 17;
    public static final int PROTOCOL_IP      = 21;

    // Layer states
    public static final int STATE_LAYER_UP   = 0;
    public static final int STATE_LAYER_DOWN = 1;
    public static final int STATE_LAYER_UNKNOWN = 2;

    /**
     * Starts as STATE_LAYER_UNKNOWN. Subclasses may change it.
     */
    protected byte currentState;

    private ProtocolStackElement myParent;
    private ProtocolStackElement myChild;
    private ProtocolStackListener myListener;
    /**
     * False until setLayerUp(); nothing here sets it back to false.
     */
    private boolean myLayerUp;

    public ProtocolStackElement(ProtocolStackElement child)
    {
        append(child);
        currentState = STATE_LAYER_UNKNOWN;
    }

    /**
     * Called when a protocol arrives for super classes.
     */
    public void protocolArrived(ProtocolStackElement child)
    {
        //defaulted
    }

    /**
     * This function is called when a packet is received from the driver.
     * Calling this function will cause the layer to abstract off it's header associated with the byte
     * sequence and pass the packet on to the next protocol layer in the stack.
     * @param packet The byte stream received, minus that drivers header.
     * @param length Length of the received packet.
     */
    public abstract void receivedPacket(byte[] packet, int length);

    /**
     * This function is called when a packet is to be sent out by the driver.
     * Calling this function will cause the layer to append its header information
     * to the byte sequence passed into it and to forward the byte sequence to the
     * next protocol layer in line. Typically the upper most protocol would call
     * this function.
     * @param packet A byte stream outgoing from super protocol layers
     * @return The stream of bytes with the protocol's header appended (and any protocol layers below it).
     */
    public abstract byte[] transmitPacket(byte[] packet);

    /**
     * A protocol layer can be in two states. Up and down.
     * @return True if this layer and every layer below it is up.
     */
    public boolean isLayerUp()
    {
        // The bottom layer's own flag decides. A single down layer anywhere below makes this layer
        // report down.
        if (myChild == null) return myLayerUp;
        if (myLayerUp && myChild.isLayerUp()) return true;
        else return false;
    }

    public boolean open()
    {
        // Delegates down the chain, so only the bottom-most element really opens. An element
        // without a child reports success.
        if (myChild != null) return myChild.open();
        else return true;
    }

    /**
     * Marks this layer as up.
     */

    public void setLayerUp()
    {
        myLayerUp = true;
    }

    /**
     * This sets the listener of the protocol stack, replacing any previous one.
     * @param listener the listener to set
     */
    public void addListener(ProtocolStackListener listener) { myListener = listener; }
    public ProtocolStackListener getListener() { return myListener; }

    /****PROTOCOL STACK OPERATIONS ***/

    public ProtocolStackElement getTopMost()
    {
        // Walks the parent links recursively to the element that has no parent.
        if (myParent == null) return this;
        else return myParent.getTopMost();
    }

    public ProtocolStackElement getBottomMost()
    {
        if (myChild == null) return this;
        else return myChild.getBottomMost();
    }

    public boolean isServerConnection()
    {
        if (myChild != null) return myChild.isServerConnection();
        else return false;
    }

    /**
     * Append a protocol onto the current element handler. A null argument clears the child.
     * @param child The new protocol element to append.
     */
    public void append(ProtocolStackElement child)
    {
        // Replacing a child leaves the old child's parent link unchanged.
        myChild = child;
        if (child != null) child.setParent(this);
    }

    public int requestState(int state){ return STATE_LAYER_UNKNOWN; }

    public void setParent(ProtocolStackElement parent)
    {
        myParent = parent;
    }

    /**
     * The own listener takes precedence. Otherwise the nearest listener above and the nearest
     * listener below are both notified, so up to two listeners can fire for one event.
     */
    public void notifyListener()
    {
        if (myListener != null)
        {
          myListener.protocolArrived(this);
        }
        else
        {
         if (myParent != null) myParent.notifyUp();
         if (myChild != null)  myChild.notifyDown();
        }
    }

    private void notifyUp()
    {
        if (myListener != null) myListener.protocolArrived(this);
        else if (myParent != null) myParent.notifyUp();
    }

    private void notifyDown()
    {
        if (myListener != null) myListener.protocolArrived(this);
        else if (myChild != null) myChild.notifyDown();
    }

    public ProtocolStackElement getParent()
    {
      return myParent;
    }

    public ProtocolStackElement getChild()
    {
      return myChild;
    }

    public boolean childExists()
    {
      if (myChild != null)  return true;
      else return false;
    }

    public boolean parentExists()
    {
        if (myParent != null) return true;
        else return false;
    }

    /**
     * debug
     * @docgen ignore
     */
    public String getLayerName()
    {
      return "UNKNOWN STACK ELEMENT";
    }
    /**
     * debug
     * @docgen ignore
     */

    public void printStackTree()
    {
        System.out.println(getLayerName());
        if ( myChild != null) myChild.printStackTree();
    }

    public byte getProtocol() { return PROTOCOL_UNKNOWN; }

    /**
     * Matches on getLayerName() and searches only this element and its ancestors, never the
     * children.
     */
    public ProtocolStackElement getProtocol(String name)
    {
        if ( getLayerName().equals(name) ) return this;
        else if (myParent != null) return myParent.getProtocol(name);
        else return null;
    }

    protected static byte[] copyPacket(byte[] packet, int length)
    {
        byte[] packetCopy = new byte[length];
        System.arraycopy(packet, 0, packetCopy, 0, length);
        return packetCopy;
    }

    /**
     * Prepends extendSize zero bytes: the original packet starts at index extendSize.
     */
    protected static byte[] extendPacket(byte[] packet, int extendSize)
    {
        byte[] extendedPacket = new byte[packet.length + extendSize];
        System.arraycopy(packet, 0, extendedPacket, extendSize, packet.length);
        return extendedPacket;
    }

    public static byte[] catBytes(byte[] a, byte[] b)
    {
        byte[] merged = new byte[a.length + b.length];
        System.arraycopy(a, 0, merged, 0,        a.length);
        System.arraycopy(b, 0, merged, a.length, b.length);
        return merged;
    }

    /**
     * Big-endian: 3000 is written as 0x0B, 0xB8.
     */
    public static void writeInt16(byte[] b, int start, int writeValue)
    {
        b[start]   = (byte)((writeValue >> 8) & 0xff);
        b[start+1] = (byte)((writeValue)      & 0xff);
    }

    public static void writeInt32(byte[] b, int start, long writeValue)
    {
        b[start]   = (byte)((writeValue >> 24) & 0xffL);
        b[start+1] = (byte)((writeValue >> 16) & 0xffL);
        b[start+2] = (byte)((writeValue >> 8)  & 0xffL);
        b[start+3] = (byte)((writeValue)       & 0xffL);
    }

    public static void writeBytes(byte[] b, int start, byte[] writeValue)
    {
        for(int i = 0; i < writeValue.length; ++i)
        {
            b[start+i] = writeValue[i];
        }
    }

    public static int readInt16(byte[] b, int start)
    {
        int h =  ((b[start] & 0xFF)         << 8);
            h +=  (b[start+1] & 0xFF);
        return h;
    }

    public static long readInt32(byte[] b, int start)
    {
        // The first byte is widened to long before the shift so that a value of 0x80 or more is
        // not sign-extended. The other bytes shift to less than 2^24, so they stay positive as
        // ints.
        long h = ((long)(b[start] & 0xFF)   << 24);
             h += ((b[start+1] & 0xFF)      << 16);
             h += ((b[start+2] & 0xFF)      << 8);
             h += (b[start+3] & 0xFF);

        return h;
    }

    /**
     * Packs a state change and its events into one value.
     * @param stateChange state tag as last byte
     * @param event event bytes as [0 to 3]
     * @return a unified event state.
     */
    public static int createState(int stateChange, int event)
    {
        // Each event takes a 4-bit nibble above the state. Values above 15 spill into the next
        // field, so createState(2, 3, 1) = 0x132.
        return (event << 4) + stateChange;
    }

    public static int createState(int stateChange, int event1, int event2)
    {
        return (event2 << 8) + (event1 << 4) + stateChange;
    }

    public static int createState(int stateChange, int event1, int event2, int event3)
    {
        return (event3 << 12) + (event2 << 8) + (event1 << 4) + stateChange;
    }

    public String formatIPAddress(long ip)
    {
        return
            String.valueOf( (ip >> 24) & 0xFFL ) + "." +
            String.valueOf( (ip >> 16) & 0xFFL ) + "." +
            String.valueOf( (ip >>  8) & 0xFFL ) + "." +
            String.valueOf(  ip        & 0xFFL );
    }
}
