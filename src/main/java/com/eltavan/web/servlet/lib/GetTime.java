package com.eltavan.web.servlet.lib;

import com.eltavan.web.servlet.HttpWizard;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A form asking for a time of day (request parameters <code>h</code>,
 * <code>m</code> and <code>s</code>); the page shows the time last sent.
 */
public class GetTime extends HttpServlet {
	/** The form's target as the caller names it ("\\": the page itself). */
	String action;
	String title;
	boolean set;
	int[] time = new int[3];

	private static final String[] FIELDS = { "h", "m", "s" };
	private static final int[] LIMITS = { 24, 60, 60 };

	public GetTime(String action, String title) {
		this.action = action;
		this.title = title;
	}

	public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
		int[] sent = new int[3];
		set = true;
		for (int i = 0; i < 3 && set; i++) {
			try {
				sent[i] = Integer.parseInt(req.getParameter(FIELDS[i]));
				set = sent[i] >= 0 && sent[i] < LIMITS[i];
			} catch (Exception e) {
				set = false;
			}
		}
		if (set) {
			time = sent;
		}
		PrintWriter out = res.getWriter();
		HttpWizard wiz = new HttpWizard(out, true, action);
		wiz.title(title);
		for (int i = 0; i < 3; i++) {
			out.print(i == 0 ? "" : " : ");
			out.print("<input type=\"text\" size=\"2\" name=\"" + FIELDS[i] + "\" value=\"");
			if (set) {
				out.print(time[i]);
			}
			out.print("\">");
		}
		wiz.submit();
	}

	public boolean isSet() {
		return set;
	}

	public int getHours() {
		return time[0];
	}

	public int getMinutes() {
		return time[1];
	}

	public int getSeconds() {
		return time[2];
	}
}
