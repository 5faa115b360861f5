/*
 * Shows on a web page the last integer received through its pipe. pipeInt stores each value as it
 * arrives and ignores the index. HTTPRequest renders the title with that value in brackets through
 * HttpWizard. The element feeds no pipes, so mapPipes keeps nothing and getConfigXML lists only
 * the integer input.
 */
package com.eltavan.visij.web;

import com.eltavan.apt.HTTPRequestListener;
import com.eltavan.config.xml.TextBoxParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.IntDataPipe;
import com.eltavan.web.servlet.HttpWizard;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ShowINT 
	extends VisijElement 
	implements HTTPRequestListener, IntDataPipe 
{

	int myValue;
	String myTitle;


	public ShowINT(){
		super();
	}
	public ShowINT(String title) {
		super();
		myTitle = title;
	}

	
	public String getHttpTitle() {
		return myTitle;
	}


	public void pipeInt(VisijEvent e, int index, int data){
		myValue = data;
	}
	
	
	public void HTTPRequest(HttpServletRequest req, HttpServletResponse res) throws IOException {
				
		PrintWriter s = res.getWriter();
		WebHelper.sendHeader(s, 600);
		HttpWizard wiz = new HttpWizard(res.getWriter(), true);
		// With the title Count and a last value of 7, the page title reads "Count ( = 7 ) ".
		// Before any value arrives it shows 0, the int default.
		wiz.title(myTitle+ " ( = " + myValue + " ) ");
		wiz.submit();
		
	}


	
	public void mapPipes(Object[] mappedPipes, int[] pipeIndexes) {
	}


	
	
	/**
	 * Method getConfigXML.
	 * @return String
	 */
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		config.addParameter(
			new VisijDefinition(
				false, 
				new String[] {IntDataPipe.class.getName()},
				null,
				new String[] {
					(new TextBoxParam("title", "set an integer value", "The title prompting the entry of time (string) ")).toXML()	
				}	, "visij-WEB",
			new String[]{"Holonic.svg", "", "Visij-WEB-INT_OUT"}));
		return config.toXML();
	}

	
}
