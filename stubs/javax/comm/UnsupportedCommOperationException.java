/*
 * Stand-in for Sun's javax.comm UnsupportedCommOperationException.
 */
package javax.comm;

public class UnsupportedCommOperationException extends Exception {
	public UnsupportedCommOperationException(String s) {
		super(s);
	}
}
