/*
 * Drives or reads one digital pin chosen by setIOLine or the constructor. setDirection makes it an
 * input or an output, setValue writes high only for cvHigh, and getValue reports the pin level as
 * cvHigh or cvLow.
 */
package com.eltavan.compatibility.oopic;

import com.eltavan.io.PinIO;

public class oDIO1 extends oOOPIC
{  
  private  byte myPin;
  
  public oDIO1( ){}
  
  public oDIO1( byte ioLine, int direction )
  {
    myPin = ioLine;
    setDirection( direction );
  }
  
  public void setIOLine( byte ioLine )
  {
    myPin = ioLine;
  }
  
  public void setDirection( int setTris )
  {
    // Any value other than cvInput makes the pin an output.
    if (setTris == OOPIC.cvInput)
      PinIO.setPinAsInput( myPin );
    else
      PinIO.setPinAsOutput( myPin );
  }
  
  public void setValue( int setIO )
  {
    PinIO.setOutputPin( myPin, (setIO == OOPIC.cvHigh) );
  }
  
  public int getValue()
  {
    if (PinIO.isInputPinHigh( myPin ))
      return OOPIC.cvHigh;
    return OOPIC.cvLow;
  }
}
