package com.eltavan.compatibility.basicstamp;

import com.eltavan.io.PinIO;
import com.eltavan.io.PortIO;
import com.eltavan.util.Random;

public class BS2
{
    // Used for Emulation
	public static IBS2 impl = null; 
    
    public static void reset()
    {
    	stackPointer = 0;
    	dataPointer = 0;
    	stack = new int[GOSUB_RETURN_STACK_DEPTH];
    	dataStore = new byte[EEPROM_DATA_SIZE];
    	reserved = new boolean[EEPROM_DATA_SIZE];
    	random = null;
    }
    
    
    
    private static int getPinIO(int pin)
    {
    	// Default to 8 for pins outside 0-15
    	switch(pin)
    	{	
	    	case 0:
	    		return 8;
	    	case 1:
	    		return 9;
	    	case 2:
	    		return 10;
	    	case 3:
	    		return 11;
	    	case 4:
	    		return 12;
	    	case 5:
	    		return 13;
	    	case 6:
	    		return 14;
	    	case 7:
	    		return 15;
	    	case 8:
	    		return 0;
	    	case 9:
	    		return 1;
	    	case 10:
	    		return 2;
	    	case 11:
	    		return 3;
	    	case 12:
	    		return 4;
	    	case 13:
	    		return 16;
	    	case 14:
	    		return 17;
	    	case 15:
	    		return 18;
    	}
    	
    	return 8;
    }
    
    /**
     * Without an impl the button result simply toggles on each call
     */
    static int buttonToggle;
    static boolean wasPressed;
    
    public static int button(int portPin, boolean buttonState, int buttonDelay, int buttonRate, boolean targetState)
    {
    	if(impl == null)
    	{
    		System.out.println("button");
        	System.out.println("portPin = " + portPin);           
        	System.out.println("buttonState = " + buttonState);
        	System.out.println("buttonDelay = " + buttonDelay);
            System.out.println("buttonRate = " + buttonRate);
            System.out.println("targetState = " + targetState);
            
            buttonToggle ^= 1;
            return buttonToggle;
    	}
    	else
    	{
    		portPin = getPinIO(portPin);
    		
    		int port = PinIO.decodePort(portPin);
    		int pin = PinIO.decodePin(portPin);
    		
    		boolean isPressed = ((boolean) (PortIO.isPinHigh(pin,port)) == buttonState);
    		if(!isPressed)
    		{
    			wasPressed = false;
    			return 0;
    		}
    		
    		if(wasPressed)
    		{
    			try
    			{
    				Thread.sleep(((int)buttonRate) * 5);
    			}
    			catch(Exception e)
    			{
    				
    			}
    		}
    		else
    		{
    			try
    			{
    				Thread.sleep(((int)buttonDelay) * 5);
    			}
    			catch(Exception e)
    			{
    				
    			}
    		}
    		
    		wasPressed = true;
    		return 1;
    	}
    }
    
    // GOSUB return stack
    
    public static void pushStack(int returnId)
    {
    	stack[stackPointer++] = returnId;
    }
    
    public static int popStack()
    {
    	if(stackPointer == 0)
    	{
    		return 0;
    	}
    	
    	return stack[--stackPointer];
    }
    
    public static void flushStack()
    {
    	stackPointer = 0;
    }
    
   /**
	DataPointer - cursor maintained through DATA, READ, and WRITE operations.
   */
   static int stack[];
   static int stackPointer;
   static byte[] dataStore;
   static boolean[] reserved;
   static int dataPointer;
   
   static Random random;

	// COMPARE Operators
	public final static int COMPARE_EQ = 0;
	public final static int COMPARE_NE = 1;
	public final static int COMPARE_GT = 2;
	public final static int COMPARE_LT = 3;
	public final static int COMPARE_GE = 4;
	public final static int COMPARE_LE = 5;
	
   	
	public static int max(int a,int b)
	{
		long unsignedA = a & 0xFFFF;
		long unsignedB = b & 0xFFFF;
		
		if(unsignedA > unsignedB)
		{
			return (int) unsignedB;
		}
		else
		{
			return (int) unsignedA;
		}
	}
	
	public static int min(int a,int b)
	{
		long unsignedA = a & 0xFFFF;
		long unsignedB = b & 0xFFFF;
	
		if(unsignedA < unsignedB)
		{
			return (int) unsignedB;
		}
		else
		{
			return (int) unsignedA;
		}
	}
	
	public static int dig(int value,int digit)
	{
		String val = String.valueOf(value);
		int l = val.length();
		
		if(digit < l)
		{
			return val.charAt(l - digit - 1) - (int) '0';	
		}
		else
		{
			return 0;
		}
	}
	
	public static int rev(int value,int digits)
	{
		int ret = 0;
		for(int i =0; i < digits;i++)
		{
			ret <<= 1;
			if((value & 1) == 1)
			{
				ret++;
			}
			value >>= 1;
		}
		
		return ret;
	}
	
	public static int hyp(int a,int b)
	{
		return (int) Math.sqrt(a*a + b*b);
	}
	
