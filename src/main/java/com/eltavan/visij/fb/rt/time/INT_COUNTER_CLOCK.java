/*
 * Counts ticks of a periodic timer and publishes each new count. Only the period constructor
 * creates the timer, with this object as its listener, so start and stop need an instance built
 * that way. Each Timer callback increments the counter, pipes it as CNT, and fires TICK. fireEvent
 * handles RST by setting the counter to 0, so the next tick sends 1.
 */
package com.eltavan.visij.fb.rt.time;

import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;
import com.eltavan.config.xml.TextBoxParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.pipe.IntDataPipe;

public class INT_COUNTER_CLOCK extends VisijElement implements TimerListener, EventFiredPipe
{
	int eventIndex;
	EventFiredPipe myPipe;
	int dataIndex;
	IntDataPipe myDataPipe;
	PeriodicTimer timer;
	int counter;

	public INT_COUNTER_CLOCK()
	{
		super();
	}

	public INT_COUNTER_CLOCK(int periodMs)
	{
		super();
		// The timer is only created here. Ticks begin after start is called.
		timer= PeripheralFactoryImpl.getPeripheralFactory().createPeriodicTimer(this, periodMs, 1);
	}

	public void Timer(TimerEvent e)
	{
		// The counter rises by one per tick, starting from 1 after start or a reset. Past
		// 2147483647 it wraps to -2147483648.
		counter++;
		if(myDataPipe!= null)
		{
			myDataPipe.pipeInt(new VisijEvent(this), dataIndex, counter);
		}
		if(myPipe!= null)
		{
			myPipe.fireEvent(new VisijEvent(this));
		}
	}

	public void fireEvent(VisijEvent message)
	{
		counter= 0;
	}

	/**
	 * Index 0 is the CNT data pipe and index 1 the TICK event, matching the produced list.
	 */
	public void mapPipes(Object[] mappedPipes, int[] index)
	{
		myDataPipe= (IntDataPipe)mappedPipes[0];
		dataIndex= index[0];
		myPipe= (EventFiredPipe)mappedPipes[1];
		eventIndex= index[1];
	}

	public void stop()
	{
		timer.stop();
	}

	public void start()
	{
		try
		{
			// Any exception from starting the timer is caught and dropped, so start returns
			// normally even if no ticks will follow.
			timer.start();
		}
		catch(Exception e)
		{

		}
	}

        public String getConfigXML()
        {
           XMLDocHelper config= new XMLDocHelper();

           String[] eventsConsumed= new String[]{"com.eltavan.visij.pipe.EventFiredPipe","RST"};
           String[] eventsProduced= new String[]{"com.eltavan.visij.pipe.IntDataPipe","CNT",
                                                 "com.eltavan.visij.pipe.EventFiredPipe","TICK"};
           // The default period is 1000 ms.
           String[] params= new String[]{
              (new TextBoxParam("period (ms)", "1000", "Period of Timer (int) ")).toXML("")
           };

           config.addParameter(new VisijDefinition(false,eventsConsumed,eventsProduced,params,"visij-FB"));
           return config.toXML();
        }
}
