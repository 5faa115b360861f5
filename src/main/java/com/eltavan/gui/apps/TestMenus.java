package com.eltavan.gui.apps;

import com.eltavan.apt.PeripheralFactory;
import com.eltavan.gui.Application;
import com.eltavan.gui.Bitmap;
import com.eltavan.gui.Label;
import com.eltavan.gui.Menu;
import com.eltavan.gui.event.ActionEvent;
import com.eltavan.gui.event.ActionListener;
import com.eltavan.util.PropertyBag;
import com.eltavan.util.StringList;

public class TestMenus
	extends Application
	implements ActionListener
{
	Label lblAction;

	public String getName()
	{
		return "menus";
	}
	
	public Bitmap getIcon()
	{
		return new Bitmap("\u0000\u0010\u0010\u0003");
	}
	
	public void gotFocus( PeripheralFactory factory, PropertyBag params )
	{
		add(new Menu("file",new StringList("|open file ok|new|delete||"),this)).setBounds(0,0,16,8);
		add(new Menu("edit",new StringList("|cut|copy|paste||"),this)).setBounds(15,0,16,8);
	 
		lblAction = new Label("Select a menu to change me");
		add( lblAction ).setBounds(4,12,120,10);
	}
	
	public void lostFocus( PropertyBag params )
	{
		removeAll();
	}
	
	public void actionPerformed( ActionEvent event )
	{
		String command = event.getActionCommand();
		lblAction.setText( command );
	}
}
