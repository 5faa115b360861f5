package com.eltavan.compatibility.oopic;

/**
 * Abstract for all oOOPICs that will be active, ie inputs, data and event processing,
 * outputs.
 * */
public abstract class VirtualCircuit extends oOOPIC
{
  /**
   * Set through InputLink and OutputLink and null until linked, so subclass serviceEvent code has
   * to cope with a missing connection.
   */
  protected oOOPIC myInput;
  protected int    myInputFlag;
  protected oOOPIC myOutput;
  protected int    myOutputFlag;

  public abstract int serviceEvent();

  /**
   * Object to allow access to the input reference in a
   * like manner in all circuits.
   * */
  public class InputLink
  { // Input access for any virtual circuit
    /**
     * Inner class: it writes into the enclosing circuit, so every InputLink from getInput changes
     * the same fields.
     */
    public void setLink( Link link )
    {
      myInput = link.linkTo;
      myInputFlag = link.linkFlag;
    }
  }
  
  public InputLink getInput()
  {
    return new InputLink();
  }
  
  /**
   * Object to allow access to the output reference in a
   * like manner in all circuits.
   * */
  public class OutputLink
  { // Output access for any virtual circuit
    public void setLink( Link link )
    { // Link our output to chosen flag
      // of the passed object
      myOutput = link.linkTo;
      myOutputFlag = link.linkFlag;
    }
  }
  
  public OutputLink getOutput()
  {
      return new OutputLink();
  }

  /**
   * Only cvOn (1) turns the circuit on; any other value turns it off. The flag is set before
   * registering and cleared after unregistering, and repeated calls do nothing.
   */
  public void setOperate( int onOff )
  {
    if (onOff == OOPIC.cvOn)
    { // On
      if ( !isBitSet( OOPIC.OPERATE_FLAG ) )
      { // Turned on
        setBit( OOPIC.OPERATE_FLAG );
        OOPIC.getOS().addService( this );
      }
    }
    else
    { // Off
      if ( isBitSet( OOPIC.OPERATE_FLAG ) )
      { // Turned off now
        OOPIC.getOS().removeService( this );
        clrBit( OOPIC.OPERATE_FLAG );
      }
    }
  }
}
