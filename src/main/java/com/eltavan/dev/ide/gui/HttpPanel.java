/*
 * Panel that sends request text through a DeviceSession and shows replies in two tabs, one
 * rendering HTML and one showing the raw source. The Send button and clicked hyperlinks both go to
 * httpRequest, which passes the text to doCommand with code 8. getHttpViewer returns an output
 * stream that writes into both panes.
 */
package com.eltavan.dev.ide.gui;

import com.eltavan.dev.ide.DeviceSession;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HttpPanel extends JPanel implements HyperlinkListener {

	DeviceSession myDeviceSession;
	JTextField mySendText;
	JEditorPane myHttpBrowser;
	JEditorPane myHttpSource;

	public HttpPanel(DeviceSession session) {
		myDeviceSession = session;
		super.setLayout(new BorderLayout());

		JPanel sendText = new JPanel();
		sendText.setLayout(new BorderLayout());
		JLabel lblSendText = new JLabel("Send Http");
		lblSendText.setPreferredSize(new Dimension(75,25));
		JButton btnSendText = new JButton("Send");
		btnSendText.setPreferredSize(new Dimension(75,25));
		btnSendText.addActionListener(new SendAction(this));
		mySendText = new JTextField();
		
		JTabbedPane htmlTab = new JTabbedPane();
		myHttpBrowser = new JEditorPane(); 
		myHttpBrowser.setContentType("text/html");
		myHttpBrowser.setPreferredSize(new Dimension(75,800));
		myHttpBrowser.addHyperlinkListener(this);
		myHttpBrowser.setEditable(false);
		myHttpSource = new JEditorPane(); 
		myHttpSource.setContentType("text");
		myHttpSource.setPreferredSize(new Dimension(75,800));
		myHttpSource.setEditable(false);
		
		htmlTab.addTab("Browse", null, myHttpBrowser);
		htmlTab.addTab("Source", null, myHttpSource);
		
		JPanel buttons = new JPanel(new BorderLayout());
		buttons.add(lblSendText, BorderLayout.WEST);
		buttons.add(mySendText,BorderLayout.CENTER);
		buttons.add(btnSendText,BorderLayout.EAST);

		sendText.add(buttons, BorderLayout.NORTH);
		sendText.add(htmlTab, BorderLayout.CENTER);
		
		
		super.add(sendText, BorderLayout.NORTH);	
	}
	
	static class SendAction extends AbstractAction {
		final HttpPanel outer;
		SendAction(HttpPanel o) {
			outer = o;
		}
		public void actionPerformed(ActionEvent e) {
			// Sends the field text as typed; httpRequest adds the trailing space.
			outer.httpRequest(outer.mySendText.getText());
		}			
	}
	
	public void httpRequest(String request) {
		// A space is appended, so "/index.htm" is sent as "/index.htm ".
		myDeviceSession.doCommand(8,new String[]{request + " "});
	}

	public void hyperlinkUpdate(HyperlinkEvent e ) {
		// Only activation is handled; entering and leaving a link are ignored. A leading slash is
		// added to the link description, so a link "status" requests "/status ".
		if ( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED ) {
			httpRequest("/" + e.getDescription());
		}
	}
	
	public TextAreaOutputStream getHttpViewer() {
		// Each call builds a new stream in replace mode that keeps at most the last 1024
		// characters and writes to both panes.
		return new TextAreaOutputStream(new JEditorPane[]{myHttpBrowser, myHttpSource},1024,false);
	}
}
