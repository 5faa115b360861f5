/*
 * Lets a web visitor enter a time and passes it on as a TimeData to the pipe set by mapPipes.
 * HTTPRequest lets GetTime handle the form and stores the hours, minutes and seconds when GetTime
 * reports a submission. service delivers the stored time and then clears it.
 */
package com.eltavan.visij.web;

import com.eltavan.apt.HTTPRequestListener;
import com.eltavan.config.xml.TextBoxParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.dataTypes.TimeData;
import com.eltavan.visij.pipe.TimeDataPipe;
import com.eltavan.web.servlet.lib.GetTime;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SetTime 
	extends VisijElement 
	implements HTTPRequestListener 
{

	TimeDataPipe myListener;

	TimeData myTime;
	String myTitle;

	public SetTime(){
		super();
	}
	public SetTime(String title) {
		super();
		myTitle = title;
	}

	
	public String getHttpTitle() {
		return myTitle;
	}
	
	public void HTTPRequest(HttpServletRequest req, HttpServletResponse res) throws IOException {
				
		PrintWriter s = res.getWriter();
		WebHelper.sendHeader(s, 600);
		
		GetTime newTime = new GetTime("\\", myTitle);
		newTime.doGet(req, res);
		
		if (newTime.isSet()){
			// A non-null myTime is the pending flag, and a newer submission replaces one that has
			// not yet been delivered.
			myTime = new TimeData(
				newTime.getHours(),
				newTime.getMinutes(),
				newTime.getSeconds());
		}
		
		
		
	}


	public boolean service() {
		if (myTime != null && myListener != null) {
			myListener.pipeTime(new VisijEvent(this), myTime);
			// Clearing it keeps one submission from being sent on every service call. While no
			// listener is mapped, the time stays pending.
			myTime = null;
		}
		return true;
	}

	public void mapPipes(Object[] mappedPipes){
		myListener = (TimeDataPipe) mappedPipes[0];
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
				new String[] {TimeDataPipe.class.getName()},
				new String[] {
					(new TextBoxParam("title", "set the current time", "The title prompting the entry of time (string) ")).toXML()	
				}	, "visij-WEB"));
		return config.toXML();
	}

	
}
