package com.eltavan.aptEltavan;

import com.eltavan.UVMRunnable;
import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.config.xml.IncludeParam;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.io.PortIO;
import com.eltavan.util.ByteFIFO;

/**
 * Shared static state for up to four virtual ports. processEvent fills myBitStream while the
 * deferred thread reads the other buffer; the two are swapped per burst.
 */
public class SerialPortVirtualImpl extends APTImpl
{

	private static final int MAX_CHANNELS = 4;
	private static final int DEFAULT_MAX_BITSTREAM_SIZE = 100;

	static SerialPortVirtualImpl myDefaultAPTImpl;
	static SerialPortVirtualPortImpl[] myChannel; // store the SerialPort Implementations here
	
	static byte[] myDoubleBuffer; //used to swap between the ISR and deferred threads
	static int myMaxLength;
	static int myLength;
	static byte[] myBitStream;
	
	public SerialPortVirtualImpl()
	{
		super();
	}

	public SerialPortVirtualImpl(int priority)
	{
		super(priority);
	}

	/**
	 * The first call creates the shared instance, the channel table and 100-byte buffers. The
	 * returned port only receives data once its start() puts it in myChannel.
	 */
	public static SerialPortVirtualPortImpl createSerialPort(SerialPortListener listener, int commPort, int baud, int priority) 
	{
		if (myDefaultAPTImpl == null){
			myDefaultAPTImpl = new SerialPortVirtualImpl(128);
			myChannel = new SerialPortVirtualPortImpl[MAX_CHANNELS];
			setBitStreamBufferSize(DEFAULT_MAX_BITSTREAM_SIZE);
		}
		SerialPortVirtualPortImpl vPort =  new SerialPortVirtualPortImpl(listener,commPort, baud, priority);
		return vPort;
	}

	/**
	 * Both buffers get the same size and any pending samples are discarded. Each event uses two
	 * bytes, so 100 bytes hold 50 events.
	 */
	public static synchronized void setBitStreamBufferSize(int size){
		myMaxLength = size;
		myLength = 0;
		myBitStream = new byte[size];
		myDoubleBuffer = new byte[size];  //second buffer of the same size for double buffering
	}
	
	private static boolean registerAPT()
	{
		return true;
	}

	private static void releaseAPT()
	{
	}

	public static void transmitBuffer(ByteFIFO fifo,  int channel, int baud)
	{
		myChannel[channel].transmitBuffer(fifo);
	}
	
	private static boolean active(){
		for (int i=0;i<MAX_CHANNELS;i++)
			if (myChannel[i] != null) return true;
		return false;
	}
	
	/**
	 * channel indexes myChannel, so it must be 0..3. The channel's input pin is channel +
	 * MAX_CHANNELS.
	 */
	public static void start(SerialPortVirtualPortImpl registerMe, int channel)  throws PeripheralUnavailableException
	{
		if (!active()){
			if (!registerAPT()) throw new PeripheralUnavailableException();
		}
		myChannel[channel] = registerMe;
		PortIO.setPinHigh(channel,1);
		PortIO.setPinAsInput(channel + MAX_CHANNELS, 1);
		PortIO.setProperty(1, 1);// this pin will signal a bursts arrived
	}


	public static void stop(int channel)
	{
		myChannel[channel] = null;
		if (!active()) {
			releaseAPT();
		}
		PortIO.setPinAsInput(channel,1);
	}
	
	public static SerialPortVirtualPortImpl getSerialPort(int channel){
		return myChannel[channel];
	}

	private static void printTest(int state, int len)
	{
		PortIO.setPinHigh(0,1);
		System.out.print("\r\nState=");
		System.out.print(state);
		System.out.print("\r\nLen=");
		System.out.print(len);
		System.out.print("(");
		for (int i =0; i< len;i++){
			System.out.print(myDoubleBuffer[i]&0xFF);
			System.out.print(",");
		}
		System.out.print(")");
	}
	
	//interrupts are disabled while the buffers are swapped
	private static synchronized int swapDoubleBuffer(){
		UVMRunnable.setInterruptsEnable(false); //disable all interrupts until complete
		int len = myLength;
		myLength = 0;
		byte[] swap;
		swap = myBitStream;
		myBitStream = myDoubleBuffer; //swap the buffers around
		myDoubleBuffer = swap; //swap the buffers around
		swap = null;
		UVMRunnable.setInterruptsEnable(true);
		return    len;
	}
	


	/**
	 * After the swap, myDoubleBuffer holds the captured burst. Every started channel reads the
	 * same buffer and extracts its own bit, and an empty burst is not passed on.
	 */
	public static synchronized void bitStreamDataArrived()
	{
		int finish = swapDoubleBuffer();
		byte[] bitStream = myDoubleBuffer; // this will be read by the deferred thread
		SerialPortVirtualPortImpl channel;
	   	int i;
		for (i=0;i< MAX_CHANNELS;i++){
			channel = myChannel[i];
			if ((channel != null) && (finish != 0)){
					channel.receiveBitStream(bitStream,finish);
			}
		}
		bitStream = null;
	}
	
	/**
	 * Only the bit counter is cleared, so a partly received byte is abandoned.
	 */
	public static void resetAll()
	{
		int i;
		SerialPortVirtualPortImpl channel;
		for (i=0;i<MAX_CHANNELS;i++)
		{
			channel = myChannel[i];
			if (channel !=null) 
				channel.resetStateMachine();
		}
	}
	
	
	
	// this function should be called by the CN ISR
	// - it should be the highest priority
	public static synchronized void processEvent(int portStamp, int timeStamp)
	{
		// Before the first createSerialPort there is no buffer, so events are ignored.
		if (myBitStream == null) return;
		int pos = myLength;
		// With a size of 100, a pair still fits at pos 98 (99 < 100). Later events are dropped
		// until the next swap, and only the low 8 bits of each value are kept.
		if (pos + 1 < myMaxLength){ //insert output value only if both bytes fit within buffer bounds
			myBitStream[pos++]= (byte)portStamp;
			myBitStream[pos++]= (byte)timeStamp;
			myLength = pos;
		}
	}

	
	/**
	 * Get the XML that describes what config data this class holds
	 * @return XML string
	 */
	public String getConfigXML()
	{
		XMLDocHelper config = new XMLDocHelper();
		config.addParameter(new IncludeParam(false, "Include the SerialPortVirtualImpl. Set to false if this implementation is not used to ensure the code is not included in the project."));
		return config.toXML();
	}
}
