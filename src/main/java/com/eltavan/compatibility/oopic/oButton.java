package com.eltavan.compatibility.oopic;

import com.eltavan.io.PinIO;

/**
 * Polled button: reads one pin and writes the switch state, optionally blinking, back to it with
 * PinIO.setPin.
 */
public class oButton extends oOOPIC
{
  private final static byte STYLE_SOLID             = 0;
  private final static byte STYLE_BLINK_1HZ         = 1;
  private final static byte STYLE_BLINK_4HZ         = 2;
  private final static byte STYLE_BLINK_4HZ_PATTERN = 3;

  byte    myPin;
  boolean myButtonPressed;
  boolean mySwitchState;
  boolean myIsInput;
  byte    myStyle;
  byte    mySyleCycle;

  public void setIOLine( byte ioLine )
  {
    myPin = ioLine;
    OOPIC.getOS().addService( this );
    // Registers the pin for polling and takes its current level as the last seen, so the first
    // poll sees no change.
    myButtonPressed = PinIO.isPinHigh( ioLine );
  }
  
  /**
   * Sets how the pin shows the switch state: solid or blinking.
   */
  public void setStyle( int style )
  {
    myStyle = (byte)style;
  }

  /* (non-Javadoc)
   * @see com.eltavan.compatibility.oopic.oOOPIC#serviceEvent()
   */
  public int serviceEvent()
  {
    byte pin = myPin;
    // The pin is made an input on every poll before it is read.
    PinIO.setPinAsInput( pin );

    boolean blinkState = true;
    int     style      = myStyle;
    if (style != 0)
    { // Not solid
      // Cycle counter runs 0 to 15 and wraps, advancing only for blinking styles: style 1 is on
      // for t 4-7 and 12-15, style 2 on every odd t, style 3 on t 5, 7, 13 and 15.
      int t = ((int)mySyleCycle+1) & 0x0F;
      if (style == 1)
      { // 1Hz blinky
        blinkState = (t & 4) != 0;
      }
      else
      if (style == 2)
      { // 4Hz blinky
        blinkState = (t & 1) != 0;
      }
      else
      { // Fast blinky pattern
        blinkState = (t & 1) != 0 && (t & 4) != 0;
      }
      mySyleCycle = (byte)t;
    }

    boolean currentPress = PinIO.isInputPinHigh( pin );
    // Only a change of level acts: toggle mode flips the state on press, or on release when
    // inverted; momentary mode copies the level, inverted if set.
    if (myButtonPressed != currentPress)
    { // Pressed state changed
      if (isBitSet( MODE_FLAG ))
      { // Toggle mode
        if (isBitSet( INVERT_FLAG ))
        {
          if (!currentPress) // Toggle on release
            mySwitchState = !mySwitchState;
        }
        else
        {
          if (currentPress) // Toggle on press
            mySwitchState = !mySwitchState;
        }
      }
      else 
      { // Momentary mode
        if (isBitSet( INVERT_FLAG ))
          mySwitchState = !currentPress;  
        else
          mySwitchState = currentPress;
      }
    }

    // Written on every poll, so blinking continues between presses.
    PinIO.setPin( pin, mySwitchState && blinkState );

    myButtonPressed = currentPress;
    // Countdown in ms until the next poll.
    return 125;
  }

  /**
   * @return the state of the input pin or if { MODE, TOGGLE } the
   * toggle state.
   */
  public int getValue()
  {
    if (mySwitchState)
      return OOPIC.cvOn;
    return OOPIC.cvOff;
  }
}
