// Stand-in for the uVM chip's Java runtime (the build stores it under com/eltavan/jrt/ in uvm.jar): members the kit's programs call.
package java.util;

public interface Enumeration {

	public abstract boolean hasMoreElements();

	public abstract Object nextElement();
}
