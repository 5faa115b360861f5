package com.eltavan.aptEltavan;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.config.xml.IncludeParam;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.util.ByteFIFO;

/**
 * Software UART receiver that decodes sampled port bits delivered by SerialPortVirtualImpl.
 */
public class SerialPortVirtualPortImpl extends SerialPortImpl 
{
	private int myDeltaTime;
	private byte myLastTimeStamp;
	private byte myReceiveByte;
	private byte myRecieveBitState;
	private boolean myLastBit = true; //true =1 false = 0

	public SerialPortVirtualPortImpl()
	{
		super();
	}

	public SerialPortVirtualPortImpl(SerialPortListener listener, int commPort, int baud, int priority)
	{
		super(listener, commPort, baud, priority);
	}

	private void transmitByte(byte b){
		//this is the most difficult part as we need to use the timers to turn the byte into a 
		//stimulating bitstream
	}
	
	public void transmitBuffer(ByteFIFO txBuf)           
	{
		while(!txBuf.isEmpty()) transmitByte(txBuf.readFifo());
	}
	
	//the sample period in units of microseconds.
	//here it should be the number of microseconds for each sample received in the 
	//component from the PC
	private int getUnitsMs()
	{
		// Also used as the timestamp wrap length in receiveBitStream, so timestamps are expected
		// in 0..155.
		return 156;
	}
	
	public int getBaud()
	{
		// myBaud holds the bit length in timestamp units. For example, 13 gives 156000 / 13 =
		// 12000, and a myBaud of 0 throws ArithmeticException.
		return ((getUnitsMs() * 1000)/ myBaud);
	}

	public void start() throws PeripheralUnavailableException
	{
		SerialPortVirtualImpl.start(this, myCommPortId);
	}

	public void stop()
	{
		SerialPortVirtualImpl.stop(myCommPortId);
	}

	public void resetStateMachine()
	{
		myRecieveBitState =0;
	}
	
	//this function should be called by deferred interrupt processing
	//thread.
	// timeStampedBitStream is an array of byte pairs with the format
	//	[portIN][timeStamp]            
	public synchronized void receiveBitStream(byte[] timeStampedBitStream, int len) 
	{
		int localDeltaTime = myDeltaTime;
		int localReceiveByte = 0xFF & myReceiveByte; 
		int localReceiveBitState = 0xFF & myRecieveBitState; 
		int localLastTimeStamp = 0xFF & myLastTimeStamp; 
		boolean localLastBit =  myLastBit; // this is true when the line is high (line free)
		int localBaud = myBaud;
		int halfBaud = localBaud >> 1;
		int localCommPortId = myCommPortId;
		boolean bit;
		int timeStamp;
		for (int i=0;i< len;i+=2){
		// Only bit myCommPortId of the port byte belongs to this port.
		bit = (((timeStampedBitStream[i]) >> localCommPortId)& 0x01) == 1;
		timeStamp = timeStampedBitStream[i+1] &0xFF;
		if (localReceiveBitState == 0){// we have no start bit
			if (localLastBit &&(!bit)){// and we just detected a potential start bit
				// 9 samples are the start bit plus eight data bits, LSB first. The start bit's 0
				// is shifted out by the eight later shifts, and the stop bit is not checked.
				localReceiveBitState=9;
				localLastTimeStamp = timeStamp;
				// Half a bit period, so samples fall mid-bit.
				localDeltaTime = localBaud>>1;
				localReceiveByte = 0;
			}
			//else localReceiveBitState == 0  -- just continue to next
		}
		else{
			// we have already found the start bit
			// start counting baud sample periods
			
			//add the receive time difference to the local delta time,
			//allowing for the time stamp wrapping around
			if (timeStamp <= localLastTimeStamp){
				// The timestamp wrapped. For example, last 150 and now 10 gives 156 + 10 - 150 =
				// 16. Equal stamps count as a full 156.
				localDeltaTime += getUnitsMs() + timeStamp - localLastTimeStamp ;
			}
			else{
				localDeltaTime += timeStamp - localLastTimeStamp; 
			}
			localLastTimeStamp = timeStamp;
				
			// The eight-period timeout lets a byte ending in 1 bits complete without a further
			// edge.
			if ((bit !=localLastBit) || (localDeltaTime > (localBaud<<3))) //true when the line state changes or more than eight baud periods have passed
			{
				// perform bit sampling
				while (localDeltaTime > localBaud){
					// go through array sampling bits at the baud time
					localDeltaTime -= localBaud;
					// right shift receive byte

					localReceiveByte>>=1;
					// if the line was high for that period, set the MSB of receive byte
					if (localLastBit) {
						localReceiveByte+=0x80;
					}
					//decrement state machine counter
					localReceiveBitState--;
					
					//if all eight bits are received and one stop bit then save the byte
					if (localReceiveBitState ==0){  //byte received
						receiveByte((byte)localReceiveByte); //save the byte localReceiveByte into the device
						
						//are we lagging behind because we have received a zero bit
						//this indicates maybe that we have more than one byte followed by our next start bit
						if ((bit == false) && (localDeltaTime  > localBaud))  
						{	//initilize for the next received byte
	 						localReceiveBitState = 9;
							localLastTimeStamp = timeStamp;
							localDeltaTime = localBaud>>1;
							localReceiveByte = 0;
	 					}
						// Remaining time is not sampled; delta is reset to half a bit below.
						break;
						
					}
				}
				//round the next delta time to start where the next assumed bit sample will be.
				localDeltaTime = localBaud>>1;
			}
		}
		localLastBit = bit; //next bit to compare with is the one we just sampled
		}
		// keep the receive state for the next burst
		myDeltaTime = localDeltaTime;
		// Stored as bytes; the 0xFF masks on entry restore 0..255.
		myReceiveByte = (byte)localReceiveByte;
		myRecieveBitState = (byte)localReceiveBitState;
		myLastTimeStamp = (byte)localLastTimeStamp;
		myLastBit = localLastBit;
	}
		
	
	public String getConfigXML()
	{
		XMLDocHelper config = new XMLDocHelper();
		config.addParameter(new IncludeParam(false, "Include the SerialPortVirtualPortImpl. Set to false if this implementation is not used to ensure the code is not included in the project."));
		return config.toXML();
	}
}
