/*
 * Forwards printed lines to one shared static printer and describes the display's control and data
 * pin wiring as an XML parameter list.
 */
package com.eltavan.driver.display.lcd;

import com.eltavan.config.xml.PinParameter;
import com.eltavan.config.xml.XMLDocHelper;

public class LCDPrinter {
	public static final byte CLEAR = 0x01;
	public static final byte  HOME = 0x02;
	
	static public LCDPrinter printer;
	
	String lastString;

	public void writeCommand(byte data)
	{
		
	}
	public void write(byte data)
	{
		
	}
	
	public void println(String s)
	{
		// Forwarding is skipped when no shared printer is set or this object is the shared one, so
		// println on the shared instance itself does nothing.
		if(printer != null && printer != this)
		{
			// Sends the previously forwarded line before the new one; on the first forwarding call
			// lastString is still null.
			printer.println(lastString);
			printer.println(s);
			
			
			lastString = s;
		}
	}
	
	public String getConfigXML() {
		// Each PinParameter carries a name, a default pin and a description; the four data lines
		// LCD_D4..LCD_D7 default to pins D0..D3.
		XMLDocHelper config = new XMLDocHelper();
		
		config.addParameter(new PinParameter("LCD_E","A0","The LCD Enable Pin connected on the Control-Port"));
		config.addParameter(new PinParameter("LCD_RW","A1","The LCD Read/Write Pin connected on the Control-Port"));
		config.addParameter(new PinParameter("LCD_RS","A2","The LCD RS Pin connected on the Control-Port"));
		
		config.addParameter(new PinParameter("LCD_D4","D0","Bit0 Data"));
		config.addParameter(new PinParameter("LCD_D5","D1","Bit1 Data"));
		config.addParameter(new PinParameter("LCD_D6","D2","Bit2 Data"));
		config.addParameter(new PinParameter("LCD_D7","D3","Bit3 Data"));

		return config.toXML();
	}

}
