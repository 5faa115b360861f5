/*
 * Lets a web visitor enter an integer and passes it on to the pipe set by mapPipes. HTTPRequest
 * lets GetInteger handle the form; if a value was submitted, it stores the value and marks it
 * changed. service then delivers the value with the pipe index from mapPipes and clears the mark.
 */
package com.eltavan.visij.web;

import com.eltavan.apt.HTTPRequestListener;
import com.eltavan.config.xml.TextBoxParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.IntDataPipe;
import com.eltavan.web.servlet.lib.GetInteger;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SetInteger 
extends VisijElement 
implements HTTPRequestListener 
{

	IntDataPipe myListener;

	int listenerIndex;
	int myValue;
	String myTitle;
	boolean changed;

	public SetInteger(){
		super();
	}
	public SetInteger(String title) {
		super();
		myTitle = title;
	}

	
	public String getHttpTitle() {
		return myTitle;
	}
	
	public void HTTPRequest(HttpServletRequest req, HttpServletResponse res) throws IOException {
				
		PrintWriter s = res.getWriter();
		WebHelper.sendHeader(s, 600);
		
		GetInteger newInt = new GetInteger("\\", myTitle);
		newInt.doGet(req, res);
		
		if (newInt.isSet()){
			// A later submission before service runs overwrites this one, so only the latest value
			// is delivered.
			myValue = newInt.getValue();
			changed = true;
		}
		
		
		
	}


	public boolean service() {
		// Until a listener is mapped the value stays pending, and it is sent on the first service
		// call after mapPipes.
		if (changed && myListener != null) {
			myListener.pipeInt(new VisijEvent(this), listenerIndex, myValue);
			changed = false;
		}
		return true;
	}

	public void mapPipes(Object[] mappedPipes, int[] pipeIndexes) {
		myListener = (IntDataPipe) mappedPipes[0];
		// The index is kept and passed to pipeInt on each delivery.
		listenerIndex = pipeIndexes[0];
	}


	
	
	/**
	 * Method getConfigXML.
	 * @return String
	 */
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		config.addParameter(
			new VisijDefinition(
				true, 
				null, 
				new String[] {IntDataPipe.class.getName()},
				new String[] {
					(new TextBoxParam("title", "set an integer value", "The title prompting the entry of time (string) ")).toXML()	
				}	, "visij-WEB",
			new String[]{"Holonic.svg", "Visij-WEB-1Way", "Visij-WEB-SETINT"}));
		return config.toXML();
	}

	
}
