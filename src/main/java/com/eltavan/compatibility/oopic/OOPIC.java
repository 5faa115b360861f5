/*
 * Provides OOPic-style constants, a mapping from I/O line numbers to byte codes and ADC channels,
 * and a single shared object that services registered oOOPIC blocks. getOS lazily builds that
 * object, whose constructor creates and starts a periodic timer. On each tick, Timer counts every
 * registered block down by the base period and calls its serviceEvent once the count reaches zero
 * or below. addService and removeService edit the list that each tick walks, and getValue also
 * answers the two time-based flags from the system clock.
 */
package com.eltavan.compatibility.oopic;

import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;

import java.util.Enumeration;
import java.util.Vector;

/** OOPIC - the OOPic compatibility system: constants, I/O line mapping
 * and the periodic service of the oOOPIC blocks.
 */
public class OOPIC extends oOOPIC implements TimerListener
{
  public final static int cv1200 = 1;
  public final static int cv2400 = 2;
  public final static int cv9600 = 3;
  
  public final static int cvSend = 0;
  public final static int cvReceive = 1;
  
  /**
   * Several width constants share a value (cv4Bit, cv10Bit and cv16Bit are all 1), so a receiver
   * cannot tell them apart by value alone.
   */
  public final static int cv4Bit = 1;
  public final static int cv7Bit = 2;
  public final static int cv8Bit = 0;
  public final static int cv10Bit = 1;
  public final static int cv16Bit = 1;
  public final static int cv23Bit = 0;
  
  public final static int cvLow = 0;
  public final static int cvHigh = 1;
  
  public final static int cvMidi = 0;
  
  public final static int cvAdd = 0;
  public final static int cvSubtract = 1;

  public final static int cvFalse = 0;
  public final static int cvTrue = 1;
  public final static int cvOff = 0;
  public final static int cvOn = 1;
  
  public final static int cvPressed = 0;
  public final static int cvUnpressed = 1;
  public final static int cv7Seg = 0;
  public final static int cvDecimal = 3;
  
  public final static int cvPositive = 0;
  public final static int cvNegative = 1;
  public final static int cvSin = 2;
  public final static int cvPhase = 1;
  
  public final static int cvAND = 4;
  public final static int cvOr = 5;
  public final static int cvXOr = 6;
  
  public final static int cvLatch = 7;
  public final static int cvCount = cvAdd;
  
  public final static int cvRetrieve = 0;
  public final static int cvStore = 1;
  
  public final static int cvCLS = 0;
  public final static int cvHome = 1;
  public final static int cvBell = 7;
  public final static int cvBKSP = 8;
  public final static int cvTab = 9;
  public final static int cvCR = 13;
  
  public final static int cvInput = 1;
  public final static int cvOutput = 0;

  public final static byte IOLine1  = (byte)0;
  public final static byte IOLine2  = (byte)1;
  public final static byte IOLine3  = (byte)2;
  public final static byte IOLine4  = (byte)3;
  /**
   * IOLine5 to IOLine7 use byte codes 32 to 34 rather than 5 to 7, while IOLine8 onward use their
   * own numbers; getIOLine and getADCChannel depend on these exact codes.
   */
  public final static byte IOLine5  = (byte)32;
  public final static byte IOLine6 = (byte) 33;
  public final static byte IOLine7 = (byte) 34;
  public final static byte IOLine8 = (byte) 8;
  public final static byte IOLine9 = (byte) 9;
  public final static byte IOLine10 = (byte) 10;
  public final static byte IOLine11 = (byte) 11;
  public final static byte IOLine12 = (byte) 12;
  public final static byte IOLine13 = (byte) 13;
  public final static byte IOLine14 = (byte) 14;
  public final static byte IOLine15 = (byte) 15;
  public final static byte IOLine16 = (byte) 16;
  public final static byte IOLine17 = (byte) 17;
  public final static byte IOLine18 = (byte) 18;
  public final static byte IOLine19 = (byte) 19;
  public final static byte IOLine20 = (byte) 20;
  public final static byte IOLine21 = (byte) 21;
  public final static byte IOLine22 = (byte) 22;
  public final static byte IOLine23 = (byte) 23;
  public final static byte IOLine24 = (byte) 24;
  public final static byte IOLine25 = (byte) 25;
  public final static byte IOLine26 = (byte) 26;
  public final static byte IOLine27 = (byte) 27;
  public final static byte IOLine28 = (byte) 28;
  public final static byte IOLine29 = (byte) 29;
  public final static byte IOLine30 = (byte) 30;
  public final static byte IOLine31 = (byte) 31;

  /**
   * Read by Timer as the amount subtracted from each block's countdown per tick, so it must match
   * the timer's real period.
   */
  static int POLLING_PERIOD = 100; // ms
  PeriodicTimer serviceTimer;

  /**
   * getValue treats any flag of 256 or more as a clock flag rather than passing it on.
   */
  public final static int PTY_1HZ_FLAG = 256;
  public final static int PTY_60HZ_FLAG = 512;

  static OOPIC myOS;

  Vector polledServices = new Vector();

  OOPIC()
  { // Make & start system periodic service
    // The timer calls back into Timer on this object; if start throws, the exception is swallowed
    // and no block is ever serviced.
    serviceTimer = PeripheralFactoryImpl.factory.createPeriodicTimer( this, POLLING_PERIOD, 64 );
    try
    {
      serviceTimer.start();
    }
    catch (Exception e) {}
  }

