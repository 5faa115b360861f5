/*
 * Reports positions from two static values, pwm1 and pwm2, that every instance shares. It derives
 * the center and percentage positions from getMaxPosition.
 */
package com.eltavan.aptEltavan;

import com.eltavan.apt.MultiServoController;
import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.config.xml.IncludeParam;
import com.eltavan.config.xml.XMLDocHelper;

public class MultiServoControllerPWMImpl implements MultiServoController {
	
	private byte priority;

	private static byte counter;

	private static int pwm1;

	private static int pwm2;

	public MultiServoControllerPWMImpl() {
	}
	
	public void setPowerProfile( String profile ) {
	}

	public int getMaxPosition() {
		return -1;
	}

	public int getCenterPosition() {
		// With a maximum of -1, integer division gives -1 / 2 = 0, so the result is -1.
		return ( getMaxPosition() / 2 ) - 1;
	}

	public void setZeroOffset( int servo , int positionUnits ) {
	}

	public void setPosition( int position , int servo ) {
	}

	public int getPosition( int servo ) {
		// Servo 0 reads pwm1, and any other index, even one out of range, reads pwm2.
		if ( servo == 0 ) {
			return pwm1;
		} else {
			return pwm2;
		}
	}

	public void setPercentage( int servo , int percentage ) {
		// With the current getters, side is -1 - (-1) = 0, so every percentage maps to the center
		// value of -1.
		int side = getMaxPosition() - getCenterPosition();
		setPosition( ( getCenterPosition() + ( ( percentage * side ) / 100 ) ) , servo );
	}

	public void setPowerOn( int channel ) {
	}

	public void setPowerOff( int channel ) {
	}

	public void start() throws PeripheralUnavailableException {
	}

	public void stop() {
	}

	public int getServoCount() {
		return -1;
	}

	public void setCalibrationOffset( int offset ) {
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();

		config.addParameter( new IncludeParam( false , "Include the MultiServoControllerPWMImpl. Set to false if this implementation is not used to ensure the code is not included in the project." ) );

		return config.toXML();
	}
}
