/*
 * Provides an abstract HTTP servlet whose doGet does nothing unless a subclass overrides it.
 */
package javax.servlet.http;

import java.io.IOException;

public abstract class HttpServlet {
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException{};
}