	public static int sin(int angle)
	{
		angle  = (int) (0x00FF & angle);
		
		String sinLookup ="\u0000\u0003\u0006\t\r\u0010\u0013\u0016\u0019\u001C\u001F\"\u0025\u0028\u002B\u002E\u0031\u0034\u0037\u003A\u003C\u003F\u0042\u0044\u0047\u004A\u004C\u004F\u0051\u0053\u0056\u0058\u005A\u005D\u005F\u0061\u0063\u0065\u0067\u0068\u006A\u006C\u006D\u006F\u0071\u0072\u0073\u0075\u0076\u0077\u0078\u0079\u007A\u007B\u007C\u007C\u007D\u007D\u007E\u007E\u007F\u007F\u007F\u007F\u007F\u007F\u007F\u007F\u007E\u007E\u007D\u007D\u007C\u007C\u007B\u007A\u0079\u0078\u0077\u0076\u0075\u0073\u0072\u0071\u006F\u006D\u006C\u006A\u0068\u0067\u0065\u0063\u0061\u005F\u005D\u005A\u0058\u0056\u0053\u0051\u004F\u004C\u004A\u0047\u0044\u0042\u003F\u003C\u003A\u0037\u0034\u0031\u002E\u002B\u0028\u0025\"\u001F\u001C\u0019\u0016\u0013\u0010\r\t\u0006\u0003\u0000";
	
		
		if(angle < 128)
		{
			return sinLookup.charAt(angle);
		}
		else
		{
			return -sinLookup.charAt(angle - 128);
		}
	
	}
	
	public static int cos(int angle)
	{
		angle  = (int) (0x00FF & angle);
		
		String cosLookup ="\u007F\u007F\u007F\u007F\u007E\u007E\u007E\u007D\u007D\u007C\u007B\u007A\u007A\u0079\u0078\u0076\u0075\u0074\u0073\u0071\u0070\u006F\u006D\u006B\u006A\u0068\u0066\u0064\u0062\u0060\u005E\\\u005A\u0058\u0055\u0053\u0051\u004E\u004C\u0049\u0047\u0044\u0041\u003F\u003C\u0039\u0036\u0033\u0031\u002E\u002B\u0028\u0025\"\u001F\u001C\u0019\u0016\u0013\u0010\f\t\u0006\u0003\u0000\uFFFD\uFFFA\uFFF7\uFFF4\uFFF0\uFFED\uFFEA\uFFE7\uFFE4\uFFE1\uFFDE\uFFDB\uFFD8\uFFD5\uFFD2\uFFCF\uFFCD\uFFCA\uFFC7\uFFC4\uFFC1\uFFBF\uFFBC\uFFB9\uFFB7\uFFB4\uFFB2\uFFAF\uFFAD\uFFAB\uFFA8\uFFA6\uFFA4\uFFA2\uFFA0\uFF9E\uFF9C\uFF9A\uFF98\uFF96\uFF95\uFF93\uFF91\uFF90\uFF8F\uFF8D\uFF8C\uFF8B\uFF8A\uFF88\uFF87\uFF86\uFF86\uFF85\uFF84\uFF83\uFF83\uFF82\uFF82\uFF82\uFF81\uFF81\uFF81";
	
		
		if(angle < 128)
		{
			return (short) cosLookup.charAt(angle);
		}
		else
		{
			return -(short) cosLookup.charAt(angle - 128);
		}
	
	}
	
	public static int atn(int x,int y)
	{		
		if(x > 127 || x < -128 || y > 127 || y < -128 || (x == 0 && y == 0))
		{
			// Out of range, or no angle at 0,0
			return 0;
			
		}
		else
		{
			int len = hyp(x,y);
			
			x = x * 127/len; 
			
			String lookup ="\u0040\u0040\u003F\u003F\u003F\u003E\u003E\u003E\u003D\u003D\u003D\u003C\u003C\u003C\u003B\u003B\u003B\u003B\u003A\u003A\u003A\u0039\u0039\u0039\u0038\u0038\u0038\u0037\u0037\u0037\u0036\u0036\u0036\u0035\u0035\u0035\u0034\u0034\u0034\u0033\u0033\u0033\u0032\u0032\u0032\u0031\u0031\u0031\u0030\u0030\u0030\u002F\u002F\u002E\u002E\u002E\u002D\u002D\u002D\u002C\u002C\u002C\u002B\u002B\u002A\u002A\u002A\u0029\u0029\u0029\u0028\u0028\'\'\'\u0026\u0026\u0025\u0025\u0025\u0024\u0024\u0023\u0023\u0023\"\"\u0021\u0021\u0020\u0020\u001F\u001F\u001F\u001E\u001E\u001D\u001D\u001C\u001C\u001B\u001B\u001A\u0019\u0019\u0018\u0018\u0017\u0017\u0016\u0015\u0015\u0014\u0013\u0013\u0012\u0011\u0010\u000F\u000F\u000E\r\u000B\n\t\u0007\u0005\u0000"; 
			
			
			int val = 0;
			if(x < 0)
			{
				val =  128 - lookup.charAt(-x);	
			}
			else
			{
				val =  lookup.charAt(x);
			}
			
			if(y < 0)
			{
				return 256-val;
			}
			else
			{
				return val;
			}
			
		}
			
		
	}
	
	public static int lookdown(int value,int match,String lookup,int defaultValue)
	{
		long unsigned = value & 0xFFFF;
		int len = lookup.length();
		for(int i=0; i<len;i++)
		{
			long compare = (int) lookup.charAt(i);
			switch(match)
			{
				case COMPARE_EQ:
					if(unsigned == compare)
						return i;
					break;
				case COMPARE_NE:
					if(unsigned != compare)
						return i;
					break;
				case COMPARE_GT:
					if(unsigned > compare)
						return i;
					break;
				case COMPARE_LT:
					if(unsigned < compare)
						return i;
					break;
				case COMPARE_GE:
					if(unsigned >= compare)
						return i;
					break;
				case COMPARE_LE:
					if(unsigned <= compare)
						return i;
					break;
			}
		}		
			return defaultValue;
	}
	
	
	// Public Stamp-Like but java extension
	
