/*
 * Declares a request type whose only operation is looking up a parameter by name.
 */
package javax.servlet;

public interface ServletRequest {
    public String getParameter(String name);
}
