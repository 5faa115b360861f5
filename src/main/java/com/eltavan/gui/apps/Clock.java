package com.eltavan.gui.apps;

import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralFactory;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;
import com.eltavan.gui.Application;
import com.eltavan.gui.Bitmap;
import com.eltavan.gui.Font;
import com.eltavan.gui.Label;
import com.eltavan.gui.event.ActionEvent;
import com.eltavan.gui.event.ActionListener;
import com.eltavan.util.PropertyBag;

public class Clock
	extends Application
	implements ActionListener, TimerListener
{			
	private int hours;
	private int minutes;
	private int seconds;
	private PeriodicTimer oneSecondTimer;
	private Label digits;
	
	public String getName()
	{
		return "clock";
	}
	
	public Bitmap getIcon()
	{
		return new Bitmap("\u0000\u0010\u0010\u0003");
	}
	
	public void actionPerformed( ActionEvent event )
	{
		
	}
	
	public void start( PeripheralFactory factory )
		throws Exception
	{
		oneSecondTimer = factory.createPeriodicTimer(this,1000,1);
		oneSecondTimer.start();
	}
	
	public void Timer( TimerEvent event )
	{
		seconds++;
		if (seconds == 60)
		{
			seconds = 0;
			minutes++;
			if (minutes == 60)
			{
				minutes = 0;
				hours++;
			}
		}
		if( digits != null )
			digits.setText( getFormattedTime() );
	}
	
	private String formatDigit( int digit )
	{
		if( digit < 10 )
			return new StringBuffer("0").append(String.valueOf(digit)).toString();	
		else
			return String.valueOf(digit);
	}
	
	private String getFormattedTime()
	{
		return new StringBuffer(String.valueOf(formatDigit(hours))).append(":")
		.append(formatDigit(minutes)).append(":")
		.append(formatDigit(seconds)).toString();
	}
	
	public void gotFocus( PeripheralFactory factory, PropertyBag params )
	{
		Font f = new Font("\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001");
		digits = (Label)add(new Label( "",10,10,f));
	}
	
	public void lostFocus( PropertyBag params )
	{
		digits = null;
	}
}
