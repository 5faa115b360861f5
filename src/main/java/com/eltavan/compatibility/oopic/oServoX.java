package com.eltavan.compatibility.oopic;

import com.eltavan.apt.MultiServoController;
import com.eltavan.apt.PeripheralFactoryImpl;

/**
 * Extended native control mode of the servo controller.
 * */
public class oServoX extends oOOPIC
{
  /**
   * Shared by all instances; created and started by the first constructor call.
   */
  private static MultiServoController servoDirect;
  private static int maxValue; // Largest servo position
  private static int midValue;

  /** Position value, and which servo this control is linked to 
   * */
  private byte myPosition;
  private byte myServo;

  public oServoX()
  {
    if ( servoDirect == null )
    { // -- Here for first time, need servo controller
      servoDirect = PeripheralFactoryImpl.factory.createMultiServoController( 2 );
      maxValue = servoDirect.getMaxPosition();
      // Every servo starts just below the middle, e.g. a maximum of 255 gives 126.
      midValue = (maxValue >> 1) - 1;
      for ( int i=0; i < servoDirect.getServoCount(); i++ )
        servoDirect.setPosition( midValue, i );
      try
      {
        servoDirect.start(); // Start it going
      }
      catch ( Exception e) {}
    }
  }

  /**
   *
   * @param offset int calibration offset of the servo controller
   */
  public static void setOffset( int offset )
  {
    if ( servoDirect != null )
      servoDirect.setCalibrationOffset( offset );
  }
  
  public void setIOLine( byte pin )
  {
      switch (pin)
      {
        case OOPIC.IOLine29:
          myServo = 0;
          break;
        case OOPIC.IOLine30:
          myServo = 1;
          break;
        case OOPIC.IOLine31:
          myServo = 2;
          break;
      }
  }

  public void setOperate( int value )
  {
    setFlag( value, OPERATE_FLAG );
    setPosition();
  }

  public void setValue( int value )
  {
    myPosition = (byte)value;
    if ( isBitSet( OPERATE_FLAG ) )
      setPosition();
  }

  /**
   * Moves the servo to the current position
   */
  public void setPosition()
  { // Reassess servo with new position data
    // Without operate, the servo goes back to midValue.
    int pos = midValue;
    if ( isBitSet( OPERATE_FLAG ) )
    { // Giving positioning command 
      // Position is a signed byte offset from 128 scaled by maxValue/256, e.g. position 64 with a
      // maximum of 255 gives (192*255)>>8 = 191, and inverted gives (64*255)>>8 = 63.
      if ( isBitSet( INVERT_FLAG ) )
        pos = ((128-myPosition)*maxValue)>>8 & 0xFF;
      else
        pos = ((128+myPosition)*maxValue)>>8 & 0xFF;
    }
    servoDirect.setPosition( pos, myServo );
  }
}
