/*
 * OutputStream that shows written bytes as text in one AWT TextArea or in an array of
 * JEditorPanes, keeping only the last myMaxLength characters. The TextArea constructor always
 * appends, while the pane constructor lets the caller choose.
 */
package com.eltavan.dev.ide.gui;

import java.awt.TextArea;
import java.io.OutputStream;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class TextAreaOutputStream extends OutputStream {
	TextArea myText;
	JEditorPane[] myJText;
	JScrollPane myPanel;
	int myMaxLength;
	boolean myAppendMode;
	public TextAreaOutputStream(TextArea text, int maxLength) {
		myText = text;
		myMaxLength = maxLength;
		myAppendMode = true;
	}
	public TextAreaOutputStream(JEditorPane[] text, int maxLength, boolean appendMode) {
		myJText = text;
		myMaxLength = maxLength;
		myAppendMode = appendMode;
	}
	
	private String getText() {
		if (myJText==null) return myText.getText();
		return myJText[0].getText();
	}
	
	private void setText(String text) {
		if (myJText==null) {
			myText.setText(text);
			myText.setCaretPosition(text.length());
		}
		else {
			// Whitespace-only text leaves the panes unchanged. HTML panes get the text from its
			// first '<' onward, or empty text if there is none.
			if (text.trim().equals("")) return;
			int index = text.indexOf('<');
			String trimmed = "";
			if (index>=0) trimmed = text.substring(index);
			for (int i=0;i<myJText.length;i++) {
				if (myJText[i].getContentType().equals("text/html")) {
			        myJText[i].setText(trimmed);
				}
				else 
					myJText[i].setText(text);
			}
		}
	}
	
	public void write(byte[] bytes, int offset, int length) {
		// With a maximum of 1024, 1000 characters shown and 50 appended give 1050, so the first 26
		// are dropped.
		String text = new String(bytes,offset,length);
		if (myAppendMode) 
			text = getText() + text;
		if (text.length()>myMaxLength)
			text = text.substring(text.length()-myMaxLength);
		
		setText(text);
	}
	public void write(int value) {
		write(new byte[]{(byte)value},0,1);
	}
}
