// Stand-in for the uVM chip's Java runtime (the build stores it under com/eltavan/jrt/ in uvm.jar): members the kit's programs call.
package java.io;

public class OutputStreamWriter extends Writer {

	private OutputStream out;

	public OutputStreamWriter(OutputStream out) {
		this.out = out;
	}

	/**
	 * Writes c with no charset encoding or buffering, unlike Java's OutputStreamWriter.
	 */
	public void write(int c) throws IOException {
		out.write(c);
	}
}
