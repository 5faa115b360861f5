/*
 * Describes a PS/2 keyboard peripheral for project configuration. getConfigXML builds an
 * XMLDocHelper with an include flag and the port/pin mappings for the clock and data lines, then
 * returns the document as an XML string. The byte fields keep keyboard state, a six-slot buffer
 * and three listener slots, each as a single byte. pendingEvent reports false.
 */
package com.eltavan.aptEltavan;

import com.eltavan.apt.KeyListener;
import com.eltavan.apt.Keyboard;
import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.TooManyListenersException;
import com.eltavan.config.xml.IncludeParam;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.XMLDocHelper;

public class PS2KeyboardPolledImpl implements Keyboard {

	private byte priority;
	private byte keychar;
	private byte keycode;
	private byte state;
	private byte bufSize;
	private byte buf0;
	private byte buf1;
	private byte buf2;
	private byte buf3;
	private byte buf4;
	private byte buf5;
	private byte listener0;
	private byte listener1;
	private byte listener2;

	public PS2KeyboardPolledImpl() {
	}

	public void addListener(KeyListener listener) 
			throws TooManyListenersException
	{
	}

	public void removeListener(KeyListener listener)
	{
	}

	public void start() throws PeripheralUnavailableException
	{	
	}
	
	public void stop()
	{
	}

	public boolean pendingEvent() {
		return false;
	}

	public String getConfigXML() {
        // Begin new element for this APT
        XMLDocHelper config = new XMLDocHelper();
        {
            // The include flag defaults to false, so the keyboard stays out of a project unless
            // the configuration turns it on.
            IncludeParam include = new IncludeParam(false, "Include the PS2KeyboardPolledImpl. Set to false if this implementation is not used to ensure the code is not included in the project.");
            config.addParameter(include);
            
            // Set Port/Pin parameter
            PortPinMapParam pinmap = new PortPinMapParam("CLK", "B0", "The Pin to configure for the PS2 CLK . The form of the parameter is { CLK_PORT CLK_PIN }  for example (default) B0");
            // CLK defaults to B0, written as port letter then pin number, which is the { PORT PIN
            // } form the help text gives.
            config.addParameter(pinmap);
            
            // Add DAT Pin selection
            pinmap = new PortPinMapParam("DAT", "B1", "The Pin to configure for the PS2 DAT . The form of the parameter is { DAT_PORT DAT_PIN }  for example (default) B1");
            // The pinmap variable is reused for the data line, but each PortPinMapParam is a new
            // object, so the CLK entry already added is left as it is.
            config.addParameter(pinmap);
        }
        return config.toXML();
	}
}
