package com.eltavan.gui.apps;

import com.eltavan.apt.PeripheralFactory;
import com.eltavan.gui.Application;
import com.eltavan.gui.Bitmap;
import com.eltavan.gui.Button;
import com.eltavan.gui.ButtonGrid;
import com.eltavan.gui.Font;
import com.eltavan.gui.Label;
import com.eltavan.gui.event.ActionEvent;
import com.eltavan.gui.event.ActionListener;
import com.eltavan.util.PropertyBag;

public class Calculator extends Application implements ActionListener
{
	private int operator;
	private long memoryValue;
	private long currentValue;
	private Label result;
	
	public Bitmap getIcon()
	{
		return new Bitmap("\u0000\u0010\u0010\u0003");
	}
	
	public String getName()
	{
		return "calc";
	}
	
	public void gotFocus( PeripheralFactory factory, PropertyBag params )
	{
		Font theFont = new Font("\u0008\u0000\u0007\u0005\u0020\u0004\u0007\u0001");
		ButtonGrid subPad;
		subPad = new ButtonGrid("789/456*123-0.=+",4,theFont,this);
		subPad.setBounds(0,20,128,44);
		add(subPad);
		
		Button subButton = new Button("clear",null,this);
		add(subButton).setBounds(90,8,38,12);
		
		result = (Label)add(new Label("",theFont));
		add(result).setBounds(0,8,70,11);
		
		operator = 0;
		memoryValue = 0;
		currentValue = 0;
	}
	
	public void lostFocus( PropertyBag params )
	{
		removeAll();
	}
	
	private long computeResult( int nextOperator )
	{
		switch( operator )
		{
			default:
				break;
				
			case 0:
				memoryValue = currentValue;
				break;
				
			case '+':
				memoryValue += currentValue;
				break;
				
			case '-':
				memoryValue -= currentValue;
				break;
				
			case '*':
				memoryValue *= currentValue;
				break;
				
			case '/':
				memoryValue /= currentValue;
				break;
		}
		
		if( nextOperator == '=' )
		{
			currentValue = memoryValue;
			operator = 0;
			return currentValue;
		}
		else
		{
			currentValue = 0;
			operator = nextOperator;
			return memoryValue;
		}
	}
	
	public void actionPerformed( ActionEvent event )
	{
		String command;
		command = event.getActionCommand();
		if( command.equals("clear") )
		{
			operator = 0;
			currentValue = 0;
			memoryValue = 0;
			result.setText("");
		}
		else
		{
			long returnValue = 0;
			char action = command.charAt(0);
			switch( action )
			{
				case '+':
				case '-':
				case '*':
				case '/':
				case '=':
					returnValue = computeResult( action );
					break;
					
				case '.':
					// Toggles the sign of the current entry
					currentValue = -currentValue;
					returnValue = currentValue;
					break;
					
				default:
					currentValue *= 10;
					currentValue += action;
					currentValue -= '0';
					returnValue = currentValue;
					break;
			}
			result.setText( String.valueOf(returnValue) );
		}
	}
}
