/*
 * Serves a plot of the latest integer array received through pipeIntArray as a web page. A request
 * whose URI ends in 'g' gets an SVG image: a framed rectangle, the title, and a blue polyline of
 * the samples after getNormalisedData has scaled them to the graph height. Any other request gets
 * an HTML frameset that reloads every two seconds and loads the image from v0.svg. Each pipe call
 * replaces the stored array, so the page shows whatever arrived last.
 */
package com.eltavan.visij.web;

import com.eltavan.apt.HTTPRequestListener;
import com.eltavan.config.xml.TextBoxParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.IntArrayDataPipe;
import com.eltavan.visij.web.svg.SVGPrinter;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DSOPlotter 
	extends VisijElement 
	implements HTTPRequestListener, IntArrayDataPipe 
{

	String myTitle;
	private int myWidth, myHeight;
	private int[] myPlotData;

	
	private int xPos;
	
	public DSOPlotter() {
		}

	public DSOPlotter(String title, int width, int height) {
		super();
		myTitle = title;
		myWidth = width;
		myHeight = height;
	}

	public void  pipeIntArray(VisijEvent e, int[] data){
		myPlotData = data;
	}
	
	public String getHttpTitle() {
		return myTitle;
	}

	// Scales 10-bit samples to the graph height, flipped so larger values plot higher
	private int[] getNormalisedData(){

		int[] rD = new int[myPlotData.length];
				
		int x=0;
		for (int d : myPlotData){
			// The product is taken in a long so that a large sample times the height cannot
			// overflow an int. Shifting by 10 divides by 1024, so with height 200 a sample of 512
			// gives 100 and is drawn at 200 - 100 = 100.
			long td = d;
			td *= myHeight;
			td >>= 10;
			rD[x++] = myHeight - (int)td;	
		}
		return rD;
	}
	
	public void HTTPRequest(HttpServletRequest req, HttpServletResponse res) throws IOException {

		PrintWriter s = res.getWriter();

		String uri = req.getRequestURI();

		// Chooses the SVG branch for URIs like v0.svg and the HTML branch for v0.htm.
		boolean svg =  (uri.charAt(uri.length() - 1) == 'g');

		if (svg) {
			

			
			SVGPrinter sp = new SVGPrinter(s);
	
			s.print("HTTP/1.0 200 OK \r\nContent-Length: ");
			s.println(800);
			s.print("Content-Type: image/svg+xml\r\n\r\n");

			
			s.print("<svg xmlns=\"http://www.w3.org/2000/svg\">");
			
			sp.origin(20,40);
			sp.rect(myWidth,myHeight, "gray", "lightyellow");
			sp.text(20,30,14,"Arial","black",myTitle);
			// The x step is a whole number of pixels from integer division: width 300 with 64
			// samples gives 4. An empty array makes this division throw an ArithmeticException.
			sp.polyLine(getNormalisedData(), (myWidth/myPlotData.length), "blue", 2);
			
			s.print("</svg>");
			
		} else {
			
			s.print("HTTP/1.0 200 OK \r\nContent-Length: ");
			s.println(400);
			s.print("Content-Type: text/html\r\n\r\n");

			s.print("<html><head><meta http-equiv=\"refresh\" content=\"2\"></head>");
			

			s.print("<html>");
		
			s.print(
				"<frameset rows=\"1,*\"><frame name=\"header\" scrolling=\"no\" noresize target=\"main\"><frame name=\"main\" src=\"");
			s.print("v0"+ ".svg" + "");
			s.print("\"></frameset></html>");
		}
		
		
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
						new String[] {
								IntArrayDataPipe.class.getName() },
								null,
								new String[] {
										(new TextBoxParam("title", "Channel", "Name the channel (string) ")).toXML(),
										(new TextBoxParam("width", "300", "Width of the graph (int) ")).toXML(),
										(new TextBoxParam("height", "200", "Height of the graph (int) ")).toXML()
								}	, "visij-WEB"));

		return config.toXML();
	}


}
