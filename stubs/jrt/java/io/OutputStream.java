// Stand-in for the uVM chip's Java runtime (the build stores it under com/eltavan/jrt/ in uvm.jar): members the kit's programs call.
package java.io;

public abstract class OutputStream {

	public OutputStream() {
	}

	public abstract void write(int b) throws IOException;

	/**
	 * No bounds check up front, unlike Java.
	 */
	public void write(byte[] b, int off, int len) throws IOException {
		for (int i = 0; i < len; i++) {
			write(b[off + i]);
		}
	}

	public void flush() throws IOException {
	}
}
