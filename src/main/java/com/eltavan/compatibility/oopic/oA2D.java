/*
 * An ADC reader used as an oOOPIC block: setIOLine selects the channel through
 * OOPIC.getADCChannel, and getValue samples only while OPERATE_FLAG is set, otherwise returning 0.
 */
package com.eltavan.compatibility.oopic;

import com.eltavan.apt.ADCReader;
import com.eltavan.apt.PeripheralFactoryImpl;

/**
 * Analog Digital Converter Object for use as an oOOPIC block.
 */
public class oA2D extends oOOPIC
{
  ADCReader adc;

  public oA2D()
  {
    adc = PeripheralFactoryImpl.factory.createADCReader( 0, 64 );
  }

  public void setIOLine( byte ioLine )
  {
    adc.setChannel(  OOPIC.getADCChannel(ioLine) );
  }

  public int getValue()
  {
    if ( isBitSet( OOPIC.OPERATE_FLAG ) )
      return adc.getSample();
    return 0;
  }
}
