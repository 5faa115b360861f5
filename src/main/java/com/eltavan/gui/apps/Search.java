package com.eltavan.gui.apps;

import com.eltavan.apt.PeripheralFactory;
import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.gui.Application;
import com.eltavan.gui.Bitmap;
import com.eltavan.gui.Button;
import com.eltavan.gui.TextBox;
import com.eltavan.gui.TextView;
import com.eltavan.gui.event.ActionEvent;
import com.eltavan.gui.event.ActionListener;
import com.eltavan.util.PropertyBag;

import java.io.InputStream;
import java.io.OutputStream;

public class Search
	extends Application
	implements SerialPortListener, ActionListener
{
	private String myTXBuffer;
	private TextBox query;
	private TextView viewer;
	private SerialPort server;
	
	private byte[] request;
	
	private byte[] packetBody;
	private int consoleId;
	private int remainingBytes;
	private int myByteIndex;
	
	private boolean receivingPacket;
	private InputStream in;
	private OutputStream out;
	
	private static final int MAX_TEXT_SIZE = 20;
	
	public Search(int thisConsole)
	{
		consoleId = thisConsole;
	}
	
	private synchronized void sendResponse( byte responseType0, byte responseType1, byte[] body )
	{
		// Packet: 's', two-digit length, two-digit console id, two type bytes, body.
		// It is held here and written out when the server polls this console.
		int size = body.length + 7;
		
		request = new byte[size];
		request[0] = 's';
		request[1] = (byte)( (size / 10) + '0' );
		request[2] = (byte)( (size % 10) + '0' );
		request[3] = (byte)( (consoleId / 10) + '0' );
		request[4] = (byte)( (consoleId % 10) + '0' );

		request[5] = responseType0;
		request[6] = responseType1;
		
		for( int i = 0;i < body.length;i++ )
		{
			request[i+7] = body[i];
		}
	}
	
	public synchronized void serialEvent( SerialPortEvent event )
	{
		if( event.getEventType() == 2 )
		{
			try
			{
				while( in.available() > 0 )
				{
					if( remainingBytes == 0 )
					{
						// Expecting header
						if( in.available() < 5 )
						{
							return;
						}
						if (in.read() == 's')
						{
							int length0 = in.read();
							int length1 = in.read();
							int console0 = in.read();
							int console1 = in.read();
							if( !isDigit(length0) || !isDigit(length1) || !isDigit(console0) || !isDigit(console1) )
							{
								remainingBytes = 0;
								receivingPacket = false;
								continue;
							}
							
							remainingBytes = (length0 - '0');
							remainingBytes = ((length1 - '0')) + (remainingBytes * 10);
							
							if( remainingBytes < 5 )
							{
								remainingBytes = 0;
								receivingPacket = false;
								continue;
							}
							
							int thisPacketsConsoleId = (((console0 - '0')) * 10) + ((console1 - '0'));

							receivingPacket = (consoleId == thisPacketsConsoleId);
							if( receivingPacket && (request != null) )
							{
								out.write(request);
								out.flush();
								request = null;
							}
							
							// Subtract 5 header bytes
							remainingBytes -= 5;
							
							if( remainingBytes > 0 )
							{
								packetBody = new byte[remainingBytes];
								myByteIndex = 0;
							}
						}
					}
					else
					{	
						if( receivingPacket )
						{
							// Read these bytes in. (no error checking for overflow
							// since assuming correct body length.)
							packetBody[myByteIndex++] = (byte)in.read();
							--remainingBytes;
							if( remainingBytes == 0 )
							{
								// Finished reading in a packet addressed to this console
								viewer.setText(packetBody);
								receivingPacket = false;
							}
						}
						else
						{
							// Just dump the bytes.. (the packet isn't for us)
							in.read();
							--remainingBytes;
						}
					}
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	private static boolean isDigit( int c )
	{
		return c >= '0' && c <= '9';
	}

	public String getName()
	{
		return "search";
	}
	
	public Bitmap getIcon()
	{
		return new Bitmap("\u0000\u0010\u0010\u0003");
	}
	
	public void gotFocus( PeripheralFactory factory, PropertyBag params )
	{
		query = (TextBox)add(new TextBox(20));
		query.setBounds(0,8,70,12);
		
		viewer = (TextView)add(new TextView(this));
		viewer.setBounds(0,21,128,42);
		
		add(new Button("find",this)).setBounds(70,8,38,12);
		add(new Button("new",this)).setBounds(108,8,20,12);
		initialiseSerialPort(factory);
	}
	
	private void initialiseSerialPort( PeripheralFactory factory )
	{
		server = factory.createSerialPort(this,1,4161);
		server.setInputBufferSize(100);
		server.setOutputBufferSize(25);
		try
		{
			server.start();
			in = server.getInputStream();
			out = server.getOutputStream();
		}
		catch( Exception e )
		{
			query.setText( "no server" );
			server = null;
		}
	}
	
	public void lostFocus( PropertyBag params )
	{
		in = null;
		out = null;
		if (server != null)
		{
			server.stop();
		}
		removeAll();
	}
	
	public void actionPerformed( ActionEvent event )
	{
		String command = event.getActionCommand();
		if( command.equals("find") )
		{
			// We send out query
			sendResponse((byte)'I',(byte)'N',query.getTextBytes());
		}
		else if( command.equals("new") )
		{
			query.clear();
		}
		else
		{
			// Any other command is a selected search result
			sendResponse((byte)'S',(byte)'L',command.getBytes());
		}
	}
	
}