	public static int highWord(int a,int b)
	{
		long c = ((long)a) * ((long)b);		
		return (int) ((c >> 16) & 0xFFFF);
	}

	public static int middleWord(int a,int b)
	{
		long c = ((long)a) * ((long)b);		
		return (int) ((c >> 8) & 0xFFFF);
	}
	
	public static int sqr(int a)
	{
		return (int) Math.sqrt((double)a);
	}
		
	public static int ncd(int a)
	{
		int value = 0;
		for(int i = 1;i <= 16;i++)
		{
			if((a & 0x1)!=0)
			{
				value = i;
			}
			a = a >> 1;
		}
		
		return value;
	}
  
   static byte theClockPin;
   static byte theDataPin;
   
   
   static int theMode;
   
   //////////// Emulated Code ////////////
   public static final int PULSEIN_TIMEOUT_US_BS2 = 0x01FFFE;
   public static final int PULSEIN_TIMEOUT_US_BS2PE = 0x01FFFE;
   public static final int PULSEIN_TIMEOUT_US_BS2SX = 0x00CCCC;
   public static final int PULSEIN_TIMEOUT_US_BS2P = 52428;
   public static final int PULSEIN_TIMEOUT_US_BS2PX = 52428;
   
   public static final int PULSEIN_RESOLUTION_NS_BS2 = 2000;
   public static final int PULSEIN_RESOLUTION_NS_BS2PE = 2000;
   public static final int PULSEIN_RESOLUTION_NS_BS2SX = 800;
   public static final int PULSEIN_RESOLUTION_NS_BS2P = 800;
   public static final int PULSEIN_RESOLUTION_NS_BS2PX = 800;
   
   
   public static final int FREQOUT_DURATION_US_BS2 = 1000;
   public static final int FREQOUT_DURATION_US_BS2SX = 400;
   public static final int FREQOUT_DURATION_US_BS2P = 265;
   public static final int FREQOUT_DURATION_US_BS2PE = 100;
   public static final int FREQOUT_DURATION_US_BS2PX = 166;
   
   public static final int FREQOUT_RANGE_US_BS2 = 100;
   public static final int FREQOUT_RANGE_US_BS2SX = 250;
   public static final int FREQOUT_RANGE_US_BS2P = 377;
   public static final int FREQOUT_RANGE_US_BS2PE = 151;
   public static final int FREQOUT_RANGE_US_BS2PX = 603;
   
   public static final int CountPeriodNS_BS2 = 1000;
   public static final int CountPeriodNS_BS2SX = 400;
   public static final int CountPeriodNS_BS2P = 287;
   public static final int CountPeriodNS_BS2PE = 720;
   public static final int CountPeriodNS_BS2PX = 287;
   
   public static final int PULSEOUT_DURATION_NS_BS2 = 2000;
   public static final int PULSEOUT_DURATION_NS_BS2PE = 2000;
   public static final int PULSEOUT_DURATION_NS_BS2P = 800;
   public static final int PULSEOUT_DURATION_NS_BS2SX = 800;
   public static final int PULSEOUT_DURATION_NS_BS2PX = 800;
   
   public static final int PWM_DURATION_MS_BS2 = 5000;
   public static final int PWM_DURATION_MS_BS2SX = 400;
   public static final int PWM_DURATION_MS_BS2P = 650;
   public static final int PWM_DURATION_MS_BS2PE = 162;
   public static final int PWM_DURATION_MS_BS2PX = 400;
   
   public static final int SHIFTIN_MSBPRE = 0x0000;
   public static final int SHIFTIN_LSBPRE = 0x0001;
   public static final int SHIFTIN_MSBPOST = 0x0002;
   public static final int SHIFTIN_LSBPOST = 0x0003;

////////////// Constants native to BS2 ////////////////////////

	public final static int DEBUG_FORMAT_DEC = 0;
	public final static int DEBUG_FORMAT_SDEC = 1;
	
	// EEPROM data size
	public final static int EEPROM_DATA_SIZE = 2048;	
	public final static int GOSUB_RETURN_STACK_DEPTH = 15;
	private static final int SERINOUT_INVERTED = 0x4000;
	private static final int SERINOUT_7BIT_EVEN_PARITY = 0x2000;
	private static final int SERINOUT_BAUD_MASK = 0x1FFF;
	public final static int SERIN_FORMAT_NONE = 0;
	public final static int SERIN_FORMAT_DEC = 1;
	public final static int SERIN_FORMAT_SDEC = 2;
	
	
	
	static int portIOLatch; 
	static int portIOTris;
    
    
	/*** Helper Data ***/
	
	static byte serinRX;
    static byte serinFlowControl;
    static boolean serinInverted;
    static boolean serin7BitParity;
    
    static int serinBaudMicros;
    
    static byte seroutTX;
    static byte seroutFlowControl;
    static boolean seroutInverted;
    static boolean serout7BitParity;

    static int seroutBaudMicros;
    static int seroutPaceMillis;
	
	public static int count(int pin,int duration)
   {
   		if(impl != null)
   		{
   			return impl.count(getPinIO(pin),duration * 1000);
   		}
   		else
   		{
   			System.out.println("COUNT");
   			System.out.println("pin = " + pin);
   			System.out.println("duration = " + duration); 
   			return 0;
   		}
   	}

