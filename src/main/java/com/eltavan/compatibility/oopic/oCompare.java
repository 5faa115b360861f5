/*
 * Compares an input value against a reference with a tolerance band. On each service it reads both
 * linked values, clears the flags above the low eight bits and sets exactly one of above, below or
 * between. Other circuits read these flags through the three Link getters. If a read throws, the
 * flags stay unchanged.
 */
package com.eltavan.compatibility.oopic;

public class oCompare extends VirtualCircuit
{
  public final static int PTY_ABOVE_FLAG   = 256;  
  public final static int PTY_BELOW_FLAG   = 512;  
  public final static int PTY_BETWEEN_FLAG = 1024;  

  private oOOPIC myReference;
  private int    myReferenceFlag;
  private int    myFuzziness;

  public int serviceEvent()
  {
    try
    {
      int in  = myInput.getValue(myInputFlag);
      int ref = myReference.getValue(myReferenceFlag);
      int fuz = myFuzziness;

      clearUserFlags();
      // With ref 100 and fuz 5, an input of 106 is above, 94 is below, and 95 to 105 are between.
      if (in > ref + fuz)
        setBit(PTY_ABOVE_FLAG);
      else
      if (in < ref - fuz)
        setBit(PTY_BELOW_FLAG);
      else
        setBit(PTY_BETWEEN_FLAG);
    }
    catch (Exception e)
    {
    }
    // Returning 1 has the block serviced again on the next timer tick.
    return 1;
  }

  public Link getBelowLink()
  {
    return new Link(this, PTY_BELOW_FLAG);
  }

  public Link getAboveLink()
  {
    return new Link(this, PTY_ABOVE_FLAG);
  }

  public Link getBetweenLink()
  {
    return new Link(this, PTY_BETWEEN_FLAG);
  }
  
  /**
   * Object to allow access to the reference input reference in a
   * like manner in all circuits.
   * */
  public class ReferenceLink
  { // Reference input access for the comparator
    public void setLink( Link link )
    {
      myReference = link.linkTo;
      myReferenceFlag = link.linkFlag;
    }
  }

  public ReferenceLink getReferenceIn()
  {
    return new ReferenceLink();
  }
}
