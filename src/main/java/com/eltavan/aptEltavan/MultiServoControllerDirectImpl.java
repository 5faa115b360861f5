/*
 * Each array entry packs a servo index in the high byte and its position, 0..156, in the low byte.
 * setPosition adds any zero offset and validates the result. It then optionally maps the position
 * through a profile. Finally it removes the servo's old entry, reinserts it in order and passes
 * the array to refreshAPT.
 */
package com.eltavan.aptEltavan;

import com.eltavan.apt.MultiServoController;
import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.config.xml.IncludeParam;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.XMLDocHelper;

/**
 * Drives servo signals directly, keeping the servo positions in a list sorted by position.
 */
public class MultiServoControllerDirectImpl implements MultiServoController {
	/**
	 * A non-null profile switches on lookup translation in setPosition; null switches it off.
	 */
	public void setPowerProfile( String profile ) {
		this.profile = profile;
	}
	/**
	 * Initialised before the constructor body runs, with a length equal to the constant servo
	 * count of 3.
	 */
	private int[] myIndexedValues = new int[ getServoCount() ];
	private int[] zeroOffsets;
	private String profile;

	public MultiServoControllerDirectImpl() {
		for ( int i = 0; i < getServoCount(); i++ ) {
			// High byte holds the servo index, low byte its position.
			myIndexedValues[ i ] = i << 8;
		}
	}

	public int getPosition( int servo ) {
		for ( int i = 0; i < getServoCount(); i++ ) {
			if ( servo == ( myIndexedValues[ i ] >> 8 ) ) {
				return myIndexedValues[ i ] & 0xff;
			}
		}
		return -1;
	}

	/**
	 * Half of 156, which is 78.
	 */
	public int getCenterPosition() {
		return getMaxPosition() / 2;
	}

	public void setZeroOffset( int servo , int positionUnits ) {
		if ( zeroOffsets == null ) {
			zeroOffsets = new int[ getServoCount() ];
		}
		// There is no range check here, so a servo index outside 0..2 throws
		// ArrayIndexOutOfBoundsException.
		zeroOffsets[ servo ] = positionUnits;
	}

	public void setPercentage( int servo , int percentage ) {
		int side = getCenterPosition();
		// Maps -100..100 onto 0..156 around 78: 50 gives 78 + 39 = 117, -100 gives 0 and 100 gives
		// 156.
		setPosition( ( side + ( ( percentage * side ) / 100 ) ) , servo );
	}

	public void setPosition( int position , int servo ) {
		if ( zeroOffsets != null ) {
			// The offset is added before validation, so the adjusted value must itself lie in
			// 0..156.
			position += zeroOffsets[ servo ];
		}
		if ( isValidPosition( position , servo ) ) {
			if ( profile != null ) {
				// Each profile char packs two positions, one per byte.
				int lookup = profile.charAt( position >> 1 );
				// Odd positions take the high byte and even ones the low byte; position 156 reads
				// char 78, so the profile needs at least 79 chars.
				if ( ( position & 1 ) == 1 ) {
					lookup = lookup >> 8;
				} else {
					lookup = lookup & 0xff;
				}
				position = lookup;
			}
			// This is the same array as myIndexedValues, not a copy, so both loops edit it in
			// place.
			int[] indexedValues = myIndexedValues;
			boolean matched = false;
			// Remove the servo's old entry from the sorted list.
			for ( int i = 0; i < getServoCount() - 1; i++ ) {
				// Every entry after the servo's old one moves down a slot. The last slot is left
				// stale, and the insert loop always overwrites it.
				if ( matched || servo == ( indexedValues[ i ] >> 8 ) ) {
					matched = true;
					myIndexedValues[ i ] = indexedValues[ i + 1 ];
				}
			}
			matched = false;
			// Insert the new entry in position order.
			for ( int i = getServoCount() - 1; i >= 0; i -- ) {
				// Walks down from the top, shifting entries up until the entry below has a smaller
				// position, so a new entry goes below any equal ones. From [0:0,1:0,2:0], setting
				// servo 0 to 100 removes it to give [1:0,2:0,2:0], and 100 > 0 then places 0:100
				// in the top slot.
				if ( i == 0 || position > ( indexedValues[ i - 1 ] & 0xff ) ) {
					indexedValues[ i ] = ( servo << 8 ) + ( position & 0xff );
					break;
				} else {
					indexedValues[ i ] = indexedValues[ i - 1 ];
				}
			}
			refreshAPT( myIndexedValues );
		} else {
			// An invalid servo or position leaves the list unchanged and prints the
			// offset-adjusted value.
			System.out.print( "\r\nNot a valid position" );
			System.out.print( position );
		}
	}

	public void setPowerOff( int channel ) {
	}

	public void setPowerOn( int channel ) {
	}

	private void refreshAPT( int[] indexedValues ) {
	}

	private boolean isValidPosition( int position , int servo ) {
		// Valid servos are 0..2 and valid positions are 0..156, both inclusive.
		if ( servo < 0 || servo >= getServoCount() ) {
			return false;
		}
		if ( position < 0 || position > getMaxPosition() ) {
			return false;
		}
		return true;
	}

	public int getServoCount() {
		return 3;
	}

	public int getMaxPosition() {
		return 156;
	}

	public void print() {
		System.out.println( "SortedList" );
		for ( int i = 0; i < getServoCount(); i++ ) {
			// Prints each slot as [servo] = position, in sorted order.
			System.out.println( "[" + String.valueOf( myIndexedValues[ i ] >> 8 ) + "] = " + String.valueOf( myIndexedValues[ i ] & 0xff ) );
		}
	}

	/**
	 * Places three servos, then moves them and prints after each move so the list can be seen
	 * re-sorting.
	 */
	public void test() {
		setPosition( 100 , 0 );
		setPosition( 120 , 1 );
		setPosition( 155 , 2 );
		print();
		setPosition( 100 , 2 );
		print();
		setPosition( 120 , 1 );
		print();
		setPosition( 155 , 0 );
		print();
	}

	public void start() throws PeripheralUnavailableException {
	}

	public void stop() {
	}

	public void setCalibrationOffset( int offset ) {
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		config.addParameter( new IncludeParam( false , "Include the MultiServoControllerDirectImpl. Set to false if this implementation is not used to ensure the code is not included in the project." ) );

		PortPinMapParam servoSignalPins = new PortPinMapParam( "ServoSignalPins" , "B0B1B2B3" , "The pins to drive with Servo Signal. The form of the parameter is { PORT PIN }  for example (default) B0B1B2B3" );
		config.addParameter( servoSignalPins );

		return config.toXML();
	}
}