	public static void freqout(int pin,int duration,int freq1,int freq2)
   {
   		if(impl != null)
   		{
			// -1 for the second frequency means a single tone
			if(freq2 == -1)
			{
					impl.freqout(getPinIO(pin),duration * 1000,100.0/(freq1*100),-1.0);
			}
			else
			{	
   				impl.freqout(getPinIO(pin),duration * 1000,100.0/(freq1*100),100.0/(freq2*100));
   			}
   		}
   		else
   		{
   			System.out.println("freqout");
   			System.out.println("pin = " + pin);
   			System.out.println("duration = " + duration); 
   			System.out.println("" + freq1);
   			System.out.println("" + freq2);
   		}
   }
   
   public static int pulseIn(int pin,int state)
   {
   		if(impl != null)
   		{
   			return impl.pulseIn(getPinIO(pin),state,PULSEIN_TIMEOUT_US_BS2,PULSEIN_RESOLUTION_NS_BS2);
   		}
   		else
   		{
   			System.out.println("pulseIn");
   			System.out.println("pin = " + pin);
   			System.out.println("state = " + state); 
   			return 0;
   		}
   }
   
   public static void pulseOut(int pin,int duration)
   {
   		if(impl != null)
   		{
   			impl.pulseOut(getPinIO(pin),duration * 2000);
   		}
   		else
   		{
   			System.out.println("pulseOut");
   			System.out.println("pin = " + pin);
   			System.out.println("duration = " + duration);
   		}
   }
   
   public static void pause(int milliseconds)
   {
   		if(impl != null)
   		{
   			impl.pause(milliseconds);
   		}
   		else
   		{
   			try
			{
				Thread.sleep(milliseconds);
			}
			catch(Exception e)
			{
			
			}
   		}
   }
   
   public static void pwm(int pin,int duty,int durationMillis)
   {
   		if(impl != null)
   		{
   			impl.pwm(getPinIO(pin),duty&0x00FF,durationMillis * 5000);
   		}
   		else
   		{
   			System.out.println("");
   			System.out.println("pin = " + pin);
   			System.out.println("duty = " + duty);
   			System.out.println("durationMillis = " + durationMillis);
   		}
   }
   
   public static int random(int seed)
   {
   		if(random == null)
			random = new com.eltavan.util.Random(seed);	
		int r = random.randomInt()&0xFFFF;
   		return r;
   }


   
   /*
		The shift commands send or receive data one bit at a time.
		One pin is pulsed high and low; this pin is called the clock.
		The other pin is either set high or low, or read; this pin is called the data pin.
		The first method of each pair sets the pins and the mode,
		the second transfers the given number of bits.
	*/
   
	public static void shiftOut(int dataPin,int clkPin,int mode)
   	{
   		if(impl == null)
   		{
   			System.out.println("shiftOut ( Initialise )");
   			System.out.println("dataPin = " + dataPin);
   			System.out.println("" + clkPin);
   			System.out.println("mode = " + mode); 
   		}
   		else
   		{
   			// Set Data and Clock Pins
   			
   			theClockPin = (byte) getPinIO(clkPin);
   			theDataPin = (byte) getPinIO(dataPin);
   			
   			// Set Mode
   			
   			theMode = mode;
   			
   			PinIO.setPinLow(theClockPin);
        	PinIO.setPinLow(theDataPin);
   		}
   	}
   
   	public static void shiftOut(int data,int shift)
   	{
   		if(impl  != null)
   		{
   			int mask = 1;
   			
   			if(theMode == SHIFTIN_LSBPRE)
   			{
   				mask = mask << (shift-1);
   			}
   			
   			
   			while(shift > 0)
   			{
   				if((data & mask) == 0)
   				{
   					PinIO.setOutputPinLow(theDataPin);
   				}
   				else
   				{
   					PinIO.setOutputPinHigh(theDataPin);
   				}
   			
   				PinIO.setOutputPinHigh(theClockPin);
        		PinIO.setOutputPinLow(theClockPin);
        		
        		if(theMode == SHIFTIN_LSBPRE)
        		{
        			data = data << 1;
        		}	
        		else
        		{
        			data = data >> 1;
        		}
   				
   				shift--;
   			}
   	
   			
   		}
   		else
   		{
   			System.out.println("shiftOut");
   			System.out.println("data = " + data);
   			System.out.println("shift = " + shift);
   			
   		}
   	}
   		
	public static void shiftIn(int dataPin,int clkPin,int mode)
   	{
   		if(impl == null)
   		{
   			System.out.println("shiftIn ( Initialise )");
   			System.out.println("dataPin = " + dataPin);
   			System.out.println("" + clkPin);
   			System.out.println("mode = " + mode); 
   		}
   		else
   		{
   			// Set Data and Clock Pins
   			
   			theClockPin = (byte) getPinIO(clkPin);
   			theDataPin = (byte) getPinIO(dataPin);
   			
   			// Set Mode
   			
   			theMode = mode;
   			
   			PinIO.setPinLow(theClockPin);
        	PinIO.setPinAsInput(theDataPin);
   		}
   	}
   
