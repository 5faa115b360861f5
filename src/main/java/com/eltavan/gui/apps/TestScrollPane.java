package com.eltavan.gui.apps;

import com.eltavan.apt.PeripheralFactory;
import com.eltavan.gui.Application;
import com.eltavan.gui.Bitmap;
import com.eltavan.gui.ScrollPane;
import com.eltavan.gui.WikiView;
import com.eltavan.gui.event.ActionEvent;
import com.eltavan.gui.event.ActionListener;
import com.eltavan.util.PropertyBag;

public class TestScrollPane extends Application implements ActionListener{
	ScrollPane pane;
	public String getName() {
		return "wiki";
	}
	
	
	public com.eltavan.gui.Bitmap getIcon() {
		return new Bitmap("\u0000\u0010\u0010\u0003");
	}
	/**
	 * Always called when the application gets the focus. The 
	 * peripheral factory is a selected number of peripherals available to all
	 * applications.
	 * 
	 * @param factory the peripherals available to all applications
	 */
	public void gotFocus(PeripheralFactory factory, PropertyBag bag) {
		pane = new ScrollPane();
		add(pane).setBounds(0,8,128,56);
		
		
		// A single WikiView inside the scroll pane
		WikiView wiki = new WikiView(null);
		wiki.setBounds(0,0,120,56);
		wiki.setText("!WIKIHEADER\r\nHyper  PascalLinks are cool my friend\r\n!Hello World\r\nWikiView is a wiki markup viewer component\r\n!!WIKIMARKUP\r\nThis is a Wiki '''bold''' viewer with ''italics'' Clipping, Wrapping, and Scrollable in a ScrollPane.\r\n".getBytes());
		wiki.addActionListener(this);
		pane.add(wiki);
	}
	/**
	 * Called when the application loses the focus. This is the chance to
	 * save any data.
	 * @param bag The application will update the bag with the data that it needs to persist
	 */
	public void lostFocus(PropertyBag bag) {
		removeAll();
	}
	/* (non-Javadoc)
	 * @see com.eltavan.gui.event.ActionListener#actionPerformed(com.eltavan.gui.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
	}
	
	
	
}
