/*
 * Stand-in for Sun's javax.comm PortInUseException.
 */
package javax.comm;

public class PortInUseException extends Exception {
	public PortInUseException(String s) {
		super(s);
	}
}