   	public static int shiftIn(int shift)
   	{
   		if(impl == null)
   		{
   			System.out.println("shiftIn");
   			System.out.println("shift = " + shift);
   			return 1;
   		}
   		else
   		{	
   			int mask = 0x1;
   			int data = 0;

   			while(shift > 0)
   			{
   				// PRE-DATA
   				
   				if(theMode == SHIFTIN_MSBPRE)
   				{
   					data = data << 1;
   					if(PinIO.isInputPinHigh(theDataPin))
   					{
   						data++;
   					} 
   				}
   				
   				if(theMode == SHIFTIN_LSBPRE)
   				{
   					if(PinIO.isInputPinHigh(theDataPin))
   					{
   						data = data | mask;
   					} 
   					
   					mask = mask << 1;
   				}
   			
   				
   				PinIO.setOutputPinHigh(theClockPin);
        		PinIO.setOutputPinLow(theClockPin);
        		
   				// POST-DATA
   				
   				if(theMode == SHIFTIN_MSBPOST)
   				{
   					data = data << 1;
   					
   					if(PinIO.isInputPinHigh(theDataPin))
   					{
   						data++;
   					} 
   				}
   				
   				if(theMode == SHIFTIN_LSBPOST)
   				{
   					if(PinIO.isInputPinHigh(theDataPin))
   					{
   						data = data | mask;
   					} 
   			
   					mask = mask << 1;
   				}
   				
   				shift--;
   			}
   			
   			return data;
   		}
   	}
	/**
	 * SERIAL ROUTINES
	 * @param inputPin
	 * @param flowControlPin
	 * @param baudMode
	 */
	
	public static void serin(int inputPin,int flowControlPin,int baudMode)
	{
		if(impl == null)
		{
			System.out.println("serin");
			System.out.println("inputPin = " + inputPin);
			System.out.println("flowControlPin = " + flowControlPin);
			System.out.println("baudMode = " + baudMode);
		}
		else
		{
			serinRX = (byte) getPinIO(inputPin);
    		serinFlowControl = (byte) getPinIO(flowControlPin);    
    		 
    		serinInverted = (baudMode & SERINOUT_INVERTED) == SERINOUT_INVERTED;
    		serin7BitParity = (baudMode & SERINOUT_7BIT_EVEN_PARITY) == SERINOUT_7BIT_EVEN_PARITY;
    		
    		serinBaudMicros = ((baudMode & SERINOUT_BAUD_MASK)+20);

		}
	}
    
    
    //Text
    public static void serin(String match)
    {
    	if(impl == null)
		{
			System.out.println("serin");
			System.out.println("match = " + match);
		}
		else
		{
			impl.serin(serinRX,serinBaudMicros,-1,serinInverted,13,match,null,0);		
		}	 
    }
  
	public static int serin(int formatMode)
    {
    	if(impl == null)
		{
			System.out.println("serin");
			System.out.println("formatMode = " + formatMode);
			int val = "H".charAt(0);
			return val;
		}
		else
		{
			int ret = impl.serin(serinRX,serinBaudMicros,-1,serinInverted,formatMode,null,null,0);
			
			
			return ret;
		}	 
    }
    
    // TEXT ARRAY
    
    public static int serin(int[] dataArray,int formatMode,int endChar)
    {
    	if(impl == null)
		{
			System.out.println("serin STR ");
			System.out.println("DataArray (len) = " + dataArray.length);
			int val = ("I".getBytes()[0]);
			return val;
		}
		else
		{
			int ret = impl.serin(serinRX,serinBaudMicros,-1,serinInverted,formatMode,null,dataArray,endChar);
			return  ret;	
		}	 
    }
    
    public static void serout(int inputPin,int flowControlPin,int baudMode,int pace)
	{
		if(impl == null)
		{
			System.out.println("serout");
			System.out.println("inputPin = " + inputPin);
			System.out.println("flowControlPin = " + flowControlPin);
			System.out.println("baudMode = " + baudMode);
			System.out.println("pace = " + pace);
		}
		else
		{
			seroutTX = (byte) getPinIO(inputPin);
    		seroutFlowControl = (byte) getPinIO(flowControlPin);    
    		 
    		seroutPaceMillis = pace;
    		 
    		seroutInverted = (baudMode & SERINOUT_INVERTED) == SERINOUT_INVERTED;
    		serout7BitParity = (baudMode & SERINOUT_7BIT_EVEN_PARITY) == SERINOUT_7BIT_EVEN_PARITY;
    		
    		seroutBaudMicros = ((baudMode & SERINOUT_BAUD_MASK)+20);

		}
	}
   
	public static void serout(int format,String transmitString)
	{
		if(impl == null)
		{
			System.out.println("transmitString");
			System.out.println("transmitString = " + transmitString);
		}
		else
		{
			byte[] sendMe = transmitString.getBytes();
			impl.serout(seroutTX,seroutBaudMicros,seroutPaceMillis,seroutInverted,sendMe);
		}	
	}
	
	//Number via Formatter
		public static void serout(int format,int transmit)
		{
			if(impl == null)
			{
				System.out.println("serout");
				System.out.println("format = " + format);
			}
			else
			{
				byte[] sendMe = new SerOutFormatter(format,transmit).getBytes();
				impl.serout(seroutTX,seroutBaudMicros,seroutPaceMillis,seroutInverted,sendMe);
			}
		}
    
    // No Mask
    
    public static void serout(int format,int[] transmit)
	{
		if(impl == null)
		{
			System.out.println("serout");
			System.out.println("format = " + format);
		}
		else
		{
			byte[] sendMe = new SerOutFormatter(format,transmit).getBytes();
			impl.serout(seroutTX,seroutBaudMicros,seroutPaceMillis,seroutInverted,sendMe);
		}
	}
	
	
    /*** Debug and Display ***/ 
	
