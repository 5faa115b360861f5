package com.eltavan.web.servlet;

import java.io.PrintWriter;

/**
 * Writes a small HTML form: a title, the fields its caller prints, then a
 * submit button. The browser sends it (GET) to the action the caller names;
 * with "\\" or none the form has no action, so it goes back to the page that
 * shows it.
 */
public class HttpWizard {
	PrintWriter out;
	boolean page;

	/**
	 * @param out where the form is written
	 * @param page true to write the form as a whole page (html and body)
	 */
	public HttpWizard(PrintWriter out, boolean page) {
		this(out, page, "\\");
	}

	/**
	 * @param action the form's target ("\\": the page itself)
	 */
	public HttpWizard(PrintWriter out, boolean page, String action) {
		this.out = out;
		this.page = page;
		if (page) {
			out.print("<html><body>");
		}
		out.print(action.equals("\\") ? "<form method=\"get\">" : "<form method=\"get\" action=\"" + action + "\">");
	}

	public void title(String title) {
		out.print("<h3>");
		out.print(title);
		out.print("</h3>");
	}

	public void submit() {
		out.print("<input type=\"submit\" value=\"Submit\"></form>");
		if (page) {
			out.print("</body></html>");
		}
	}
}
