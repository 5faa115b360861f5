/*
 * Adds two stored ints on request. pipeInt stores IN1 at index 0 and any other index as IN2.
 * fireEvent sends the sum on the result pipe and then fires the confirmation event, each only if
 * mapped. Inputs persist between requests, so each sum uses the latest value of each input, or 0
 * if it was never set.
 */
package com.eltavan.visij.fb.rt.math;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.pipe.IntDataPipe;

public class FB_INT_ADD extends VisijElement implements IntDataPipe, EventFiredPipe
{
	private static final int INT_A_INDEX=0;
	private static final int INT_B_INDEX=1;
	
	int notificationIndex;
	int resultIndex;

	EventFiredPipe notificationEvent;
	IntDataPipe result;

	int dataA,dataB;

	/**
	 * Index 0 is CNF and index 1 is OUT, in the same order as the produced list.
	 */
	public void mapPipes(Object[] mappedPipes, int[] indexes)
        {
		notificationEvent= (EventFiredPipe)mappedPipes[0];
		result= (IntDataPipe)mappedPipes[1];

		notificationIndex= indexes[0];
		resultIndex= indexes[1];		
	}
	
	public void pipeInt(VisijEvent message, int idx, int d)
	{
		// Any index other than 0, not only 1, writes dataB.
		if(idx==INT_A_INDEX)
                {
                   dataA=d;
                }
                else
                {
                   dataB=d;
                }
	}

	public void fireEvent(VisijEvent message)
	{
		if(result!=null) 
		{
			// int addition wraps on overflow, so 2147483647 + 1 sends -2147483648. OUT is
			// delivered before CNF fires.
			result.pipeInt(message.forward(this), resultIndex, dataA+dataB);
		}

		if(notificationEvent!= null)
		{
			notificationEvent.fireEvent(message.forward(this));
		}
	}

        public String getConfigXML()
        {
           XMLDocHelper config= new XMLDocHelper();

           String[] eventsConsumed= new String[]{"com.eltavan.visij.pipe.EventFiredPipe","REQ",
                                                 "com.eltavan.visij.pipe.IntDataPipe","IN1",
                                                 "com.eltavan.visij.pipe.IntDataPipe","IN2"};
           String[] eventsProduced= new String[]{"com.eltavan.visij.pipe.EventFiredPipe","CNF",
                                                 "com.eltavan.visij.pipe.IntDataPipe","OUT"};
           String[] params=new String[0];

           config.addParameter(new VisijDefinition(false,eventsConsumed,eventsProduced,params,"visij-FB"));
           return config.toXML();
        }
}
