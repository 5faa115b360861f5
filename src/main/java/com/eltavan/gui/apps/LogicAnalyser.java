package com.eltavan.gui.apps;

import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralFactory;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;
import com.eltavan.gui.Application;
import com.eltavan.gui.Bitmap;
import com.eltavan.gui.LogicChart;
import com.eltavan.io.PortIO;
import com.eltavan.util.PropertyBag;

public class LogicAnalyser
	extends Application
	implements TimerListener
{
	private static final int SAMPLE_COUNT = 128;
	private static final int DISPLAY_HEIGHT = 64;
	private static final int DISPLAY_WIDTH = 128;
	private PeriodicTimer theSamplingTimer;
	private LogicChart[] theDisplayCharts;
	private int theSamplingPeriod;
	private int channels;
	private int samplingPortId;
	
	public LogicAnalyser( int samplingPeriod, int port, int channelCount )
	{
		samplingPortId = port;
		channels = channelCount;
		theSamplingPeriod = samplingPeriod;
	}
	
	public String getName()
	{
		return "log";
	}
	
	public Bitmap getIcon()
	{
		return new Bitmap("\u0000\u0010\u0010\u0003");
	}
	
	public void lostFocus( PropertyBag params )
	{
		theDisplayCharts = null;
		if( theSamplingTimer != null )
		{
			theSamplingTimer.stop();
			theSamplingTimer = null;
		}
		removeAll();
	}
	
	public void gotFocus( PeripheralFactory factory, PropertyBag params )
	{
		// Screen Height = 64; the charts share the space below the top text row
		int chartHeight = (64-11) / channels;
		theDisplayCharts = new LogicChart[channels];
		for( int i = 0;i < channels;i++ )
			theDisplayCharts[i] = (LogicChart)add(new LogicChart(0,10+(i*chartHeight),DISPLAY_WIDTH,chartHeight));
		
		try
		{
			theSamplingTimer = factory.createPeriodicTimer( this, theSamplingPeriod, 255 );
			theSamplingTimer.start();
		}
		catch( Exception e )
		{
			theSamplingTimer = null;
		}
	}
		
	public void Timer( TimerEvent event )
	{
		// Each port bit feeds one channel, lowest bit first
		int portSample = PortIO.getPort(samplingPortId);
		for( int i = 0;i < channels;i++ )
		{
			theDisplayCharts[i].sample( (portSample&1)==1);
			portSample>>=1;
		}
	}
}
