package com.eltavan.gui.apps;

import com.eltavan.apt.PeripheralFactory;
import com.eltavan.gui.Application;
import com.eltavan.gui.Bitmap;
import com.eltavan.gui.ComboBox;
import com.eltavan.gui.event.ActionEvent;
import com.eltavan.gui.event.ActionListener;
import com.eltavan.util.PropertyBag;
import com.eltavan.util.StringList;

public class TestComboBox
	extends Application
	implements ActionListener
{
	public String getName()
	{
		return "combo";
	}
	
	public Bitmap getIcon()
	{
		return new Bitmap("\u0000\u0010\u0010\u0003");
	}
	
	public void gotFocus( PeripheralFactory factory, PropertyBag params )
	{
		add(new ComboBox("Name List",new StringList("|Red|green|blue||"),this)).setBounds(10,8,70,12);
		add(new ComboBox("",new StringList("|Red|green|blue||"),this)).setBounds(15,28,70,12);
	}
	
	public void lostFocus( PropertyBag params )
	{
		removeAll();
	}
	
	public void actionPerformed( ActionEvent event )
	{
		String command = event.getActionCommand();
		if( command.equals("names") )
		{
		}
	}
}
