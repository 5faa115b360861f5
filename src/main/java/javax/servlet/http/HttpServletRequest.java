/*
 * Extends the request type with the request URI and redeclares the parameter lookup.
 */
package javax.servlet.http;

import javax.servlet.ServletRequest;

public interface HttpServletRequest extends ServletRequest {
    public String getRequestURI();
    public String getParameter(final String string);

}
