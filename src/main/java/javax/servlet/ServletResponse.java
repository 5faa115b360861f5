/*
 * Declares a response type that offers a character writer and an exit call.
 */
package javax.servlet;

import java.io.IOException;

public interface ServletResponse {
    public java.io.PrintWriter getWriter() throws IOException;
    public void exit();
}
