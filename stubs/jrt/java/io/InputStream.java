// Stand-in for the uVM chip's Java runtime (the build stores it under com/eltavan/jrt/ in uvm.jar): members the kit's programs call.
package java.io;

public abstract class InputStream {

	public InputStream() {
	}

	public abstract int read() throws IOException;

	public int available() throws IOException {
		return 0;
	}
}
