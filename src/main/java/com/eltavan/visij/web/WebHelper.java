package com.eltavan.visij.web;

import com.eltavan.visij.VisijElement;

import java.io.PrintWriter;
import java.io.StringWriter;

public class WebHelper {

	public static final String IMAGE_ELTAVAN_LOGO = "";

	
	/**
	 * Method sendImage.
	 * @param s PrintWriter
	 * @param img String
	 */
	public static void sendImage(PrintWriter s, String img)
	{
		s.print("HTTP/1.0 200 OK \r\nContent-Length: ");
		s.println(img.length());
		s.print("Content-Type: image/gif\r\n\r\n");

		s.print(img);
	}

	
	/**
	 * Method sendHeader.
	 * @param s PrintWriter
	 * @param size int
	 */
	public static void sendHeader(PrintWriter s, int size)
	{
		
		s.print("HTTP/1.0 200 OK \r\nContent-Length: ");
		s.println(size);
		s.print("Content-Type: text/html\r\n\r\n");
	}

	
	/**
	 * Sends a page written in full: the header with its length, then the page.
	 * @param s PrintWriter
	 * @param page StringWriter
	 */
	private static void sendPage(PrintWriter s, StringWriter page)
	{
		String text = page.toString();
		sendHeader(s, text.length());
		s.print(text);
	}

	
	/**
	 * Method getIndex.
	 * @param uri String
	 * @return int
	 */
	public static int getIndex(String uri)
	{
		int pos = 2;
		int index = 0;
		while (uri.charAt(pos) != '.') {
			index = index * 10 + (uri.charAt(pos++) - '0');
		}
		return index;
	}

	
	/**
	 * Method generateHomePage.
	 * @param out PrintWriter
	 * @param elements VisijElement[]
	 */
	public static void generateHomePage(PrintWriter out, VisijElement[] elements)

	{
		// the page is written here first: the header gives its length
		StringWriter page = new StringWriter();
		PrintWriter s = new PrintWriter(page);

		s.print("<html><body><img " + " src=\"" + "uvm.gif" 
		+ "\" " + " > " + "Visij Device " + "HOME" + " Page " + " <p>");

		for (int i = 0; i < elements.length; i++) {
			VisijElement element = elements[i];
			String title = element.getHttpTitle();

			if (title != null) {
				s.print(
					"<p><a href=\"v"
					+ i
					+ ".htm\">");
				s.print(title);
				s.print("</a></p>");
			}
		}

		s.print("</body></html>");

		sendPage(out, page);
	}

	public static void generateHomeFramePage(PrintWriter out, VisijElement[] elements)

	{
		// the page is written here first: the header gives its length
		StringWriter page = new StringWriter();
		PrintWriter s = new PrintWriter(page);

		s.print("<frameset rows=\"");
		for (int i=0;i<elements.length-1;i++) {
			s.print("*,");
		} 
		s.print("*\">");
		for (int i = 0; i < elements.length; i++) {
			VisijElement element = elements[i];
			String title = element.getHttpTitle();
			s.print("<frame name=\"" + title + "\" src=\"v" + i + ".htm\">");
		}


		s.print("\r\n<noframes>\r\n<body><p>This pages uses frames, but your browser doesnt support them</p>");
		s.print("\r\n</body></noframes></frameset></html>");

		sendPage(out, page);
	}

}
