package com.eltavan.gui.apps;

import com.eltavan.apt.PeripheralFactory;
import com.eltavan.gui.Application;
import com.eltavan.gui.Bitmap;
import com.eltavan.gui.TextBox;
import com.eltavan.util.PropertyBag;

public class Form
	extends Application
{
	private TextBox name;
	private TextBox address;
	
	public String getName()
	{
		return "Form";
	}
	
	public Bitmap getIcon()
	{
		return new Bitmap("\u0000\u0010\u0010\u0003");
	}
	
	public void gotFocus( PeripheralFactory factory, PropertyBag params )
	{
		String firstName = "Hi there this is ";
		name = (TextBox)add(new TextBox(firstName,20,false));
		name.setBounds(10,10,50,20);
	}
	
	public void lostFocus( PropertyBag params )
	{
		name = null;
		removeAll();
	}
}
