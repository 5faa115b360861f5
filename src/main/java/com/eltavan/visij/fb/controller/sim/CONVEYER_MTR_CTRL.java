/*
 * Holds the last speed piped in and, on each fired event, applies it to the speed controller
 * registered under the machine name. pipeInt only stores the speed and fireEvent only sends it, so
 * a new speed takes effect at the next event. Before any pipeInt the speed is 0.
 */
package com.eltavan.visij.fb.controller.sim;

import com.eltavan.config.xml.TextBoxParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.ControllerRepository;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.interfaces.SpeedController;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.pipe.IntDataPipe;

public class CONVEYER_MTR_CTRL extends VisijElement implements EventFiredPipe, IntDataPipe
{
	int speed;
	String machine;

	public CONVEYER_MTR_CTRL()
	{
	}

	public CONVEYER_MTR_CTRL(String machineName)
	{
		super();
		machine = machineName;
	}

	public void fireEvent(VisijEvent message)
	{
		System.out.println("Motor "+machine+" setting speed at "+speed);
		try
		{
		// The lookup and cast are repeated on every event. Any exception, such as a cast failure,
		// is swallowed after the message above has already printed.
		SpeedController mCon = (SpeedController) ControllerRepository.getController(machine);
        mCon.setSpeed(speed);
		}catch(Exception e){}//ignore

	}

	public void pipeInt(VisijEvent message, int idx, int d)
	{
		// idx is ignored, so an int arriving on any index sets the speed.
		speed=d;
	}

        public String getConfigXML()
        {
           XMLDocHelper config= new XMLDocHelper();

           // Inputs are listed as type and name pairs: an event named SET and an int named SPEED.
           String[] eventsConsumed=new String[]{"com.eltavan.visij.pipe.EventFiredPipe","SET",
                                                "com.eltavan.visij.pipe.IntDataPipe","SPEED"};
           String[] eventsProduced= null;
           String[] params= new String[]{
              (new TextBoxParam("MachineId", "", "Name of the Machine (string) ")).toXML("")
           };

           config.addParameter(new VisijDefinition(false,eventsConsumed,eventsProduced,params,"visij-FB"));
           return config.toXML();
        }
}
