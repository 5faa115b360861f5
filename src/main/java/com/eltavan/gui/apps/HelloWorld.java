package com.eltavan.gui.apps;

import com.eltavan.apt.PeripheralFactory;
import com.eltavan.gui.Application;
import com.eltavan.gui.Bitmap;
import com.eltavan.gui.Label;
import com.eltavan.util.PropertyBag;

public class HelloWorld
	extends Application
{
	public String getName()
	{
		return "hello";
	}
	
	public Bitmap getIcon()
	{
		return new Bitmap("\u0000\u0010\u0010\u0003");
	}
	
	public void gotFocus( PeripheralFactory factory, PropertyBag params )
	{
		add(new Label( "hello world",20,20));
	}
	
	public void lostFocus( PropertyBag params )
	{
		removeAll();
	}
}
