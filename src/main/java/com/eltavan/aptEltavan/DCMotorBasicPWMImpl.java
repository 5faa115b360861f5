/*
 * Drives several DC motor channels using a power byte per channel and an optional 16-bit duration
 * per channel. While update is true, each change hands both arrays to refreshAPT. start must run
 * before any setter, because it allocates channelPower. stop zeroes the first two channels, pushes
 * that state and releases both arrays.
 */
package com.eltavan.aptEltavan;

import com.eltavan.apt.MultiDCMotorController;
import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.config.xml.IncludeParam;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.XMLDocHelper;

public class DCMotorBasicPWMImpl implements MultiDCMotorController {
    
    /**
     * A sentinel power value that applyBreak stores in a channel in place of a drive level.
     */
    private static final byte BRAKE = 100;

    public void start() throws PeripheralUnavailableException {
        // One power byte per channel, with the count taken from getCount.
        channelPower = new byte[ getCount() ];
        update = true;
	}

	public void stop() {
        channelPower[0] = 0;
        channelPower[1] = 0;
        // The zeroed power is pushed before the arrays are released; after this, the setters need
        // another start.
        refreshAPT( this.duration , channelPower );
        channelPower = null;
        duration = null;
	}

    public void setAutoUpdate( boolean update ) {
        // Turning auto-update on first pushes any state built up while it was off.
        if ( update ) {
            refreshAPT( this.duration , channelPower );
        }
        this.update = update;
    }

    public void setPower( int powerA , int powerB , int powerC ) {
        channelPower[ 0 ] = ( byte ) powerA;
        channelPower[ 1 ] = ( byte ) powerB;
        channelPower[ 2 ] = ( byte ) powerC;

        // Durations exist only after a timed setPower call, and here the stored values are zeroed.
        if ( duration != null ) {
            duration[ 0 ] = 0;
            duration[ 1 ] = 0;
            duration[ 2 ] = 0;
        }

        if ( update ) {
            refreshAPT( this.duration , channelPower );
        }
    }

    public void setPower( int powerA , int powerB ) {
        channelPower[ 0 ] = ( byte ) powerA;
        channelPower[ 1 ] = ( byte ) powerB;

        if ( duration != null ) {
            duration[ 0 ] = 0;
            duration[ 1 ] = 0;
        }

        if ( update ) {
            refreshAPT( this.duration , channelPower );
        }
    }

    public void setPower( byte id , int power ) {
		channelPower[ id ] = ( byte ) power;
		
		if ( duration != null ) {
			duration[ 0 ] = 0;
			duration[ 1 ] = 0;
		}
		
		if ( update ) {
			refreshAPT( this.duration , channelPower );
		}
	}

	public void setPower( byte id , int power , int durationA , int durationB ) {
		// The duration array is created on the first timed call, sized by getCount.
		if ( duration == null ) {
			duration = new int[ getCount() ];
		}
		channelPower[ id ] = ( byte ) power;
		// Packs durationB into the high byte and durationA into the low byte: 0x10 and 0x02 give
		// 0x0210, which is 528. Any higher bits of either value are dropped.
		duration[ id ] = ( ( ( durationB & 0xff ) << 8 ) | ( durationA & 0xff ) );
		if ( update ) {
			refreshAPT( this.duration , channelPower );
		}

	}

	public void applyBreak( byte id ) {
		channelPower[ id ] = BRAKE;
		if ( update ) {
			refreshAPT( this.duration , channelPower );
		}
	}

	public void applyNeutral( byte id ) {
		channelPower[ id ] = 0;
		if ( update ) {
			refreshAPT( this.duration , channelPower );
		}
	}

	public int getPowerRange() {
		return 7;
	}

	public int getCount() {
		return -1;
	}

    private void refreshAPT( int[] duration , byte[] indexedValues ) {
    }



    /**
     * Holds the power byte for each channel; it is null before start and after stop, so the
     * setters then throw NullPointerException.
     */
    private    byte[] channelPower;
    private    int[]  duration;
    /**
     * When true, every setter calls refreshAPT at once; start sets it to true.
     */
    boolean    update;

    /**
     * Builds the configuration XML: an include flag that defaults to false and a pin-map parameter
     * whose default is B0B1B2B3.
     */
    public String getConfigXML() {
        XMLDocHelper config = new XMLDocHelper();
        config.addParameter( new IncludeParam( false , "Include the MultiServoControllerDirectImpl. Set to false if this implementation is not used to ensure the code is not included in the project." ) );

        PortPinMapParam hBridgePinPairs = new PortPinMapParam( "HBridgePinPairs" , "B0B1B2B3" , "The pins to drive with HBridge pin pairs with. Note there are 2 pin pairs per h-bridge. The form of the parameter is { PORT PIN }  for example (default) B0B1B2B3" );
        config.addParameter( hBridgePinPairs );

        return config.toXML();
    }
}