	/**
	* Send the string to the console.
	* @param transmitString -String to transmit
	*/
	public static void debug(int format,String transmitString)
	{
		if(impl != null)
		{
			impl.synch();
		}
		
		System.out.print(transmitString);
	}
	
	
	public static void nap(int duration)
	{
		if(impl != null)
		{
			try
			{
				
				int millis = (1 << duration)*18;
				Thread.sleep(millis);
			}
			catch(Exception e)
			{
		
			}
		}
		else
		{
			System.out.println("" + duration);
		}
		
	}
	
	
	//Number via Formatter
	public static void debug(int format,int transmit)
	{
		if(impl != null)
		{
			impl.synch();
		}
			
		try
		{
			System.out.write(new SerOutFormatter(format,transmit).getBytes());
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
		}
	}
	
	
	// No Mask
	public static void debug(int format,int[] transmit)
	{
		if(impl != null)
		{
			impl.synch();
		}
			
		try
		{
			System.out.write(new SerOutFormatter(format,transmit).getBytes());
		}
		catch(Exception e)
		{
		
		}
	}
	
	//// RCTIME 
	
	public static int rctime(int pin,int state)
	{
		if(impl == null)
		{
			System.out.println("rctime");
			System.out.println("pin = " + pin);
			System.out.println("state" + state);
			return 19;
		}
		else
		{
			return impl.rctime((byte) getPinIO(pin),(int) state);
		}
		
	}
	
	/***********/
	
	
	
	private static int getNext()
	{
		int pointer = dataPointer;
		
		try
		{
			while(reserved[pointer++])
			{
			}
		}
		catch(Exception e)
		{
			System.out.println("GetNextErr");
			return 0;
			
		}
		
		return pointer;
	}
	
    public static int setData(String data)
    {
    	// String store
    	
    	/**
    	 * 1) Find next avaliable location
    	 * 2) Insert data
    	 * 3) Advance dataPointer
    	 */
    	
    	try
    	{
    		//If reserved, advance the pointer
    		
    		if(reserved[dataPointer])
    		{
    			dataPointer = getNext();
    		}
    		
    		int ret = dataPointer;
    		
    		// Copy ASCII to DataStore as Bytes
    		 
    		byte[] bytes = data.getBytes();
    		System.arraycopy(bytes,0,dataStore,dataPointer, bytes.length);
    		
    		// Advance Location
    		dataPointer += bytes.length;  		
    	
    		return ret;
    	}
    	catch(Exception e)
    	{
    		System.out.println(" ERROR! = ");
    	}
    	
    	return 0;
    }
    
    public static int setDataByte(int data)
    {
    	try
    	{
    		//If reserved, advance the pointer
    		if(reserved[dataPointer])
    		{
    			dataPointer = getNext();
    		}
    		
    		dataStore[dataPointer++] = (byte) data;
    		return dataPointer - 1;
    	}
    	catch(Exception e)
    	{
    	}
    	
    	return 0;
    }
    
    public static int setDataWord(int data)
    {
    	try
    	{
    		//If reserved, advance the pointer
    		if(reserved[dataPointer])
    		{
    			dataPointer = getNext();
    		}
    		dataStore[dataPointer++] = (byte) (data&0xFF);
    		dataStore[dataPointer++] = (byte) (((data>>8)&0xFF));
    		
    		return dataPointer - 2;
    	}
    	catch(Exception e)
    	{
    	}
    	
    	return 0;
    }
    
    //Repeat Data
    public static int setDataByte(int data,int runLen)
    {
    	try
    	{
    		//If reserved, advance the pointer
    		int ret = dataPointer;
    		if(reserved[dataPointer])
    		{
    			dataPointer = getNext();
    			ret = dataPointer;
    		}
    		
    		for(int i=0;i<runLen;i++)
    		{
    			dataStore[dataPointer++] = (byte) data;
    		}
    		
    		return ret;
    		
    	}
    	catch(Exception e)
    	{
    	}
    	
    	return 0;
    }
    
    /**
     * Marks size bytes from the data pointer as reserved and moves the pointer past them.
     * @param size
     * @return the data pointer after the reserved block
     */
    
    public static int reserve(int size)
    {
    	try
    	{
    		int pointer = dataPointer;
    		for(int i=0;i<size;i++)
    		{
    		    reserved[pointer++] = true;
    		}
    		
    		dataPointer = pointer;
    		return pointer;
    	}
    	catch(Exception e)
    	{
    	}
    	return 0;
    }
    
   
    
    public static void setDataAddress(int address)
    {
    	dataPointer = address;
    }
    
    public static int getDataByte()
    {
    	try
    	{
    		
    		return (int) dataStore[dataPointer++] & 0xFF;
    	}
    	catch(Exception e)
    	{
    	}
    	
    	return 0;
    }
    
    
    public static int getDataWord()
    {
    	try
    	{
    		int ret = ((int) dataStore[dataPointer++] & 0xFF);
    		ret += (((int) dataStore[dataPointer++] & 0xFF)<<8);
    		
    		
    		return ret;
    		
    	}
    	catch(Exception e)
    	{
    	}
    	
    	return 0;
    }
	
	/*****************************************/
	
	public static void reverse(int portPin)
	{
		if(impl == null)
		{
			System.out.println("reverse = " + portPin);
		}
		else
		{
			portPin = getPinIO(portPin);
    		
			int port = PinIO.decodePort(portPin);
    		int pin = PinIO.decodePin(portPin);
    		
    		PortIO.setTris(PortIO.getTris(port) ^ (1 << pin),port);
		}
	}
	
