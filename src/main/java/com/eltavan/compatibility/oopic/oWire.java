package com.eltavan.compatibility.oopic;

/**
 * Copies an input value to the output.
 */
public class oWire extends VirtualCircuit
{
  public oWire()
  {
  }

  /**
   * An exception from either side is discarded, so nothing moves until both links are set.
   */
  public int serviceEvent()
  {
    try
    {
      myOutput.setValue(
        myOutputFlag,
        myInput.getValue(myInputFlag)
        );
    }
    catch (Exception e)
    { // Cant move any thing 'cos connections not made yet
    }
    return 1; // Serviced again on the next tick
  }
}
