package com.eltavan.web.servlet.lib;

import com.eltavan.web.servlet.HttpWizard;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A form with one button; pressing it sends the request parameter
 * <code>trigger</code>.
 */
public class GetTriger extends HttpServlet {
	/** The form's target as the caller names it ("\\": the page itself). */
	String action;
	String title;
	boolean set;

	public GetTriger(String action, String title) {
		this.action = action;
		this.title = title;
	}

	public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
		set = req.getParameter("trigger") != null;
		PrintWriter out = res.getWriter();
		HttpWizard wiz = new HttpWizard(out, true, action);
		wiz.title(title);
		out.print("<input type=\"hidden\" name=\"trigger\" value=\"1\">");
		wiz.submit();
	}

	public boolean isSet() {
		return set;
	}
}
