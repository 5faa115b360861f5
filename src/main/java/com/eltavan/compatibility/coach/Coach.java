/*
 * Static helpers for lamp output and analog measurement: Lamp sets a pin pair on port 3, and
 * MeasuredValue reads one sample from an ADC channel.
 */
package com.eltavan.compatibility.coach;

import com.eltavan.apt.ADCReader;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.io.PortIO;

public class Coach
{
  public final static int COACHLAB_A = 0;
  public final static int COACHLAB_B = 0;
  public final static int COACHLAB_C = 0;
  public final static int COACHLAB_D = 0;

  static ADCReader adc;

  public static void Lamp(int lamp, boolean onOff)
  {
    if (onOff)
      PortIO.setPinHigh( lamp, 3 );
    else
      PortIO.setPinLow( lamp, 3 );

    // Pin lamp+1 is driven low on every call, whatever onOff is.
    PortIO.setPinLow( lamp+1, 3 );
  }

  public static int MeasuredValue(int port)
  {
    ADCReader adc = PeripheralFactoryImpl.getPeripheralFactory().createADCReader( 0, 16 );
    adc.setChannel(  port );

    return adc.getSample();
  }
}
