/*
 * Shows character arrays received through the CharArrayDataPipe on a multi-digit seven-segment
 * display driver. The port constructor builds the driver and shows 0 at once, and start starts the
 * driver. The no-argument constructor leaves display null, so pipeCharArray and start need an
 * instance built with the ports.
 */
package com.eltavan.visij.display;

import com.eltavan.config.xml.PortParameter;
import com.eltavan.config.xml.TextBoxParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.driver.display.led.SevenSegArrayDisplay;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.CharArrayDataPipe;

public class Seg7ArrayDisplay extends VisijElement implements CharArrayDataPipe
{
	SevenSegArrayDisplay display;

	public Seg7ArrayDisplay()
	{
	}

	public Seg7ArrayDisplay(int dataPort, int controlPort, int numDigits)
	{
		super();

		display= new SevenSegArrayDisplay(dataPort, controlPort, false, numDigits, false);
		display.display(0L);
	}

	public void pipeCharArray(VisijEvent message, char[] newData)
	{
		// The array's own length is passed as the count, so the length of each incoming array
		// decides how many characters reach the driver.
		display.display(null, newData, newData.length);
	}

	public void start()
	{
		display.start();
	}


        public String getConfigXML()
        {
           XMLDocHelper config= new XMLDocHelper();

           String[] eventsConsumed= new String[]{"com.eltavan.visij.pipe.CharArrayDataPipe"};
           String[] eventsProduced= null;
           // The defaults put segment bits on port B and common anodes on port C, with six digits.
           String[] params= new String[]{
              (new PortParameter("Data Port", "B", "The port where the 7 Segment bits will be published")).toXML(),
              (new PortParameter("Control Port", "C", "The port where the common anode will be switched")).toXML(),
              (new TextBoxParam("Digits", "6", "Number of display digits (int) ")).toXML()
           };

           config.addParameter(new VisijDefinition(false,eventsConsumed,eventsProduced,params,"visij-SEG7ARRAY"));
           return config.toXML();
        }
}