	public static void high(int portPin)
	{
		if(impl == null)
		{
			System.out.println("high = " + portPin);
		}
		else
		{
			portPin = getPinIO(portPin);
    		
			int port = PinIO.decodePort(portPin);
    		int pin = PinIO.decodePin(portPin);
    		
    		PortIO.setPinHigh(pin,port);
		}
	}
	
	public static void low(int portPin)
	{
		if(impl == null)
		{
			System.out.println("" + portPin);
		}
		else
		{
			portPin = getPinIO(portPin);
    		
			int port = PinIO.decodePort(portPin);
    		int pin = PinIO.decodePin(portPin);
    		
    		PortIO.setPinLow(pin,port);
		}
	}
	
	public static void toggle(int portPin)
	{
		if(impl == null)
		{
			System.out.println("toggle = " + portPin);
		}
		else
		{
			portPin = getPinIO(portPin);
    		
			int port = PinIO.decodePort(portPin);
    		int pin = PinIO.decodePin(portPin);
    		
    		PortIO.toggleOutputPin(pin,port);
		}
	}
	
	public static void input(int portPin)
	{
		if(impl == null)
		{
			System.out.println("input = " + portPin);
		}
		else
		{
			portPin = getPinIO(portPin);
    		
			int port = PinIO.decodePort(portPin);
    		int pin = PinIO.decodePin(portPin);
    		
    		PortIO.setPinAsInput(pin,port);
		}
	}
	
	public static void output(int portPin)
	{
		if(impl == null)
		{
			System.out.println("output = " + portPin);
		}
		else
		{
			portPin = getPinIO(portPin);
    		
			int port = PinIO.decodePort(portPin);
    		int pin = PinIO.decodePin(portPin);
    		
    		PortIO.setPinAsOutput(pin,port);
		}
	}
	
	public static void INOUTPIN(int value,int portPin)
	{
		if(impl == null)
		{
			System.out.println("OUTPIN pin = " + portPin + " value = " + value);
		}
		else
		{
			portPin = getPinIO(portPin);
    		
			int port = PinIO.decodePort(portPin);
    		int pin = PinIO.decodePin(portPin);
    		
    		if(value == 0)
    		{
    			PortIO.setOutputPinLow(pin,port);
    		}
    		else
    		{
    			PortIO.setOutputPinHigh(pin,port);
    		}
		}
		
	}
	
	public static void INOUTNIB(int value,int portPin)
	{
		if(impl == null)
		{
			System.out.println("OUTNIB pin = " + portPin + " value = " + value);
		}
		else
		{
			switch(portPin)
			{
				case 0:
					PortIO.setPort((value & 0xF)|(PortIO.getPort(1)&0xf0),1);	
					break;
				case 1:
					PortIO.setPort(((value << 4) & 0xF0)|(PortIO.getPort(1)&0x0f),1);			
					break;	
				case 2:
					PortIO.setPort((value & 0xF)|(PortIO.getPort(0)&0xf0),0);			
					break;
				case 3:
					PortIO.setPort((((value << 4) & 0x10)|(PortIO.getPort(0)&0xef)),0);
					PortIO.setPort((((value >> 1) & 0x7)|(PortIO.getPort(2)&0xf8)),2);		
					break;
			}
		}
		
	}
	
	
	public static void INOUTBYTE(int value,int portPin)
	{
		if(impl == null)
		{
			System.out.println("OUTBYTE pin = " + portPin + " value = " + value);
		}
		else
		{
			if(portPin == 0)
			{
				PortIO.setPort(value & 0xFF,1);	
			}
			else
			{
				PortIO.setPort(((value & 0x1F)|(PortIO.getPort(0)&0xe0)),0);
				PortIO.setPort(((value >> 5) & 0x7)|(PortIO.getPort(2)&0xf8),2);	
			}
		}	
	}
	
	public static void INOUTWORD(int value,int portPin)
	{
		if(impl == null)
		{
			System.out.println("OUTWORD pin = " + portPin + " value = " + value);
		}
		else
		{
				PortIO.setPort(value & 0xFF,1);	
				PortIO.setPort(((value >> 8) & 0x1F)|(PortIO.getPort(0)&0xe0),0);
				PortIO.setPort(((value >> 13) & 0x7)|(PortIO.getPort(2)&0xf8),2);	
		}
		
	}
	
	// IN 
	
	public static int INOUTPIN(int portPin)
	{
		if(impl == null)
		{
			System.out.println("INPIN pin = " + portPin);
			return 0;
		}
		else
		{
			portPin = getPinIO(portPin);
    		
			int port = PinIO.decodePort(portPin);
    		int pin = PinIO.decodePin(portPin);
    		
    		if(PortIO.isInputPinHigh(pin, port) == true)
    		{
    			return 1;
    		}
    		else
    		{
    			return 0;
    		}
		}
		
	}
	
	public static int INOUTNIB(int portPin)
	{
		if(impl == null)
		{
			System.out.println("INOUTNIB pin = " + portPin);
			return 0;
		}
		else
		{
			switch(portPin)
			{
				case 0:
					return ((PortIO.getPort(1)&0xf));	
				case 1:
					return (PortIO.getPort(1)>>4);			
				case 2:
					return (((PortIO.getPort(0)&0xf)));			
				case 3:
					return (((PortIO.getPort(0)>>4)&1)|((PortIO.getPort(2) << 1)&0xe));
				default:
					return 0;
			}
		}
		
	}
	
	
	public static int INOUTBYTE(int portPin)
	{
		if(portPin == 0)
		{
			return PortIO.getPort(1);	
		}
		else
		{
			return ((PortIO.getPort(0) & 0x1F)|((PortIO.getPort(2) & 0x7)<<5));
		}
	}
	
