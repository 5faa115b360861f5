package com.eltavan.compatibility.oopic;

/** The base for all oOOPIC circuits.
 * <p>
 * The flags like {@link oOOPIC#OPERATE_FLAG} hold state common to
 * every oOOPIC and can be read and set through the flag methods.
 */
public class oOOPIC
{
  /** Flag bit for the operate state */
  public final static int OPERATE_FLAG = 1;
  /** Flag for the value of the circuit */
  public final static int VALUE_FLAG = 2;
  /** Flag bit for the inverted state */
  public final static int INVERT_FLAG = 4;
  /** Flag bit for the mode */
  public final static int MODE_FLAG = 8;

  /** First flag value used for class specific properties.
   *  */
  public final static int PTY_BASE = 256;

  /** All flag bits of this object.
   * */
  private int myFlags;
  
  /**
   * Countdown in ms kept by OOPIC.Timer and reloaded from serviceEvent's return value.
   */
  protected int nextEvent; // When the next event will occur in ms

  /**
   * Sets the I/O line by its OOPic line number.
   * This is equivalent to <CODE>SetIOLine()</CODE> in the OOPIC
   * <br>The ioLine numbers map to the {@link OOPIC} constants.
   */
  public void setIOLine( int ioLine )
  {
    setIOLine( OOPIC.getIOLine( ioLine ) );
  }
  public void setIOLine( byte ioLine )
  {
   
  }

  /**
   * Return value is the ms until this block is serviced again.
   */
  public int serviceEvent()
  {
    return 100;
  }
  
  public void setMode( int bit )
  {
    setFlag( bit, MODE_FLAG );    
  }

  /**
   * Sets (1) or clears (any other value) the invert flag.
   */
  public void setInverted( int bit )
  {
    setFlag( bit, INVERT_FLAG );    
  }

  protected boolean isBitSet( int bit )
  {
    // True only when every bit of the mask is set.
    if ( ( myFlags & bit ) == bit )
      return true;
    return false;
  }

  protected void setFlag( int bit, int flag )
  {
    // Only 1 sets the flag; any other value clears it. Or followed by xor clears the bits whether
    // or not they were set.
    if (bit == 1)
      myFlags = myFlags | flag;
    else
      myFlags = (myFlags | flag)^flag;
  }

  protected void setBit( int bit )
  {
    myFlags = myFlags | bit;
  }

  protected void clrBit( int bit )
  {
    myFlags = (myFlags | bit)^bit;
  }

  protected void clearUserFlags()
  {
    // Keeps the low 8 common flag bits and clears every class property from 256 upward.
    myFlags = myFlags & 0xff;
  }
  
  public void setOperate( int bit )
  {
    setFlag( bit, OPERATE_FLAG );    
  }

  public void setValue( int value )
  {
  }
  
  /**
   * Sets the operate state, the value or the inverted state,
   * chosen by the flag.
   *
   * @param flag
   * @param value
   */
  public void setValue( int flag, int value )
  {
    // Any other flag is ignored.
    switch (flag)
    {
      case OPERATE_FLAG:
        setOperate( value );
        break;
        case VALUE_FLAG:
          setValue( value );
          break;
        case INVERT_FLAG:
          setInverted( value );
          break;
    }
  }

  /**
   * Value of the circuit.
   * @return int - always zero for the base oOOPIC.
   */
  protected int getValue()
  {
    return 0;
  }
  
  /**
   * Reads a flag of this object.
   * <br>
   * For {@link #VALUE_FLAG} the value of the circuit is returned,
   * for any other flag 1 if all its bits are set, else 0.
   *
   * @param flag the flag to read
   * @return the value or flag state
   */
  public int getValue( int flag )
  {
    if (flag == VALUE_FLAG)
    {
      return getValue();
    }
    if (isBitSet( flag ))
      return OOPIC.cvTrue;
    return OOPIC.cvFalse;
  }
  /**
   * @return a Link to the value of this object
   */
  public Link getValueLink()
  {
    return new Link(this, VALUE_FLAG);
  }
  
  public Link getOperateLink()
  {
    return new Link(this, OPERATE_FLAG);
  }
}
