/*
 * Panel with one row of a label, text field and Send button; the typed text goes to the
 * DeviceSession as command code 7.
 */
package com.eltavan.dev.ide.gui;

import com.eltavan.dev.ide.DeviceSession;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class StdOutPanel extends JPanel {
	
	DeviceSession myDeviceSession;
	JTextField mySendText;

	public StdOutPanel(DeviceSession session) {
		myDeviceSession = session;
		super.setLayout(new BorderLayout());
		
		JPanel sendText = new JPanel();
		sendText.setLayout(new BorderLayout());
		JLabel lblSendText = new JLabel("Send Text");
		lblSendText.setPreferredSize(new Dimension(75,25));
		JButton btnSendText = new JButton("Send");
		btnSendText.setPreferredSize(new Dimension(75,25));
		btnSendText.addActionListener(new SendAction(this));
		mySendText = new JTextField();

		sendText.add(lblSendText, BorderLayout.WEST);
		sendText.add(mySendText, BorderLayout.CENTER);
		sendText.add(btnSendText, BorderLayout.EAST);
		
		// Only the NORTH area is filled here; the centre is left empty.
		super.add(sendText, BorderLayout.NORTH);
		
	}

	static class SendAction extends AbstractAction {
		final StdOutPanel outer;
		SendAction(StdOutPanel o) {
			outer = o;
		}
		public void actionPerformed(ActionEvent e) {
			// Unlike HttpPanel, the text is sent unchanged with no trailing space, and an empty
			// field is still sent.
			outer.myDeviceSession.doCommand(7,new String[]{outer.mySendText.getText()});
		}			
	}
	
}
