// Stand-in for the uVM chip's Java runtime (the build stores it under com/eltavan/jrt/ in uvm.jar): members the kit's programs call.
package java.io;

public class PrintStream extends FilterOutputStream {

	public PrintStream(OutputStream out) {
		super(out);
	}

	public void write(int b) {
		try {
			out.write(b);
		} catch (IOException e) {
		}
	}

	public void print(char c) {
		write(c);
	}

	/**
	 * A null s throws, where Java prints "null".
	 */
	public void print(String s) {
		for (int i = 0; i < s.length(); i++) {
			write(s.charAt(i));
		}
	}

	public void print(int i) {
		print(String.valueOf(i));
	}

	public void println(String s) {
		print(s);
		write('\n');
	}

	public void println(int i) {
		println(String.valueOf(i));
	}
}
