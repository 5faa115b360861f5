package com.eltavan.web.servlet;

import java.io.PrintWriter;

/**
 * Writes a small HTML form: a title, the fields its caller prints, then a
 * submit button. The form has no action, so the browser sends it (GET) back
 * to the page that shows it.
 */
public class HttpWizard {
	PrintWriter out;
	boolean page;

	/**
	 * @param out where the form is written
	 * @param page true to write the form as a whole page (html and body)
	 */
	public HttpWizard(PrintWriter out, boolean page) {
		this.out = out;
		this.page = page;
		if (page) {
			out.print("<html><body>");
		}
		out.print("<form method=\"get\">");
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
