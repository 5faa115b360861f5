package com.eltavan.compatibility.oopic;

/**
 * Class used by oOOPICs to link and connect their inputs and outputs.
 * <P>
 * A Link names an object and one of its flags; it is handed to an
 * input or output link of a circuit to connect the two.
 * */
public class Link
{
  /**
   * The object this Link object points to.
   * */
  protected oOOPIC linkTo;
  /**
   * The flag of the linked object that is read or written.
   * */
  protected int linkFlag;
  
  /**
   * Constructs an instance of this object with the 
   * Link flag and object reference set as passed.
   * <p>
   * Normally called by the {@link oOOPIC} when 
   * building a new link.
   */
  public Link( oOOPIC lk, int flg )
  {
    // Neither argument is checked; a circuit copies linkTo and linkFlag directly when it takes the
    // link.
    linkTo = lk;
    linkFlag = flg;
  }
}
