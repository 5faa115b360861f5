// Stand-in for the uVM chip's Java runtime (the build stores it under com/eltavan/jrt/ in uvm.jar): members the kit's programs call.
package java.lang;

import com.eltavan.io.UARTOutputStream;

import java.io.PrintStream;

public final class System {

	public static final PrintStream out = new PrintStream(new UARTOutputStream());

	private System() {
	}

	public static native void arraycopy(Object src, int srcPos, Object dest, int destPos, int length);

	public static native long currentTimeMillis();

	public static native void gc();
}
