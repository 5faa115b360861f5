package com.eltavan.compatibility.oopic;

import com.eltavan.UVMRunnable;

/**
 * Simple Test that blinks an LED on I/O line 24.
 * */
public class Test extends UVMRunnable
{
  oDIO1 LED = new oDIO1(); // The output used as a debug pin

  /**
   * The line is set before the direction, since setDirection acts on the pin already stored.
   */
  public void run()
  {
    LED.setIOLine( OOPIC.IOLine24 );
    LED.setDirection( OOPIC.cvOutput );

    while (true)
    {
      LED.setValue( OOPIC.cvHigh );
      OOPIC.delay( 50 );  // 500ms = 0.5 Seconds
      LED.setValue( OOPIC.cvLow );
      OOPIC.delay( 50 );  // 500ms = 0.5 Seconds
    }
  }
}
