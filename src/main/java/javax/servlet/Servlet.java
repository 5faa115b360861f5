/*
 * Declares an empty servlet interface with no methods to implement.
 */
package javax.servlet;

public interface Servlet {
}