  /**
   * Set the base polling time for all serviced oOOPICs
   * (Default is every 100ms).
   * @param ms time in milli-seconds
   * */
  public void setBaseServicePeriod( int ms )
  {
    // Both the static value and the timer must change together, or countdowns would shrink at a
    // rate that differs from real time.
    POLLING_PERIOD = ms;
    serviceTimer.setPeriod( ms );
  }
  
  /**
   * Get a link to the one hertz pulse of 
   * the operating system.
   * @return Link
   * */
  public static Link get1HzLink()
  {
    return new Link( getOS(), PTY_1HZ_FLAG );    
  }
  
  /* (non-Javadoc)
   * @see com.eltavan.compatibility.oopic.oOOPIC#getValue(int)
   */
  public int getValue( int flag )
  {
    // Check to see if OS provided request
    if (flag >= PTY_1HZ_FLAG )
    { // Process OS provided property
      long t = System.currentTimeMillis();
      if ( flag == PTY_1HZ_FLAG )
      { // Request for 1Hz val
        // Alternates between 0 and 1 each whole second; for example, t=2500 gives 2500/1000=2, and
        // 2&1=0.
        return (int) (t/1000L) & 1;
      }
      // Request for the 60Hz flag
      return (int)((t*(long)100)/1667L) & 1; // about 60Hz
    }
    // Else not OS supplied so send on
    return super.getValue();
  }
  
  /* (non-Javadoc)
   * @see com.eltavan.apt.TimerListener#Timer(com.eltavan.apt.TimerEvent)
   */
  public void Timer(TimerEvent te)
  { 
    Enumeration service = polledServices.elements();
    oOOPIC callBack = null;
    if ( service != null )
    {
      while ( service.hasMoreElements() )
      {
        oOOPIC s = (oOOPIC) service.nextElement();
        // For example, with nextEvent 250 and a period of 100, ticks leave 150, then 50, then -50,
        // and on that third tick serviceEvent runs and its return value becomes the new countdown.
        int next = s.nextEvent - POLLING_PERIOD;
        if (next <= 0)
          next = s.serviceEvent();
        s.nextEvent = next;
      }
    }
  }

  public static OOPIC getOS()
  {
    // Lazy creation: the first caller builds the object and starts its timer, and later calls
    // return that same instance.
    if ( myOS == null )
      myOS = new OOPIC();
    return myOS;
  }

  public void addService( oOOPIC service )
  {
    // Uses contains, so registering the same block twice leaves only one entry and it is serviced
    // once per tick.
    if ( !polledServices.contains( service ) )
      polledServices.addElement( service );
  }
  
  public void removeService( oOOPIC service )
  {
    polledServices.removeElement( service );
  }
 
  public static int getADCChannel( byte ioLine )
  {
    switch (ioLine)
    {
      case IOLine1:
        return 0;
      case IOLine2:
        return 1;
      case IOLine3:
        return 2;
      case IOLine4:
        return 3;
      // Matches the raw byte value 5, not IOLine5, which is 32 and is handled below.
      case 5:
        return 4;
      case IOLine8:
        return 11;
      case IOLine9:
        return 9;
      case IOLine11:
        return 8;
      case IOLine12:
        return 10;
      case IOLine5:
        return 5;
      case IOLine6:
        return 6;
      case IOLine7:
        return 7;
    }
    return 0; // Error
  }
  
  public static byte getIOLine( int ioLine )
  {
    // Converts a 1-based line number to its byte code; for example, 5 gives 32.
    switch (ioLine)
    {
      case 1:
        return IOLine1;
      case 2:
        return IOLine2;
      case 3:
        return IOLine3;
      case 4:
        return IOLine4;
      case 5:
        return IOLine5;
      case 6:
        return IOLine6;
      case 7:
        return IOLine7;
      case 8:
        return IOLine8;
      case 9:
        return IOLine9;
      case 10:
        return IOLine10;
      case 11:
        return IOLine11;
      case 12:
        return IOLine12;
      case 13:
        return IOLine13;
      case 14:
        return IOLine14;
      case 15:
        return IOLine15;
      case 16:
        return IOLine16;
      case 17:
        return IOLine17;
      case 18:
        return IOLine18;
      case 19:
        return IOLine19;
      case 20:
        return IOLine20;
      case 21:
        return IOLine21;
      case 22:
        return IOLine22;
      case 23:
        return IOLine23;
      case 24:
        return IOLine24;
      case 25:
        return IOLine25;
      case 26:
        return IOLine26;
      case 27:
        return IOLine27;
      case 28:
        return IOLine28;
      case 29:
        return IOLine29;
      case 30:
        return IOLine30;
      case 31:
        return IOLine31;
    }
    // Out-of-range numbers, such as 0 or 32, fall back to IOLine1.
    return IOLine1;
  }

  
  public static void delay( long hundredthSeconds )
  { // Sleep for the given hundredths of a second
    try
    {
      // Multiplies by 10 to turn hundredths into milliseconds, so 25 sleeps 250 ms; an
      // interruption ends the delay early without any error.
      Thread.sleep( hundredthSeconds*10 );
    }
    catch (Exception e) {}
  }
  
  public static void run()
  { // Keep running forever while the services are polled
    // Never returns; an interruption only restarts the next 100 ms sleep.
    while (true)
           try
           {
            Thread.sleep( 100 );
           }
           catch (Exception e) {}
  }
}
