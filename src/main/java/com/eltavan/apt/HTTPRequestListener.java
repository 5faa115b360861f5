package com.eltavan.apt;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Called with servlet request and response objects. An implementation may throw IOException
 * instead of handling write failures itself.
 */
public interface HTTPRequestListener {
	/**
	 * Implement this interface to service HTTP requests as described in the
	 * servlet API.
	 * @param req the incoming request
	 * @param resp the server response for this request
	 * @throws IOException if an IO error occurs
	 */
	void HTTPRequest(HttpServletRequest req, HttpServletResponse resp) throws IOException;
}
