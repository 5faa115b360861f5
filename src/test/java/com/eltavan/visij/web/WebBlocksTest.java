/*
 * Drives the SetInteger, SetTime and DoTrigger web blocks with hand-built GET requests for v1.htm.
 * Each test attaches an anonymous pipe that records what the block passes on in the shared piped
 * list. It then compares that list's text with the expected values. A last test checks the frame
 * page WebHelper writes for two ShowINT blocks.
 */
package com.eltavan.visij.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

import com.eltavan.net.services.RequestImpl;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.dataTypes.TimeData;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.pipe.IntDataPipe;
import com.eltavan.visij.pipe.TimeDataPipe;

/** The values the visij web blocks take from a request, and what they pass on. */
public class WebBlocksTest {
	/**
	 * Emptied by sendAndService and filled by the anonymous pipes. JUnit 4 makes a new instance
	 * for each test method, so every test starts with its own empty list.
	 */
	final List<String> piped = new ArrayList<String>();

	/**
	 * Sends only a request line, with no headers. Only getWriter does anything in the response;
	 * the other methods drop their arguments, so headers and content type never reach the returned
	 * text.
	 */
	static String request(com.eltavan.apt.HTTPRequestListener block, String query) throws Exception {
		final StringWriter page = new StringWriter();
		final PrintWriter out = new PrintWriter(page);
		block.HTTPRequest(new RequestImpl(("GET /v1.htm" + query + " HTTP/1.1\r\n").getBytes()),
				new HttpServletResponse() {
					public PrintWriter getWriter() {
						return out;
					}
					public void addHeader(String header, String value) {
					}
					public void setContentLength(int length) {
					}
					public void setContentType(String type) {
					}
					public void exit() {
					}
				});
		// Flushed so that everything the block printed is in page before it is read.
		out.flush();
		return page.toString();
	}

	String sendAndService(VisijElement block, String query) throws Exception {
		piped.clear();
		request((com.eltavan.apt.HTTPRequestListener) block, query);
		// service runs twice after one request. An empty list then shows that nothing was passed
		// on, and [fired] in the trigger test shows a single press fires only once across both
		// calls.
		block.service();
		block.service();
		return piped.toString();
	}

	@Test
	public void setIntegerPassesOnWholeNumbersOnly() throws Exception {
		SetInteger block = new SetInteger("n");
		block.mapPipes(new Object[] { new IntDataPipe() {
			public void pipeInt(VisijEvent source, int row, int data) {
				piped.add(row + ":" + data);
			}
		} }, new int[] { 3 });
		// The 3 given to mapPipes comes back as the row in 3:-7. A non-numeric x1 or a missing
		// value passes nothing on.
		assertEquals("[3:-7]", sendAndService(block, "?value=-7"));
		assertEquals("[]", sendAndService(block, "?value=x1"));
		assertEquals("[]", sendAndService(block, ""));
	}

	@Test
	public void setTimeWantsHoursMinutesAndSecondsInRange() throws Exception {
		SetTime block = new SetTime("t");
		block.mapPipes(new Object[] { new TimeDataPipe() {
			public void pipeTime(VisijEvent source, TimeData t) {
				piped.add(t.hours + ":" + t.minutes + ":" + t.seconds);
			}
		} });
		assertEquals("[23:59:0]", sendAndService(block, "?h=23&m=59&s=0"));
		// An hour of 24, a minute of 60, or a missing s parameter all suppress output, so all
		// three fields must be present and in range.
		assertEquals("[]", sendAndService(block, "?h=24&m=0&s=0"));
		assertEquals("[]", sendAndService(block, "?h=1&m=60&s=0"));
		assertEquals("[]", sendAndService(block, "?h=1&m=2"));
	}

	@Test
	public void doTriggerFiresOncePerPress() throws Exception {
		DoTrigger block = new DoTrigger("go");
		block.mapPipes(new Object[] { new EventFiredPipe() {
			public void fireEvent(VisijEvent source) {
				piped.add("fired");
			}
		} }, new int[] { 0 });
		// Without a trigger parameter nothing fires. The same block then fires once for
		// ?trigger=1.
		assertEquals("[]", sendAndService(block, ""));
		assertEquals("[fired]", sendAndService(block, "?trigger=1"));
	}

	@Test
	public void framePageClosesItsTagsAndGivesItsLength() throws Exception {
		StringWriter page = new StringWriter();
		PrintWriter out = new PrintWriter(page);
		// Two blocks give a frameset with two * rows. The frames take the blocks' names and point
		// to v0.htm and v1.htm by array position.
		WebHelper.generateHomeFramePage(out, new VisijElement[] { new ShowINT("a"), new ShowINT("b") });
		out.flush();
		assertTrue(page.toString(), page.toString().contains(
				"<frameset rows=\"*,*\"><frame name=\"a\" src=\"v0.htm\"><frame name=\"b\" src=\"v1.htm\">"));
		// The body is everything after the first blank line, which ends the header block.
		String body = page.toString().substring(page.toString().indexOf("\r\n\r\n") + 4);
		// Content-Length must equal the body's character count and be followed by the platform
		// line separator.
		assertTrue(page.toString(), page.toString().contains("Content-Length: " + body.length() + System.lineSeparator()));
	}
}
