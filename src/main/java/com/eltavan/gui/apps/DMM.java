package com.eltavan.gui.apps;

import com.eltavan.apt.ADCReader;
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

public class DMM
	extends Application
	implements ActionListener, TimerListener
{
	private ADCReader voltageReader;
	private Label displayLabel;
	private PeriodicTimer theSamplingTimer;
	private int channel;
	
	public DMM( int adcChannel )
	{
		channel = adcChannel;
	}
	
	public String getName()
	{
		return "dmm";
	}
	
	public Bitmap getIcon()
	{
		return new Bitmap("\u0000\u0010\u0010\u0003");
	}
	
	public void lostFocus( PropertyBag params )
	{
		displayLabel = null;
		if (theSamplingTimer != null)
		{
			theSamplingTimer.stop();
			theSamplingTimer = null;
		}
		removeAll();
	}
	
	public void gotFocus( PeripheralFactory factory, PropertyBag params )
	{
		Font f = new Font("\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001");
		displayLabel = (Label)add(new Label( "",10,10,f));
		
		try
		{
			voltageReader = factory.createADCReader(channel,16);
			theSamplingTimer = factory.createPeriodicTimer(this,250,255);
			theSamplingTimer.start();
		}
		catch( Exception e )
		{
			theSamplingTimer = null;
		}
	}
	
	public void actionPerformed( ActionEvent event )
	{
		
	}
	
	public void Timer( TimerEvent event )
	{
		long value = voltageReader.getSample();
		// Scale the sample to hundredths of a volt on a 5V range (5V = 1024)
		value *= 500;
		value /= 1024;
		displayLabel.setText( new StringBuffer(String.valueOf(value/100)).append(".")
			.append( value%100 < 10 ? "0" : "" ).append( String.valueOf(value%100) ).toString() );
	}
}