	public static int INOUTWORD(int portPin)
	{
		int lsb = (PortIO.getPort(1));
		int mid = (PortIO.getPort(0) & 0x1F);
		int msb = (PortIO.getPort(2) & 0x7);
		
		return lsb+(mid << 8)+(msb << 13);	
	}
	
	/******************/
	
	public static void TRISPIN(int value,int portPin)
	{
		if(impl == null)
		{
			System.out.println("TRISPIN value = " + value + " portPin = " + portPin);
		}
		else
		{
			portPin = getPinIO(portPin);
    		
			int port = PinIO.decodePort(portPin);
    		int pin = PinIO.decodePin(portPin);
    		
    		if(value == 1)
    		{
    			PortIO.setPinAsOutput(pin,port);
    		}
    		else
    		{
    			PortIO.setPinAsInput(pin,port);
    		}
		}
		
	}
	
	public static int TRISPIN(int portPin)
	{
		if(impl == null)
		{
			System.out.println("TRISPIN portPin = " + portPin);
			return 0;
		}
		else
		{
		
			portPin = getPinIO(portPin);
    		
			int port = PinIO.decodePort(portPin);
    		int pin = PinIO.decodePin(portPin);
    		
    		// A cleared tris bit means output
    		if((PortIO.getTris(port) & (1 << pin))==0)
    		{
    			return 1;
    		}
    		else
    		{
    			return 0;
    		}
		}
		
	}
	
	public static void TRISNIB(int value,int portPin)
	{
		value = (int) (~value)&0xFF; // Tris bits are 1 for input
		
		if(impl == null)
		{
			System.out.println("TRISNIB portPin = " + portPin + " value = " + value);
		}
		else
		{
			switch(portPin)
			{
				case 0:
					PortIO.setTris((value & 0xF)|(PortIO.getTris(1)&0xf0),1);	
					break;
				case 1:
					PortIO.setTris(((value << 4) & 0xF0)|(PortIO.getTris(1)&0x0f),1);			
					break;	
				case 2:
					PortIO.setTris((value & 0xF)|(PortIO.getTris(0)&0xf0),0);			
					break;
				case 3:
					PortIO.setTris((((value << 4) & 0x10)|(PortIO.getTris(0)&0xef)),0);
					PortIO.setTris((((value >> 1) & 0x7)|(PortIO.getTris(2)&0xf8)),2);		
					break;
			}
		}
		
	}
	
	
	public static int TRISNIB(int portPin)
	{
		if(impl == null)
		{
			System.out.println("TRISNIB portPin = " + portPin);
			return 0;
		}
		else
		{
			switch(portPin)
			{
				case 0:
					return ((~PortIO.getTris(1)&0xf));	
				case 1:
					return ((~(PortIO.getTris(1)>>4)&0xf));			
				case 2:
					return ((~((PortIO.getTris(0)&0xf))&0xf));			
				case 3:
					return ((~((((PortIO.getTris(0)>>4)&1)|((PortIO.getTris(2) & 0x7) << 1)))&0xf));
				default:
					return 0;
			}
		}
		
	}
	
	
	public static void TRISBYTE(int value,int portPin)
	{
		value = (int) (~value)&0xFF; // Tris bits are 1 for input
		
		if(impl == null)
		{
			System.out.println("TRISBYTE portPin = " + portPin + " value = " + value);
		}
		else
		{
			if(portPin == 0)
			{
				PortIO.setTris((value & 0xFF),1);	
			}
			else
			{
				PortIO.setTris((value & 0x1F)|(PortIO.getTris(0)&0xe0),0);
				PortIO.setTris(((value >> 5) & 0x7)|(PortIO.getTris(2)&0xf8),2);	
			}
		}
	}
	
	public static int TRISBYTE(int portPin)
	{
		if(impl == null)
		{
			System.out.println("TRISBYTE portPin = " + portPin);
			return 0;
		}
		else
		{
			if(portPin == 0)
			{
				return (~PortIO.getTris(1)&0xff);	
			}
			else
			{
				return ~(((PortIO.getTris(0) & 0x1f)|((PortIO.getTris(2) & 0x7)<<5)))&0xFF;
			}

		}
	}
	
	public static void TRISWORD(int value,int portPin)
	{
		value = (int) (~value)&0xFFFF; // Tris bits are 1 for input
		
		if(impl == null)
		{
			System.out.println("TRISWORD portPin = " + portPin + " value = " + value);
		}
		else
		{
				PortIO.setTris((value & 0xFF),1);	
				PortIO.setTris(((value >> 8) & 0x1F)|(PortIO.getTris(0)&0xe0),0);
				PortIO.setTris(((value >> 13) & 0x7)|(PortIO.getTris(2)&0xf8),2);	
		}
		
	}
	
	public static int TRISWORD(int portPin)
	{
		if(impl == null)
		{
			System.out.println("TRISWORD portPin = " + portPin);
			return 0;
		}
		else
		{
			int lsb = (PortIO.getTris(1));
			int mid = (PortIO.getTris(0) & 0x1F);
			int msb = (PortIO.getTris(2) & 0x7);
			
			return ~(lsb+(mid << 8)+(msb << 13))&0xFFFF;	
		}
		
	}
	
	
	public static void end()
	{
		if(impl != null)
		{
			while(true)
			{
				try
				{
					Thread.sleep(200);
				}
				catch(Exception e)
				{
			
				}
			}
		}
	}
	
	
}
