/*
 * Turns contact states into opposite speeds for two motors. pipeBoolean records the A and B
 * contact flags. Each fired event then sends 20 and -20 to the two speed pipes in one order or the
 * other, and notifies both motors when either flag is set. mapPipes must run first, because
 * fireEvent uses all four output pipes without null checks whenever a flag is true.
 */
package com.eltavan.visij.fb.controller.sim;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.BooleanDataPipe;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.pipe.IntDataPipe;

public class COORDINATE_CTRL extends VisijElement implements EventFiredPipe, BooleanDataPipe
{
	EventFiredPipe notifyMotorA;
        int indexNotifyMotorA;

	EventFiredPipe notifyMotorB;
        int indexNotifyMotorB;

	IntDataPipe speedMotorA;
        int indexMotorA;

	IntDataPipe speedMotorB;
        int indexMotorB;

	EventFiredPipe notificationEvent;
	IntDataPipe result;

	boolean AIsHigh;
	boolean BIsHigh;
 
	/**
	 * Pipes and indexes are read by position: 0 and 1 are the notify events for A and B, and 2 and
	 * 3 are their speed pipes. This matches the order of the produced list in getConfigXML.
	 */
	public void mapPipes(Object[] mappedPipes, int[] indexes)
        {
		notifyMotorA= (EventFiredPipe)mappedPipes[0];
		indexNotifyMotorA= indexes[0];

		notifyMotorB= (EventFiredPipe)mappedPipes[1];
		indexNotifyMotorB= indexes[1];		

		speedMotorA= (IntDataPipe)mappedPipes[2];
		indexMotorA= indexes[2];		

		speedMotorB= (IntDataPipe)mappedPipes[3];
		indexMotorB= indexes[3];		
	}

	public void fireEvent(VisijEvent message)
	{ 
		System.out.println("Co-ordiator Controller Received Sensor Event!");
		// When both flags are true, both blocks run and the later values are sent last: A gets 20
		// then -20, and B gets -20 then 20.
		if (AIsHigh) 
		{
			speedMotorA.pipeInt(message.forward(this), indexMotorA, 20);
			speedMotorB.pipeInt(message.forward(this), indexMotorB, -20);
		}
		if (BIsHigh) 
		{
			speedMotorA.pipeInt(message.forward(this), indexMotorA, -20);
			speedMotorB.pipeInt(message.forward(this), indexMotorB, 20);	
		}
		// Speeds are piped before the notify events fire. A receiver that acts on its event, as
		// CONVEYER_MTR_CTRL does, therefore already holds the new speed.
		if (AIsHigh || BIsHigh) 
		{
			notifyMotorA.fireEvent(message.forward(this));
			notifyMotorB.fireEvent(message.forward(this));
		} 
	}

	public void pipeBoolean(VisijEvent message, int index, boolean data) 
	{
		// Indexes 2 and 3 are A_Contact and B_Contact, the third and fourth consumed pairs. Any
		// other index is ignored here.
		if (index == 2)
			AIsHigh = data;
		if (index == 3)
			BIsHigh = data;
	}


        public String getConfigXML()
        {
           XMLDocHelper config= new XMLDocHelper();

           // Both A_Switched and B_Switched arrive through fireEvent and are handled the same way.
           String[] eventsConsumed= 
	   {"com.eltavan.visij.pipe.EventFiredPipe", "A_Switched", 
	   "com.eltavan.visij.pipe.EventFiredPipe", "B_Switched", 
	   "com.eltavan.visij.pipe.BooleanDataPipe", "A_Contact", 
	   "com.eltavan.visij.pipe.BooleanDataPipe", "B_Contact" };
           String[] eventsProduced= 
	   { "com.eltavan.visij.pipe.EventFiredPipe", "A_SpeedChange", 
	     "com.eltavan.visij.pipe.EventFiredPipe", "B_SpeedChange", 
	     "com.eltavan.visij.pipe.IntDataPipe", "SpeedA",   
	     "com.eltavan.visij.pipe.IntDataPipe", "SpeedB"   
	   };
           String[] params= null;

           config.addParameter(new VisijDefinition(false,eventsConsumed,eventsProduced,params,"visij-FB"));
           return config.toXML();
}
}
