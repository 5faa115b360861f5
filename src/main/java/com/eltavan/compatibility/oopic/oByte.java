/*
 * Holds one value cut to a signed byte; 200 reads back as -56.
 */
package com.eltavan.compatibility.oopic;

public class oByte extends oOOPIC
{
  private byte myValue;

  public void setValue( int val )
  {
    myValue = (byte)val;
  }

  public int getValue()
  {
    return myValue;
  } 
}
