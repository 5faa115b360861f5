package com.eltavan.gui.apps;

import com.eltavan.apt.PeripheralFactory;
import com.eltavan.gui.Application;
import com.eltavan.gui.Bitmap;
import com.eltavan.gui.WikiView;
import com.eltavan.gui.event.ActionEvent;
import com.eltavan.gui.event.ActionListener;
import com.eltavan.util.PropertyBag;

public class TestWikiViewer extends Application  implements ActionListener{
	WikiView wiki;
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
		wiki = (WikiView) add(new WikiView(this));
		wiki.setBounds( 0,8,120,56);

	
		wiki.setText("!Hello World\r\nHello World\r\n!!Header\r\nThis is the '''bold''' news we have wrapping text here and it is very interesting to see.\r\n".getBytes());
		
		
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
	    e.getActionCommand();
	}
	
}
