/*
 * Extends the response type with setters for headers, content length and content type, and
 * redeclares the writer and exit methods.
 */
package javax.servlet.http;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletResponse;

public interface HttpServletResponse extends ServletResponse {
    public void addHeader(String header, String params);
    public void setContentLength(int length);
    public void setContentType(String line);
    public PrintWriter getWriter() throws IOException;
    public void exit();
}
