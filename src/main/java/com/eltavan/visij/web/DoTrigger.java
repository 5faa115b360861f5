/*
 * Lets a web visitor fire an event. HTTPRequest shows the form built by GetTriger and, when
 * GetTriger reports a submission, only sets a flag. The element's service method later turns that
 * flag into one VisijEvent on the pipe set by mapPipes and then clears it, so the event is sent
 * from the service call and not from the request.
 */
package com.eltavan.visij.web;

import com.eltavan.apt.HTTPRequestListener;
import com.eltavan.config.xml.TextBoxParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.web.servlet.lib.GetTriger;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DoTrigger
extends VisijElement 
implements HTTPRequestListener 
{

	EventFiredPipe myListener;

	int listenerIndex;
	int myValue;
	String myTitle;
	boolean triggered;

	public DoTrigger(){
		super();
	}
	public DoTrigger(String title) {
		super();
		myTitle = title;
	}

	
	public String getHttpTitle() {
		return myTitle;
	}
	
	public void HTTPRequest(HttpServletRequest req, HttpServletResponse res) throws IOException {
				
		PrintWriter s = res.getWriter();
		WebHelper.sendHeader(s, 600);
		
		GetTriger trig = new GetTriger("\\", myTitle);
		trig.doGet(req, res);
		
		if (trig.isSet()){
			// Several submissions before the next service call collapse into a single event, since
			// this is only a boolean.
			triggered = true;
		}
		
		
		
	}


	public boolean service() {
		// While no listener is mapped the flag stays set, so the event is sent on the first
		// service call after mapPipes.
		if (triggered && myListener != null) {
			myListener.fireEvent(new VisijEvent(this));
			triggered = false;
		}
		return true;
	}

	public void mapPipes(Object[] mappedPipes, int[] pipeIndexes) {
		myListener = (EventFiredPipe) mappedPipes[0];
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
				new String[] {EventFiredPipe.class.getName()},
				new String[] {
					(new TextBoxParam("title", "trigger an Event", "The title prompting the entry of time (string) ")).toXML()	
				}	, "visij-WEB",
			new String[]{"Holonic.svg", "Visij-WEB-1Way", "Visij-WEB-EVENT"}));
		return config.toXML();
	}

	
}
