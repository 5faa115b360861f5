/*
 * Describes a PS/2 pointing device for project configuration. getConfigXML collects five
 * parameters into one XMLDocHelper and returns its XML text: an include flag that defaults to
 * false, CLK and DAT pin mappings, a screen size dropdown and a twips-per-pixel dropdown. The
 * fields keep a button state byte, a priority and three listener slots.
 */
package com.eltavan.aptEltavan;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.PointingDevice;
import com.eltavan.apt.PointingDeviceListener;
import com.eltavan.apt.TooManyListenersException;
import com.eltavan.config.xml.IncludeParam;
import com.eltavan.config.xml.ListParameter;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.XMLDocHelper;

public class PS2MousePolledImpl implements PointingDevice {

	private byte buttonState;
	private byte priority;
	private Object listener1;
	private Object listener2;
	private Object listener3;

	
	public PS2MousePolledImpl() {
	}

	public void addListener(PointingDeviceListener listener)
			throws TooManyListenersException
	{
	}

	public void removeListener(PointingDeviceListener listener)
	{
	}

	public void start() throws PeripheralUnavailableException
	{	
	}

	public void stop()
	{
	}

	public String getConfigXML() {
        // Begin new element for this APT
        XMLDocHelper config = new XMLDocHelper();
        {
            // As with the keyboard, the include flag defaults to false, so the mouse code is left
            // out unless it is switched on.
            IncludeParam include = new IncludeParam(false, "Include the PS2MousePolledImpl. Set to false if this implementation is not used to ensure the code is not included in the project.");
            config.addParameter(include);
            
            // Set Port/Pin parameter
            PortPinMapParam pinmap = new PortPinMapParam("CLK", "B0", "The Pin to configure for the PS2 CLK . The form of the parameter is { CLK_PORT CLK_PIN }  for example (default) B0");
            // CLK and DAT default to B0 and B1, the same defaults that PS2KeyboardPolledImpl
            // offers for its own lines.
            config.addParameter(pinmap);
            
            // Add DAT Pin selection
            pinmap = new PortPinMapParam("DAT", "B1", "The Pin to configure for the PS2 DAT . The form of the parameter is { DAT_PORT DAT_PIN }  for example (default) B1");
            config.addParameter(pinmap);
            
            //screen size selector
            ListParameter list = new ListParameter("screensize", "dropdown", "128X64", "Configures the size of the display screen ",
            		new String[] { "64X64", "128X64", "128X128", "160x160", "256X128", "256X256" });
            // ListParameter takes a name, a control type, a default, help text and the option
            // list. The default 128X64 is the second of the six options.
            config.addParameter(list);
            
            //mouse twips per pixel
            list = new ListParameter("twipsPerPixel", "dropdown", "4", "The number of mouse twips to shift a pixel",
            		new String[] { "1", "2", "4", "8", "16", "32" });
            // The options are powers of two from 1 to 32, with a default of 4. By the help text, a
            // value of 4 means four mouse twips move the pointer one pixel.
            config.addParameter(list);
        }
        return config.toXML();
		
	}
}
