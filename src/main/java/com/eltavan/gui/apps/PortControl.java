package com.eltavan.gui.apps;

import com.eltavan.apt.PeripheralFactory;
import com.eltavan.gui.Application;
import com.eltavan.gui.Bitmap;
import com.eltavan.gui.CheckBox;
import com.eltavan.gui.event.ActionEvent;
import com.eltavan.gui.event.ActionListener;
import com.eltavan.io.PortIO;
import com.eltavan.util.PropertyBag;

public class PortControl
	extends Application
	implements ActionListener
{
	private CheckBox[] portD;
	
	public String getName()
	{
		return "port";
	}
	
	public Bitmap getIcon()
	{
		return new Bitmap("\u0000\u0010\u0010\u0003");
	}
	
	public void gotFocus( PeripheralFactory factory, PropertyBag params )
	{
		portD = new CheckBox[4];
		for( int i = 0;i < 4;i++ )
		{
			// Port 3 = D
			portD[i] = (CheckBox)add(new CheckBox("port"+String.valueOf(i),10,12+(12*i),this));
			portD[i].setState(PortIO.getInputPin(i,3));
		}
	}
	
	public void lostFocus( PropertyBag params )
	{
		portD = null;
		removeAll();
	}
	
	public void actionPerformed( ActionEvent event )
	{
		String command = event.getActionCommand();
		int portNumber = command.charAt(4) - '0';
		PortIO.setOutputPin(portD[portNumber].getState(),portNumber,3);
	}
	
	public void start( PeripheralFactory factory )
		throws Exception
	{
		// All outputs low
		PortIO.setPort( 0, 3 );
		
		// All outputs
		PortIO.setTris( 0, 3 );
	}
}
