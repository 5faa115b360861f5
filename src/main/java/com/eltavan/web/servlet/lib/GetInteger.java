package com.eltavan.web.servlet.lib;

import com.eltavan.web.servlet.HttpWizard;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A form asking for an integer (request parameter <code>value</code>); the
 * page shows the value last sent.
 */
public class GetInteger extends HttpServlet {
	/** The form's target as the caller names it ("\\": the page itself). */
	String action;
	String title;
	boolean set;
	int value;

	public GetInteger(String action, String title) {
		this.action = action;
		this.title = title;
	}

	public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
		String sent = req.getParameter("value");
		if (sent != null) {
			try {
				value = Integer.parseInt(sent);
				set = true;
			} catch (NumberFormatException e) {
			}
		}
		PrintWriter out = res.getWriter();
		HttpWizard wiz = new HttpWizard(out, true, action);
		wiz.title(title);
		out.print("<input type=\"text\" name=\"value\" value=\"");
		if (set) {
			out.print(value);
		}
		out.print("\">");
		wiz.submit();
	}

	public boolean isSet() {
		return set;
	}

	public int getValue() {
		return value;
	}
}
